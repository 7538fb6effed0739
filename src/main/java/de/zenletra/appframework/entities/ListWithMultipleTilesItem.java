/*
 * Group list entry made of tiles, each with an image and an action. Needed images are the tile
 * images, and child actions are the tile actions in tile order. It has no own action, is not a
 * form element and reports itself as a list item. Unlike the row-based entries, the tile list
 * starts unset.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ListWithMultipleTilesItem extends CustomEntity implements GroupItemInterface {

	private int mCount = 0;

	/**
	 * Unset until setTiles runs; every method that reads tiles, including addTiles, needs it
	 * first.
	 */
	private ArrayList<ListTileItem> mTiles;

	private boolean mActive;

	private ArrayList<String> mForm = new ArrayList<String>();

	public ListWithMultipleTilesItem() {
	}
	
	@Override
	public Set<String> getImagesFromEntity() {
		// Tiles sharing an image contribute one entry.
		Set<String> images = new HashSet<String>();
		for(ListTileItem tile:mTiles){
			images.add(tile.getImage());
		}
		return images;
	}

	public String toString(){
		String string = "";
		
		// Example: count 3 and two tiles give "3" followed by both tiles' texts with no
		// separators.
		string += mCount;
		for(ListTileItem tile:mTiles){
			string += tile.toString();
		}
		
		return string;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public ArrayList<ListTileItem> getTiles() {
		return mTiles;
	}

	public void setTiles(ArrayList<ListTileItem> tiles) {
		this.mTiles = tiles;
	}

	public void addTiles(ArrayList<ListTileItem> tiles) {
		this.mTiles.addAll(tiles);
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
	public boolean isListItem() {
		return true;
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
	public ArrayList<Action> getGroupItemChildrenActions() {
		// Keeps tile order and includes null actions, so the size equals the tile count.
		ArrayList<Action> actions = new ArrayList<Action>();

		for(ListTileItem tile:mTiles){
			actions.add(tile.getAction());
		}
		return actions;
	}

	@Override
	public boolean hasActionWhenVisible() {
		return false;
	}
}
