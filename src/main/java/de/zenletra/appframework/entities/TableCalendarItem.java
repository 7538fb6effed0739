/*
 * Holds one calendar entry's text fields (title, description, start and end date, location), an
 * optional button title and picture, and an optional action, for a grouped table screen. Every
 * text field starts as an empty string, so getters and toString yield no null until a caller sets
 * one. As a group item it is neither a list item nor a form element, offers its single action as
 * the group action and keeps the rendered view in the inherited mCustomView field.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableCalendarItem extends CustomEntity implements GroupItemInterface {

    private String mTitle = "";
    private String mDescription = "";
    /**
     * Dates are kept as plain strings; nothing here parses or checks their format.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    private String mLocation = "";

    private String mButtonTitle = "";
    private String mButtonPicPlaceholder = "";
    private Image mButtonPic = null;


    @Override
    public String toString() {
        // Fields are joined with " - " and the action text, if any, follows the last separator;
        // with only title "Meeting" set and no action the result is "Meeting -  -  -  -  - ".
        String toString = mTitle + " - "
                + mDescription + " - "
                + mStartDate + " - "
                + mEndDate + " - "
                + mLocation + " - ";
        if (mAction != null) {
            toString += mAction.toString();
        }
        return toString;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String pDate) {
        mStartDate = pDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String pDate) {
        mEndDate = pDate;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String pLocation) {
        mLocation = pLocation;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }

    public void setmButtonTitle(String buttonTitle) {
        this.mButtonTitle = buttonTitle;
    }

    public Image getButtonPic() {
        return mButtonPic;
    }

    public String getButtonPicPlaceholder() {
        return mButtonPicPlaceholder;
    }

    public void setButtonPicPlaceholder(String buttonPicPlaceholder) {
        this.mButtonPicPlaceholder = buttonPicPlaceholder;
    }

    /**
     * Null until setAction is called; getGroupItemAction and toString both read this field.
     */
    private Action mAction = null;

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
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
        // No child actions: the single action above is the only one this item offers.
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

    @Override
    public Set<String> getImagesFromEntity() {
        Set<String> imageSet = new HashSet<String>();
        // The picture's name is added only when a picture object exists, while the placeholder is
        // always added, so with nothing set the set holds just the empty string.
        if (mButtonPic != null) {
            imageSet.add(mButtonPic.getImage());
        }
        imageSet.add(mButtonPicPlaceholder);
        return imageSet;
    }
}
