/*
 * Holds a group index and an item index as an immutable pair that can be used as a key. equals and
 * hashCode both depend only on the two indexes.
 */
package de.zenletra.appframework.entities;

public class Target {
    private int mGroupIndex;
    private int mItemIndex;

    public Target(int group, int item) {
        mGroupIndex = group;
        mItemIndex = item;
    }

    public boolean equals(Object object) {
        // The argument must be a Target. Another type throws a ClassCastException, and null throws
        // a NullPointerException.
        Target target = (Target) object;
        return mGroupIndex == target.getGroupIndex() && mItemIndex == target.getItemIndex();
    }

    public String toString() {
        return "group:" + mGroupIndex + ", item:" + mItemIndex;
    }

    public int hashCode() {
        final int groupFactor = 562;
        final int itemFactor = 789;
        // For example, group 1, item 2 gives 562 + 1578 = 2140. Large indexes wrap silently under
        // int arithmetic.
        int hash = (mGroupIndex * groupFactor) + (mItemIndex * itemFactor);
        return hash;
    }


    public int getGroupIndex() {
        return mGroupIndex;
    }


    public int getItemIndex() {
        return mItemIndex;
    }
}
