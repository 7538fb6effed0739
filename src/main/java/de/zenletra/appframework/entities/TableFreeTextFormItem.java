/*
 * Form element for multi-line free text: it keeps a title, a default row count, minimum and
 * maximum character counts, a required flag, placeholder and error texts, plus actions for text
 * changes and for the end of editing. It hands no action to the group, since getGroupItemAction
 * returns null, and keeps no content: setViewContent discards its argument and
 * getDefaultViewContent returns null. Indices, visibility and targets sit in inherited fields
 * behind plain accessors, and the view is kept in the inherited mCustomView.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableFreeTextFormItem extends FormItemEntity implements FormItemInterface {

    private String mTitle = "";
    /**
     * The three counts start at -1, which the getters return unchanged until a caller sets a
     * value; they are boxed Integers, so a setter may also store null.
     */
    private Integer mDefaultRowsCount = -1;
    private Integer mMinCharCount = -1;
    private Integer mMaxCharCount = -1;
    private boolean mRequired = false;
    private String mPlaceholderText = "";
    private String mErrorMessage = "";

    private Action mOnChangeAction;
    private Action mEndEditingAction;

    public Set<String> getImagesFromEntity() {
        return new HashSet<>();
    }

    @Override
    public String toString() {
        // Prints title, counts, required flag and error message joined by " - "; the placeholder
        // and the on-change action are left out, and only the end-editing action is appended. With
        // defaults and title "Note" it gives "Note - -1 - -1 - -1 - false -  - ".
        String toString = mTitle + " - "
                + mDefaultRowsCount + " - "
                + mMinCharCount + " - "
                + mMaxCharCount + " - "
                + mRequired + " - "
                + mErrorMessage + " - ";
        if (mEndEditingAction != null) {
            toString += mEndEditingAction.toString();
        }
        return toString;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public Integer getDefaultRowsCount() {
        return mDefaultRowsCount;
    }

    public void setDefaultRowsCount(Integer pDefaultRowsCount) {
        this.mDefaultRowsCount = pDefaultRowsCount;
    }

    public Integer getMinCharCount() {
        return mMinCharCount;
    }

    public void setMinCharCount(Integer pMinCharCount) {
        this.mMinCharCount = pMinCharCount;
    }

    public Integer getMaxCharCount() {
        return mMaxCharCount;
    }

    public void setMaxCharCount(Integer pMaxCharCount) {
        this.mMaxCharCount = pMaxCharCount;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean pRequired) {
        this.mRequired = pRequired;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String pErrorMessage) {
        this.mErrorMessage = pErrorMessage;
    }

    public Action getOnChangeAction() {
        return mOnChangeAction;
    }

    public void setOnChangeAction(Action pAction) {
        this.mOnChangeAction = pAction;
    }

    public String getPlaceholderText() {
        return mPlaceholderText;
    }

    public void setPlaceholderText(String pPlaceholderText) {
        this.mPlaceholderText = pPlaceholderText;
    }

    /**
     * The end-editing and on-change actions are reachable only through their own getters; the
     * group sees no action here.
     */
    @Override
    public Action getGroupItemAction() {
        return null;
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

    public Action getEndEditingAction() {
        return mEndEditingAction;
    }

    public void setEndEditingAction(Action endEditingAction) {
        this.mEndEditingAction = endEditingAction;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }

    /**
     * Content coming back from the view is ignored, so getDefaultViewContent below keeps returning
     * null.
     */
    @Override
    public void setViewContent(Object pViewContent) {

    }

    @Override
    public Object getDefaultViewContent() {
        return null;
    }

    @Override
    public String getViewElementUniqueName() {
        // The unique name is the title followed by group and item index, e.g. "Note" in group 0,
        // item 2 gives "Note02".
        return mTitle + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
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
