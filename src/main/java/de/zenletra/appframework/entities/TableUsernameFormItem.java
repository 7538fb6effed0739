/*
 * Describes a username field as a specialised text form row. It declares its own copies of the
 * text-row fields, and each method that reads or writes them is overridden here. As a result,
 * calls through either this type or TableTextFormItem use this class's copies. Its indexes and
 * view are kept in inherited fields, and it does not override the target-index accessors.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableUsernameFormItem extends TableTextFormItem implements FormItemInterface {
    /**
     * These fields have the same names as the parent's private fields but are separate. The
     * parent's copies are not touched by any method of this class.
     */
    private String mTitle = "";
    private String mPlaceholderText = "";
    private String mDefaultText = "";
    /**
     * Starts as null like the parent's, so toString prints "null" until a pattern is set.
     */
    private String mRegexAndroid;
    private String mRegexErrorMessage = "";
    private String mSavedText = "";
    private String mClearButtonMode = "";
    private boolean mClearTextWhenEditingBegins = true;
    private Action mEndEditingAction;

    @Override
    public Set<String> getImagesFromEntity() {
        // Returns a new empty set on each call, because there are no images to fetch.
        Set<String> imagesToDownload = new HashSet<>();
        return imagesToDownload;
    }

    @Override
    public String toString() {
        String customEntityString = "";

        // Uses the same field order and " - " separators as the parent, but reads this class's
        // fields.
        customEntityString += mTitle + " - " + mPlaceholderText + " - " + mDefaultText + " - " + mRegexAndroid + " - " + mRegexErrorMessage + " - " + mSavedText + " - " + mClearButtonMode + " - " + mClearTextWhenEditingBegins + " - ";

        // The end-editing action is appended only when it is set.
        if (mEndEditingAction != null) {
            customEntityString += mEndEditingAction.toString();
        }

        return customEntityString;
    }

    public String getSavedText() {
        return mSavedText;
    }

    public void setSavedText(String savedText) {
        mSavedText = savedText;
    }

    public String getClearButtonMode() {
        return mClearButtonMode;
    }

    public void setClearButtonMode(String clearButtonMode) {
        mClearButtonMode = clearButtonMode;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPlaceholderText() {
        return mPlaceholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        mPlaceholderText = placeholderText;
    }

    public String getDefaultText() {
        return mDefaultText;
    }

    public void setDefaultText(String defaultText) {
        mDefaultText = defaultText;
    }

    public String getRegexAndroid() {
        return mRegexAndroid;
    }

    public void setRegexAndroid(String regexAndroid) {
        mRegexAndroid = regexAndroid;
    }

    public String getRegexErrorMessage() {
        return mRegexErrorMessage;
    }

    public void setRegexErrorMessage(String regexErrorMessage) {
        mRegexErrorMessage = regexErrorMessage;
    }

    public boolean getClearTextWhenEditingBegins() {
        return mClearTextWhenEditingBegins;
    }

    public void setClearTextWhenEditingBegins(boolean clearTextWhenEditingBegins) {
        mClearTextWhenEditingBegins = clearTextWhenEditingBegins;
    }

    @Override
    public Action getGroupItemAction() {
        // Always null. The end-editing action is held separately in mEndEditingAction.
        return null;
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
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public boolean isFormElement() {
        return true;
    }

    /**
     * Overwrites this class's default text. A null argument becomes the text "null" through
     * String.valueOf.
     */
    @Override
    public void setViewContent(Object viewContent) {
        mDefaultText = String.valueOf(viewContent);
    }

    /**
     * Overrides the parent accessor so that the action stored by setEndEditingAction here is the
     * one returned.
     */
    @Override
    public Action getEndEditingAction() {
        return mEndEditingAction;
    }

    @Override
    public void setEndEditingAction(Action endEditingAction) {
        mEndEditingAction = endEditingAction;
    }

    @Override
    public Object getDefaultViewContent() {
        // Returns the value last stored by setViewContent or setDefaultText.
        return mDefaultText;
    }

    /**
     * Uses this class's title. For example, "User" in group 0, item 4 gives "User04".
     */
    @Override
    public String getViewElementUniqueName() {
        return mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        // Matches the String content handled by setViewContent.
        return String.class;
    }

    @Override
    public int getGroupIndex() {
        return mGroupIndex;
    }

    @Override
    public void setGroupIndex(int groupIndex) {
        mGroupIndex = groupIndex;
    }

    @Override
    public int getItemIndex() {
        return mItemIndex;
    }

    @Override
    public void setItemIndex(int itemIndex) {
        mItemIndex = itemIndex;
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    @Override
    public boolean hasActionWhenVisible() {
        // Always false, so becoming visible starts no action.
        return false;
    }
}
