/*
 * Holds the content of a table row with a small square image, a title and a subtitle. It answers
 * each group-item query with a fixed value except for the action. The strings start empty and the
 * action null, and the setters replace them one by one. setViewObject keeps the row's view in the
 * inherited mCustomView, which getViewObject returns.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableLeftSmallImageSquareWithTitleAndSubtitleItem extends CustomEntity implements GroupItemInterface {
    private String mTitle = "";
    private String mSubTitle = "";
    private String mImage = "";
    private Action mAction = null;

    @Override
    public Set<String> getImagesFromEntity() {
        // Builds a new one-element set holding the image reference each time it is called.
        Set<String> images = new HashSet<String>();
        images.add(mImage);
        return images;
    }

    // get data as a string
    public String toString() {
        // The action part is left out when no action is set. So title "A", subtitle "B" and image
        // "c" with no action give "A - B - c - ".
        String string = mTitle + " - " + mSubTitle + " - " + mImage + " - ";
        if (mAction != null) {
            string = string + mAction.toString();
        }
        return string;
    }

    // setter & getter
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    @Override
    public Action getGroupItemAction() {
        // Returns the same action as getAction, which is null until setAction has been called with
        // one.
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
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
