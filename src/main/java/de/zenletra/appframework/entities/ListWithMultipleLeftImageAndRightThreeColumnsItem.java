/*
 * List entry made of text rows, each with an image, texts and an action; ListThreeColumnsItem
 * extends it, which is why the fields are protected. The images it needs are the row images, and
 * its child actions are the row actions in row order. It has no own action and reports itself as a
 * list item. Rows and form start as empty lists.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ListWithMultipleLeftImageAndRightThreeColumnsItem extends CustomEntity implements GroupItemInterface {
    /**
     * Set only through setCount and printed first by toString; nothing here ties it to the number
     * of rows.
     */
    protected int mCount = 0;

    protected ArrayList<ListTextRowItem> mRows = new ArrayList<ListTextRowItem>();

    protected boolean mActive;

    protected ArrayList<String> mForm = new ArrayList<String>();

    public ListWithMultipleLeftImageAndRightThreeColumnsItem() {

    }
    
    @Override
	public Set<String> getImagesFromEntity() {
		// Rows that share an image contribute one entry, and a row without an image adds null,
		// which HashSet accepts.
		Set<String> images = new HashSet<String>();
		for(ListTextRowItem row:mRows){
			images.add(row.getImage());
		}
		return images;
	}

	public String toString() {
        String string = "";

        string += mCount;

        // Skips the rows when setRows was given null, so only the count is printed.
        if (mRows != null) {
            for (ListTextRowItem row : mRows) {
                string += row.toString();
            }
        }
        return string;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public ArrayList<ListTextRowItem> getRows() {
        return mRows;
    }

    public void setRows(ArrayList<ListTextRowItem> rows) {
        this.mRows = rows;
    }

    /**
     * Appends after the existing rows; if setRows stored a caller's list, that list grows too.
     */
    public void addRows(ArrayList<ListTextRowItem> rows) {
        this.mRows.addAll(rows);
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public ArrayList<String> getForm() {
        return mForm;
    }

    public void setForm(ArrayList<String> form) {
        this.mForm = form;
    }

    @Override
    public Action getGroupItemAction() {
        return null;
    }

    @Override
    public boolean isFormElement() {
        return false;
    }

    @Override
    public void setViewObject(View view) {
        this.mCustomView = view;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }


    @Override
    public boolean isListItem() {
        return true;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        // One entry per row in row order, null actions included, so three rows give a
        // three-element list.
        ArrayList<Action> actions = new ArrayList<Action>();

        for (ListTextRowItem row : mRows) {
            actions.add(row.getAction());
        }
        return actions;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
