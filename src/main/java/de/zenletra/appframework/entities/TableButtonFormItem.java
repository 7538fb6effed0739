/*
 * Represents a button inside a grouped form. Its title serves both as its label and as its form
 * value, and its action is reported as the group item action. Through FormItemInterface it reads
 * and writes group and item indices, target group and item indices, visibility and a view object.
 * All of these are inherited fields.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableButtonFormItem extends FormItemEntity implements FormItemInterface
{
    private String mTitle = "";
    private Action mAction = null;

    @Override
    public Set<String> getImagesFromEntity()
    {
        return new HashSet<>();
    }

    @Override
    public String toString()
    {
        // With no action the text ends in the bare separator, e.g. "Send - ".
        String s = mTitle + " - ";
        if (mAction != null)
        {
            s += mAction.toString();
        }
        return s;
    }

    public TableButtonFormItem()
    {
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    public Action getAction()
    {
        return mAction;
    }

    public void setAction(Action action)
    {
        this.mAction = action;
    }

    @Override
    public Action getGroupItemAction() {
        // Delegates to getAction, so while no action is set the item reports null.
        return getAction();
    }

    @Override
    public void setViewObject(View customView) {
        mCustomView = customView;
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
        // Returns null rather than an empty list, as a button carries no child actions.
        return null;
    }

    @Override
    public boolean isFormElement() {
        return true;
    }

    @Override
    public void setViewContent(Object value) {
        // Any value becomes text through String.valueOf, so null turns the title into the word
        // null.
        mTitle = String.valueOf(value);
    }

    @Override
    public Object getDefaultViewContent() {
        return mTitle;
    }

    @Override
    public String getViewElementUniqueName() {
        // Joins title, group index and item index with no separator, e.g. title Send, group 2 and
        // item 13 give Send213.
        return mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        // View content is always text, matching the String that setViewContent stores.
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
        return false;
    }

    @Override
    public int getTargetGroupIndex() {
        return mTargetGroupIndex;
    }

    @Override
    public void setTargetGroupIndex(int targetGroupIndex) {
        mTargetGroupIndex = targetGroupIndex;
    }

    @Override
    public int getTargetItemIndex() {
        return mTargetItemIndex;
    }

    @Override
    public void setTargetItemIndex(int targetItemIndex) {
        mTargetItemIndex = targetItemIndex;
    }
}
