/*
 * Holds the settings of a password row in a table form: title, placeholder, default and saved
 * text, a validation pattern with its error message, clear-button mode, whether editing clears the
 * text, and an action for when editing ends. It declares its own fields with the same names as
 * those of the text form item it extends. Each getter and setter it overrides reads and writes
 * these fields. The view writes the entered value through setViewContent into mDefaultText, and
 * getDefaultViewContent returns it, so the default tracks the last value the view reported.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TablePasswordFormItem extends TableTextFormItem implements FormItemInterface {

    private String mTitle = "";
    private String mPlaceholderText = "";
    private String mDefaultText = "";
    /**
     * This field has no initializer, so it stays null until setRegexAndroid is called, and
     * toString then prints "null" in its place.
     */
    private String mRegexAndroid;
    private String mRegexErrorMessage = "";
    private String mSavedText = "";
    private String mClearButtonMode = "";
    /**
     * Starts as true, so a new item reports that editing clears the text unless it is set
     * otherwise.
     */
    private boolean mClearTextWhenEditingBegins = true;
    private Action mEndEditingAction;

    @Override
    public Set<String> getImagesFromEntity() {
        // Returns a new empty set each time, because the row carries no images.
        Set<String> images = new HashSet<String>();
        return images;
    }

    // get data as a string
    public String toString() {
        // Every setting is joined with " - " in declaration order, and the end-editing action's
        // text is added only when that action is set.
        String string = mTitle + " - " + mPlaceholderText + " - " + mDefaultText + " - " + mRegexAndroid + " - " + mRegexErrorMessage +
                " - " + mSavedText + " - " + mClearButtonMode + " - " + mClearTextWhenEditingBegins + " - ";
        if (mEndEditingAction != null) {
            string = string + mEndEditingAction.toString();
        }
        return string;
    }


    @Override
    public String getSavedText() {
        return mSavedText;
    }

    @Override
    public void setSavedText(String savedText) {
        this.mSavedText = savedText;
    }

    @Override
    public String getClearButtonMode() {
        return mClearButtonMode;
    }

    @Override
    public void setClearButtonMode(String clearButtonMode) {
        this.mClearButtonMode = clearButtonMode;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String getPlaceholderText() {
        return mPlaceholderText;
    }

    @Override
    public void setPlaceholderText(String placeholderText) {
        this.mPlaceholderText = placeholderText;
    }

    @Override
    public String getDefaultText() {
        return mDefaultText;
    }

    @Override
    public void setDefaultText(String defaultText) {
        this.mDefaultText = defaultText;
    }

    @Override
    public String getRegexAndroid() {
        return mRegexAndroid;
    }

    @Override
    public void setRegexAndroid(String regexAndroid) {
        this.mRegexAndroid = regexAndroid;
    }

    @Override
    public String getRegexErrorMessage() {
        return mRegexErrorMessage;
    }

    @Override
    public void setRegexErrorMessage(String regexErrorMessage) {
        this.mRegexErrorMessage = regexErrorMessage;
    }

    @Override
    public boolean getClearTextWhenEditingBegins() {
        return mClearTextWhenEditingBegins;
    }

    @Override
    public void setClearTextWhenEditingBegins(boolean clearTextWhenEditingBegins) {
        this.mClearTextWhenEditingBegins = clearTextWhenEditingBegins;
    }

    @Override
    public Action getGroupItemAction() {
        // Always returns null. The end-editing action is not returned here; it is read through
        // getEndEditingAction.
        return null;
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
    public void setViewContent(Object viewContent) {
        // String.valueOf turns any object into text, and a null argument becomes the text "null".
        // The result overwrites the default text, not mSavedText.
        this.mDefaultText = String.valueOf(viewContent);
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }

    public Action getEndEditingAction() {
        return mEndEditingAction;
    }

    public void setEndEditingAction(Action action) {
        this.mEndEditingAction = action;
    }

    @Override
    public Object getDefaultViewContent() {
        // Returns whatever setDefaultText or setViewContent stored last.
        return mDefaultText;
    }

    @Override
    public String getViewElementUniqueName() {
        // Joins the title, group index and item index as text, so "Pin" in group 1 at item 3 gives
        // "Pin13".
        return this.mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        // Matches the String held in mDefaultText that getDefaultViewContent returns.
        return String.class;
    }

    @Override
    public int getGroupIndex() {
        return mGroupIndex;
    }

    @Override
    public void setGroupIndex(int groupIndex) {
        this.mGroupIndex = groupIndex;
    }

    @Override
    public int getItemIndex() {
        return mItemIndex;
    }

    @Override
    public void setItemIndex(int itemIndex) {
        this.mItemIndex = itemIndex;
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void setIsVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }
}
