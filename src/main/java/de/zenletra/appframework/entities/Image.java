package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

/**
 * One image of a slider's "content" list.
 */
public class Image extends CustomEntity {
    private String mImage = "";
    private String mTitle = "";
    private String mSubtitle = "";
    private Action mAction;

    @Override
    public String toString() {
        String string = mImage + "," + mTitle + "," + mSubtitle + ",";

        string += mAction;

        return string;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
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
}
