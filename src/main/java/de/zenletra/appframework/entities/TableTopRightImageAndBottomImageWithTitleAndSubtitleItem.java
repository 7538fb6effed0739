/*
 * Holds a row with a title, a subtitle, two image names and an optional tap action. Unlike the
 * plain text rows, it reports both image names through getImagesFromEntity, so they can be fetched
 * before the row is shown. getGroupItemAction exposes the action to callers that work with
 * GroupItemInterface.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableTopRightImageAndBottomImageWithTitleAndSubtitleItem extends CustomEntity implements GroupItemInterface {
    /**
     * Both image names start as empty strings, the same as the title and subtitle. The action
     * starts as null.
     */
    private String mBottomImage = "";
    private String mTopRightImage = "";
    private String mTitle = "";
    private String mSubtitle = "";
    private Action mAction = null;

    @Override
    public Set<String> getImagesFromEntity() {
        // A new set is built on each call. Both names are added even when they are still at their
        // defaults.
        Set<String> imagesToDownload = new HashSet<>();

        imagesToDownload.add(mBottomImage);
        // Because this is a set, identical bottom and top-right names produce a single entry. For
        // example, "a.png" and "a.png" give one element.
        imagesToDownload.add(mTopRightImage);

        return imagesToDownload;
    }

    @Override
    public String toString() {
        String customEntityString = "";

        // The two image names are placed next to each other with no separator, so "a.png" and
        // "b.png" print as "a.pngb.png".
        customEntityString += mTitle + " - " + mSubtitle + " - " + mBottomImage + mTopRightImage + " - ";

        // The action's string is appended only when an action is set.
        if (mAction != null) {
            customEntityString += mAction.toString();
        }

        return customEntityString;
    }

    public String getBottomImage() {
        return mBottomImage;
    }

    public void setBottomImage(String image) {
        mBottomImage = image;
    }

    public String getTopRightImage() {
        return mTopRightImage;
    }

    public void setTopRightImage(String image) {
        mTopRightImage = image;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    @Override
    public Action getGroupItemAction() {
        // Delegates to getAction, so this may be null.
        return getAction();
    }

    @Override
    public void setViewObject(View viewObject) {
        mCustomView = viewObject;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public boolean isFormElement() {
        return false;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
