/*
 * Holds the data for a table row that shows a map with a title, a subtitle and a list of Poi
 * entries. The row's images come from the icons of those entries, not from a field of its own. The
 * height is kept as a string and, like the Poi list, is left out of toString. setViewObject keeps
 * the row's view in the inherited mCustomView, and getViewObject reads it back.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableMapWithTitleAndSubtitleItem extends CustomEntity implements GroupItemInterface {

    private String mTitle = "";
    private String mSubtitle = "";
    private String mHeight = "";

    /**
     * The list starts empty, so getImagesFromEntity yields an empty set until entries are added or
     * a list is set.
     */
    private ArrayList<Poi> mPois = new ArrayList<Poi>();
    private Action mAction = null;

    // get data as a string
    public String toString() {
        String string = mTitle + " - " + mSubtitle + " - ";
        if (mAction != null) {
            string = string + mAction.toString();
        }
        return string;
    }

    // setter & getter
    public ArrayList<Poi> getPois() {
        // Returns the list object itself, so adding to it changes this item's entries.
        return mPois;
    }

    public void setPois(ArrayList<Poi> pois) {
        // Stores the given list reference as is, without copying it.
        this.mPois = pois;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        this.mHeight = height;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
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
    public Action getGroupItemAction() {
        return getAction();
    }

    @Override
    public Set<String> getImagesFromEntity() {
        Set<String> images = new HashSet<String>();
        // An icon shared by several entries appears only once, because the set drops duplicates.
        for (Poi poi: mPois) {
            images.add(poi.getIcon());
        }
        return images;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
    }

    public boolean isFormElement(){
        return false;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
