package de.zenletra.appframework.entities;

public class Target {
    private int mGroupIndex;
    private int mItemIndex;

    public Target(int group, int item) {
        mGroupIndex = group;
        mItemIndex = item;
    }

    public boolean equals(Object t) {
        Target t2 = (Target) t;
        return mGroupIndex == t2.getGroupIndex() && mItemIndex == t2.getItemIndex();
    }

    public String toString() {
        return "group:" + mGroupIndex + ", item:" + mItemIndex;
    }

    public int hashCode() {
        final int r1 = 562;
        final int r2 = 789;
        int hash = (mGroupIndex * r1) + (mItemIndex * r2);
        return hash;
    }


    public int getGroupIndex() {
        return mGroupIndex;
    }


    public int getItemIndex() {
        return mItemIndex;
    }
}
