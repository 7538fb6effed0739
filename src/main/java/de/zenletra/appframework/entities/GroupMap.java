/*
 * Describes one named group of entities with selection limits, a type, a visibility flag and the
 * Views built for it. Items and views live in mutable lists that callers add to or replace.
 * Equality compares toString text, which covers the name, both limits and each item's class name
 * and text, but not the id, type, visibility or views.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import java.util.ArrayList;

public class GroupMap extends CustomEntity {
    private String mGroupId;
    private String mName;

    private ArrayList<CustomEntity> mGroupItems;

    private int mMaximumSelections;
    private int mMinimumSelections;

    private String mGroupType;

    private boolean mIsVisible;

    private ArrayList<View> mGroupViews;

    /**
     * Defaults are assigned first and then the name comes from the argument; both selection limits
     * stay -1 until set.
     */
    public GroupMap(String name) {
        mGroupId = "";
        mName = "";
        mGroupItems = new ArrayList<CustomEntity>();
        mMinimumSelections = -1;
        mMaximumSelections = -1;
        mIsVisible = true;
        mGroupViews = new ArrayList<View>();
        this.mName = name;
    }

    public String toString() {
        // Example: name "A", limits -1 and 2, one ListTextRowItem gives "A,-1,2,ListTextRowItem -
        // " followed by that item's text; further items follow with no separator.
        String string = mName + "," + mMinimumSelections + "," + mMaximumSelections + ",";

        for (CustomEntity item : mGroupItems) {
            string += item.getClass().getSimpleName() + " - " + item.toString();
        }
        return string;
    }

    @Override
    public boolean equals(final Object object) {
        // Any object whose toString returns the same text counts as equal, even one of another
        // class.
        return toString().equals(object.toString());
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setGroupItems(final ArrayList<CustomEntity> groupItems) {
        mGroupItems = groupItems;
    }

    public ArrayList<CustomEntity> getGroupItems() {
        return mGroupItems;
    }

    public void addGroupItems(final CustomEntity groupItem) {
        mGroupItems.add(groupItem);
    }

    public String getName() {
        return mName;
    }

    public ArrayList<View> getGroupViews() {
        return mGroupViews;
    }

    public void setGroupViews(final ArrayList<View> groupViews) {
        this.mGroupViews = groupViews;
    }

    public void addGroupView(final View groupView) {
        this.mGroupViews.add(groupView);
    }

    /**
     * True only for the exact type "TableGroupListForm"; a null type returns false instead of
     * throwing.
     */
    public boolean isListType() {
        return mGroupType != null && mGroupType.equals("TableGroupListForm");
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String type) {
        this.mGroupType = type;
    }

    public int getMinimumSelections() {
        return mMinimumSelections;
    }

    public void setMinimumSelections(int minimumSelections) {
        this.mMinimumSelections = minimumSelections;
    }

    public int getMaximumSelections() {
        return mMaximumSelections;
    }

    public void setMaximumSelections(int maximumSelections) {
        this.mMaximumSelections = maximumSelections;
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getGroupViews
     * keeps its Views.
     */
    public void removeAllGroupViews() {
        mGroupViews = null;
        mGroupViews = new ArrayList<View>();
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }
}
