/*
 * Holds one boolean form row in a table: a title, an image URL and an on/off value. That value is
 * both the content the view starts with and the content it reports back. The view reads the start
 * value through getDefaultViewContent and writes the user's choice back with setViewContent, and
 * both use mDefaultValue, so after a write the default holds the latest choice. Group, item and
 * target indices and visibility live in inherited fields and are only stored and returned here.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableListFormItem extends FormItemEntity implements FormItemInterface {

    private String mTitle = "";
    /**
     * This field has no initializer, so it is null until setImageUrl runs.
     */
    private String mImageUrl;
    private boolean mDefaultValue = false;

    // custom action
    private Action mAction = null;

    @Override
    public Set<String> getImagesFromEntity() {
        Set<String> images = new HashSet<String>();
        // Returns a new set containing just the image URL.
        images.add(mImageUrl);
        return images;
    }

    // get data as a string
    public String toString() {
        // The boolean prints as "true" or "false". For example, title "Agree", URL "a.png", value
        // true and no action give "Agree - a.png - true - ".
        String string = mTitle + " - " + mImageUrl + " - " + mDefaultValue + " - ";
        if (mAction != null) {
            string = string + mAction.toString();
        }
        return string;
    }

    // setter & getter
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public boolean getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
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
    public Action getGroupItemAction() {
        return getAction();
    }

    public boolean isFormElement(){
        return true;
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
    public void setViewContent(Object viewContent) {
        // The object is cast and unboxed as a Boolean, so another type throws ClassCastException
        // and null throws NullPointerException.
        mDefaultValue = (boolean) viewContent;
    }

    @Override
    public Object getDefaultViewContent() {
        // Autoboxes the current value, which is either the value set through setDefaultValue or
        // the last value written by setViewContent.
        return mDefaultValue;
    }

    @Override
    public String getViewElementUniqueName() {
        // The indices are appended as decimal text, so title "Agree" in group 2 at item 4 yields
        // "Agree24".
        return this.mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        // Matches the Boolean that getDefaultViewContent boxes mDefaultValue into.
        return Boolean.class;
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
    public boolean hasActionWhenVisible() {
        return false;
    }

    public int getTargetGroupIndex() {
        return mTargetGroupIndex;
    }

    public void setTargetGroupIndex(int targetGroupIndex) {
        this.mTargetGroupIndex = targetGroupIndex;
    }

    public int getTargetItemIndex() {
        return mTargetItemIndex;
    }

    public void setTargetItemIndex(int targetItemIndex) {
        this.mTargetItemIndex = targetItemIndex;
    }
}
