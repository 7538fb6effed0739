package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

/**
 * An item of the navigation, filled by the EntityManager from the navigation JSON.
 */
public class TabBarItem extends CustomEntity {
    private String mTitle = "";
    private String mImage = "";
    private Action mAction;

    public TabBarItem() {
        super();
    }

    @Override
    public String toString() {
        return mTitle + " - " + mImage + " - " + mAction;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        mAction = action;
    }
}
