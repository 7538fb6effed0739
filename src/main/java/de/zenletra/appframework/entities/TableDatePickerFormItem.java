/*
 * Form element for picking a date: it keeps a title, an error message, a required flag, an
 * optional action and the date shown by default. setViewContent turns whatever the view hands back
 * into that date, and getDefaultViewContent returns it, so the two form the round trip between
 * view and stored state. Group and item indices, visibility and target indices live in inherited
 * fields and are exposed through plain getters and setters.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class TableDatePickerFormItem extends FormItemEntity implements FormItemInterface {

    private String mTitle;
    /**
     * Null until setViewContent receives a Date or parsable text; a failed parse sets it back to
     * null.
     */
    private Date mDefaultDate;
    private String mErrorMessage;

    private boolean mRequired = false;
    private Action mAction;

    @Override
    public String toString() {
        // Built by string concatenation, so an unset title or date prints as "null"; the action
        // text follows the date directly with no separator.
        String toString = mTitle + " - "
                + mErrorMessage + " - "
                + mDefaultDate;
        if (mAction != null) {
            toString += mAction.toString();
        }
        return toString;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String pErrorMessage) {
        this.mErrorMessage = pErrorMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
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
        return true;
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
    public Set<String> getImagesFromEntity() {
        return new HashSet<>();
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }

    public void setViewContent(Object pViewContent) {
        // A Date is kept as is; anything else is turned into text with String.valueOf, so null
        // becomes "null", and parsed with the "yyyy-MM-dd HH:mm" pattern in the default locale.
        // Text that does not start with that pattern raises ParseException, which clears the date
        // instead of propagating.
        try {
            // stored forms hold the view's "yyyy-MM-dd HH:mm" text, or 0 without a date
            mDefaultDate = pViewContent instanceof Date ? (Date) pViewContent
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(pViewContent));
        } catch (ParseException e) {
            mDefaultDate = null;
        }
    }

    @Override
    public Object getDefaultViewContent() {
        return mDefaultDate;
    }

    @Override
    public String getViewElementUniqueName() {
        // The unique name is the title followed by both indices as decimal digits, so title
        // "Birth" in group 1, item 4 gives "Birth14".
        return mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        // Reports String as the element class; the value returned by getDefaultViewContent is a
        // Date or null.
        return String.class;
    }

    @Override
    public int getGroupIndex() {
        return mGroupIndex;
    }

    @Override
    public void setGroupIndex(int pGroupIndex) {
        mGroupIndex = pGroupIndex;
    }

    @Override
    public int getItemIndex() {
        return mItemIndex;
    }

    @Override
    public void setItemIndex(int pItemIndex) {
        mItemIndex = pItemIndex;
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void setIsVisible(boolean pIsVisible) {
        mIsVisible = pIsVisible;
    }

    @Override
    public int getTargetGroupIndex() {
        return mTargetGroupIndex;
    }

    @Override
    public void setTargetGroupIndex(int pTargetGroupIndex) {
        mTargetGroupIndex = pTargetGroupIndex;
    }

    @Override
    public int getTargetItemIndex() {
        return mTargetItemIndex;
    }

    @Override
    public void setTargetItemIndex(int pTargetItemIndex) {
        mTargetItemIndex = pTargetItemIndex;
    }
}
