package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

/**
 * One tile of a ListWithMultipleTilesItem ("tiles" list).
 */
public class ListTileItem extends CustomEntity {
    private String mImage = "";
    private String mTitle = "";
    private Action mAction;

    @Override
    public String toString() {
        String string = mImage + "," + mTitle + ",";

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

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        mAction = action;
    }
}
