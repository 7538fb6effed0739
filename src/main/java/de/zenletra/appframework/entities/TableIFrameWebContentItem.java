/*
 * Carries a string of frame content for an embedded web frame together with a display height, a
 * scroll flag and an optional action. It is a plain group item: not a list item or form element,
 * its single action is the group action, and the rendered view is kept in the inherited
 * mCustomView. It asks for no images.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableIFrameWebContentItem extends CustomEntity implements GroupItemInterface {

    private String mIframeContent = "";
    /**
     * Height 0 and scrolling off are the defaults until set; no unit or range is applied here.
     */
    private int mHeight = 0;
    private boolean mScrollable = false;
    private Action mAction = null;

    @Override
    public String toString() {
        // Only the frame content and the action appear; height and scroll flag are left out.
        String toString = mIframeContent + " - ";
        if (mAction != null) {
            toString += mAction.toString();
        }
        return toString;
    }

    public String getIframeContent() {
        return mIframeContent;
    }

    public void setIframeContent(String iframeContent) {
        this.mIframeContent = iframeContent;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public void setScrollable(boolean pScrollable) {
        mScrollable = pScrollable;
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
    public boolean isFormElement() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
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
        return new HashSet<>();
    }

}
