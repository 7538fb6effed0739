/*
 * Holds the content of one table row that shows a square image next to a title and a body text. It
 * answers the group-item queries with fixed values, apart from the action it carries. The strings
 * start empty and the action null until the setters run. setViewObject keeps the row's view in the
 * inherited mCustomView, and getViewObject returns it unchanged.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableLeftMediumImageSquareWithTitleAndTextItem extends CustomEntity implements GroupItemInterface {

    private String mImage = "";
    private String mTitle = "";
    private String mText = "";
    private Action mAction = null;

    @Override
    public Set<String> getImagesFromEntity() {
        // Returns a fresh set holding the single image reference on every call.
        Set<String> images = new HashSet<String>();
        images.add(mImage);
        return images;
    }

    // get data as a string
    public String toString() {
        // The fields are joined with " - ", and the action's own text is added only when one is
        // set. So title "T", text "X", image "i.png" and no action give "T - X - i.png - ".
        String string = mTitle + " - " + mText + " - " + mImage + " - ";
        if (mAction != null) {
            string = string + mAction.toString();
        }
        return string;
    }

    // setter & getter
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
    }

    @Override
    public Action getGroupItemAction() {
        // Hands back the same action as getAction, or null when none was set.
        return getAction();
    }

    public boolean isFormElement(){
        return false;
    }

    @Override
    public void setViewObject(View viewObject) {
        this.mCustomView = viewObject;
    }

    @Override
    public View getViewObject() {
        return this.mCustomView;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
