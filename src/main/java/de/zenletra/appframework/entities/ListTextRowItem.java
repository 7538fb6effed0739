/*
 * One row of a list entry: an image reference, three stacked texts plus a plain text, and the
 * Action for the row. Texts start as empty strings; image and action start null.
 */
package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

public class ListTextRowItem extends CustomEntity {
    private String mImage;
    private String mTopText;
    private String mMiddleText;
    private String mBottomText;
    private String mText;

    private Action mAction;

    public ListTextRowItem() {
        mTopText = "";
        mMiddleText = "";
        mBottomText = "";
        mText = "";

    }


    /**
     * Joins the image and the four texts with commas, then appends the action's text. A fresh row
     * gives "null,,,,,null", because a null image or action prints as "null".
     */
    public String toString() {
        String string = "";
        string += mImage + "," + mTopText + "," + mMiddleText + "," + mBottomText + "," + mText + ",";

        string += mAction;

        return string;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getTopText() {
        return mTopText;
    }

    public void setTopText(String topText) {
        mTopText = topText;
    }

    public String getMiddleText() {
        return mMiddleText;
    }

    public void setMiddleText(String middleText) {
        mMiddleText = middleText;
    }

    public String getBottomText() {
        return mBottomText;
    }

    public void setBottomText(String bottomText) {
        mBottomText = bottomText;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        mAction = action;
    }

}
