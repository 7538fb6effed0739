package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableRadiusSearchFormItem extends FormItemEntity implements FormItemInterface {
    private String mTitle;
    private String mPlaceholderText;
    private String mDefaultText = "";
    private int mSliderMinimumValue = -1;
    private int mSliderMaximumValue = -1;
    private int mDefaultSliderValue = -1;
    private String mRegexAndroid;
    private String mRegexErrorMessage = "";
    private String mClearButtonMode = "";
    private boolean mClearTextWhenEditingBegins = true;
    private Action mEndEditingAction = null;
    private Action mAction;

    @Override
    public Set<String> getImagesFromEntity() {
        Set<String> images = new HashSet<String>();
        return images;
    }

    @Override
    public void setViewContent(Object viewContent) {
        this.mDefaultText = String.valueOf(viewContent);
    }

    @Override
    public Object getDefaultViewContent() {
        return this.mDefaultText;
    }

    @Override
    public String getViewElementUniqueName() {
        return this.mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        return String.class;
    }

    public String getRegexAndroid() {
        return mRegexAndroid;
    }

    public void setRegexAndroid(String mRegexAndroid) {
        this.mRegexAndroid = mRegexAndroid;
    }

    public String getRegexErrorMessage() {
        return mRegexErrorMessage;
    }

    public void setRegexErrorMessage(String mRegexErrorMessage) {
        this.mRegexErrorMessage = mRegexErrorMessage;
    }

    public String getClearButtonMode() {
        return mClearButtonMode;
    }

    public void setClearButtonMode(String mClearButtonMode) {
        this.mClearButtonMode = mClearButtonMode;
    }

    public boolean getClearTextWhenEditingBegins() {
        return mClearTextWhenEditingBegins;
    }

    public void setClearTextWhenEditingBegins(boolean mClearTextWhenEditingBegins) {
        this.mClearTextWhenEditingBegins = mClearTextWhenEditingBegins;
    }

    public Action getEndEditingAction() {
        return mEndEditingAction;
    }

    public void setEndEditingAction(Action mEndEditingAction) {
        this.mEndEditingAction = mEndEditingAction;
    }

    public String getDefaultText() {
        return mDefaultText;
    }

    public void setDefaultText(String mDefaultText) {
        this.mDefaultText = mDefaultText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getPlaceholderText() {
        return mPlaceholderText;
    }

    public void setPlaceholderText(String mPlaceholderText) {
        this.mPlaceholderText = mPlaceholderText;
    }

    public int getSliderMinimumValue() {
        return mSliderMinimumValue;
    }

    public void setSliderMinimumValue(int mSliderMinimumValue) {
        this.mSliderMinimumValue = mSliderMinimumValue;
    }

    public int getSliderMaximumValue() {
        return mSliderMaximumValue;
    }

    public void setSliderMaximumValue(int mSliderMaximumValue) {
        this.mSliderMaximumValue = mSliderMaximumValue;
    }

    public int getDefaultSliderValue() {
        return mDefaultSliderValue;
    }

    public void setDefaultSliderValue(int mDefaultSliderValue) {
        this.mDefaultSliderValue = mDefaultSliderValue;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action mAction) {
        this.mAction = mAction;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public void setGroupIndex(int mGroupIndex) {
        this.mGroupIndex = mGroupIndex;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    public void setItemIndex(int mItemIndex) {
        this.mItemIndex = mItemIndex;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean mIsVisible) {
        this.mIsVisible = mIsVisible;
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
