/*
 * Form element holding a title, an optional action and a boolean value, with two pairs of target
 * indices for conditional visibility: one pair for the active state and one for the inactive
 * state. The boolean moves between view and entity through setViewContent and
 * getDefaultViewContent, and getViewElementClass reports Boolean to match. The class only stores
 * the target indices and does not act on them itself. Group, item and target indices and
 * visibility live in inherited fields.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableHeadlineFormItem extends FormItemEntity implements FormItemInterface {

    private String mTitle;
    private Action mAction;

    /**
     * Java default false until set through setDefaultValue or setViewContent.
     */
    private boolean mDefaultValue;

    //CONDITIONAL VISIBILITY
    protected int mActiveTargetGroupIndex = -1;
    /**
     * All four target indices start at -1 and keep it until set; they are protected, so subclasses
     * and classes in the same package can write them directly.
     */
    protected int mActiveTargetItemIndex = -1;

    protected int mInactiveTargetGroupIndex = -1;
    protected int mInactiveTargetItemIndex = -1;

    @Override
    public Set<String> getImagesFromEntity() {
        return new HashSet<>();
    }

    public String toString() {
        // Same text as getViewElementUniqueName: title followed by group and item index, e.g.
        // "Terms" in group 3, item 0 gives "Terms30"; an unset title prints as "null".
        return mTitle + mGroupIndex + mItemIndex;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action pAction) {
        this.mAction = pAction;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public void setGroupIndex(int pGroupIndex) {
        mGroupIndex = pGroupIndex;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    public void setItemIndex(int pItemIndex) {
        mItemIndex = pItemIndex;
    }

    public int getActiveTargetGroupIndex() {
        return mActiveTargetGroupIndex;
    }

    public void setActiveTargetGroupIndex(int activeTargetGroupIndex) {
        this.mActiveTargetGroupIndex = activeTargetGroupIndex;
    }

    public int getInactiveTargetGroupIndex() {
        return mInactiveTargetGroupIndex;
    }

    public void setInactiveTargetGroupIndex(int inactiveTargetGroupIndex) {
        this.mInactiveTargetGroupIndex = inactiveTargetGroupIndex;
    }

    public int getActiveTargetItemIndex() {
        return mActiveTargetItemIndex;
    }

    public void setActiveTargetItemIndex(int activeTargetItemIndex) {
        this.mActiveTargetItemIndex = activeTargetItemIndex;
    }

    public int getInactiveTargetItemIndex() {
        return mInactiveTargetItemIndex;
    }

    public void setInactiveTargetItemIndex(int inactiveTargetItemIndex) {
        this.mInactiveTargetItemIndex = inactiveTargetItemIndex;
    }

    public boolean getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(boolean pDefaultValue) {
        this.mDefaultValue = pDefaultValue;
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
    public void setViewObject(View pView) {
        mCustomView = pView;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }

    @Override
    public void setViewContent(Object pViewContent) {
        // The argument must be a Boolean: null fails with NullPointerException on unboxing and any
        // other type with ClassCastException.
        mDefaultValue = (Boolean) pViewContent;
    }

    @Override
    public Object getDefaultViewContent() {
        // Returns the value autoboxed as a Boolean, matching the class reported by
        // getViewElementClass.
        return mDefaultValue;
    }

    @Override
    public String getViewElementUniqueName() {
        return mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        return Boolean.class;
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

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void setIsVisible(boolean pIsVisible) {
        mIsVisible = pIsVisible;
    }
}
