/*
 * Holds one table row made of an image name, a title, a text and an optional action. Every string
 * starts empty, the action is the group action, and the rendered view sits in the inherited
 * mCustomView; the item is neither a list item nor a form element.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableLeftLargeImageSquareWithTitleAndTextItem extends CustomEntity implements GroupItemInterface {

    private String mImage = "";
    private String mTitle = "";
    private String mText = "";
    private Action mAction = null;

    @Override
    public Set<String> getImagesFromEntity() {
        // Always returns a one-element set with the image name, even when none was set, in which
        // case that element is the empty string.
        Set<String> imageSet = new HashSet<String>();
        imageSet.add(mImage);
        return imageSet;
    }

    @Override
    public String toString() {
        // Joins title, text and image with " - " and appends the action text after the last
        // separator; e.g. title "Tea", text "Hot", image "tea.png" and no action give "Tea - Hot -
        // tea.png - ".
        String toString = mTitle + " - "
                + mText + " - "
                + mImage + " - ";
        if (mAction != null) {
            toString += mAction.toString();
        }

        return toString;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String pImage) {
        this.mImage = pImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public String getText() {
        return mText;
    }

    public void setText(String pText) {
        this.mText = pText;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action pAction) {
        this.mAction = pAction;
    }

    @Override
    public Action getGroupItemAction() {
        return getAction();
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
    public boolean isFormElement() {
        return false;
    }

    @Override
    public void setViewObject(View pView) {
        mCustomView = pView;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
