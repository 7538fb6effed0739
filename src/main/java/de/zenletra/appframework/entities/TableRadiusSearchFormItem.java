/*
 * Holds the settings of a radius search row in a table form. It combines a text field (title,
 * placeholder, default text, validation pattern and clear-button options) with a slider that has
 * minimum, maximum and starting values. Only the text side takes part in the view content
 * exchange: setViewContent stores the view's value as text in mDefaultText and
 * getDefaultViewContent returns it. The slider values are only stored and returned. The row
 * carries two separate actions, one returned as its group-item action and one for when editing
 * ends.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableRadiusSearchFormItem extends FormItemEntity implements FormItemInterface {
    /**
     * The title and placeholder have no initializer and stay null until their setters run.
     */
    private String mTitle;
    private String mPlaceholderText;
    private String mDefaultText = "";
    /**
     * The three slider values start at -1 and are stored exactly as each setter receives them.
     */
    private int mSliderMinimumValue = -1;
    private int mSliderMaximumValue = -1;
    private int mDefaultSliderValue = -1;
    private String mRegexAndroid;
    private String mRegexErrorMessage = "";
    private String mClearButtonMode = "";
    private boolean mClearTextWhenEditingBegins = true;
    /**
     * Kept apart from mAction. This one is read through getEndEditingAction, while mAction is what
     * getGroupItemAction returns.
     */
    private Action mEndEditingAction = null;
    private Action mAction;

    @Override
    public Set<String> getImagesFromEntity() {
        Set<String> images = new HashSet<String>();
        // Returns a new empty set, because the row has no images to load.
        return images;
    }

    @Override
    public void setViewContent(Object viewContent) {
        // Converts whatever the view reports with String.valueOf, so an Integer 25 is stored as
        // "25" and null becomes "null". The slider fields are not touched.
        this.mDefaultText = String.valueOf(viewContent);
    }

    @Override
    public Object getDefaultViewContent() {
        // Returns the text last stored by setDefaultText or setViewContent.
        return this.mDefaultText;
    }

    @Override
    public String getViewElementUniqueName() {
        // Joins the title and the two indices as text, so "Radius" in group 0 at item 2 gives
        // "Radius02".
        return this.mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        // Returns String, matching the text in mDefaultText that getDefaultViewContent returns.
        return String.class;
    }

    public String getRegexAndroid() {
        return mRegexAndroid;
    }

    public void setRegexAndroid(String regexAndroid) {
        this.mRegexAndroid = regexAndroid;
    }

    public String getRegexErrorMessage() {
        return mRegexErrorMessage;
    }

    public void setRegexErrorMessage(String regexErrorMessage) {
        this.mRegexErrorMessage = regexErrorMessage;
    }

    public String getClearButtonMode() {
        return mClearButtonMode;
    }

    public void setClearButtonMode(String clearButtonMode) {
        this.mClearButtonMode = clearButtonMode;
    }

    public boolean getClearTextWhenEditingBegins() {
        return mClearTextWhenEditingBegins;
    }

    public void setClearTextWhenEditingBegins(boolean clearTextWhenEditingBegins) {
        this.mClearTextWhenEditingBegins = clearTextWhenEditingBegins;
    }

    public Action getEndEditingAction() {
        return mEndEditingAction;
    }

    public void setEndEditingAction(Action endEditingAction) {
        this.mEndEditingAction = endEditingAction;
    }

    public String getDefaultText() {
        return mDefaultText;
    }

    public void setDefaultText(String defaultText) {
        this.mDefaultText = defaultText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getPlaceholderText() {
        return mPlaceholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        this.mPlaceholderText = placeholderText;
    }

    public int getSliderMinimumValue() {
        return mSliderMinimumValue;
    }

    public void setSliderMinimumValue(int sliderMinimumValue) {
        this.mSliderMinimumValue = sliderMinimumValue;
    }

    public int getSliderMaximumValue() {
        return mSliderMaximumValue;
    }

    public void setSliderMaximumValue(int sliderMaximumValue) {
        this.mSliderMaximumValue = sliderMaximumValue;
    }

    public int getDefaultSliderValue() {
        return mDefaultSliderValue;
    }

    public void setDefaultSliderValue(int defaultSliderValue) {
        this.mDefaultSliderValue = defaultSliderValue;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.mGroupIndex = groupIndex;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.mItemIndex = itemIndex;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    @Override
    public boolean isFormElement() {
        return true;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
    }

    @Override
    public Action getGroupItemAction() {
        // Returns mAction, not the end-editing action.
        return getAction();
    }

    @Override
    public void setViewObject(View viewObject) {
        this.mCustomView = viewObject;
    }

    @Override
    public View getViewObject() {
        return this.mCustomView;
    }

    public int getTargetGroupIndex() {
        return 0;
    }

    public void setTargetGroupIndex(int targetGroupIndex) {

    }

    public int getTargetItemIndex() {
        return 0;
    }

    public void setTargetItemIndex(int targetItemIndex) {

    }
}
