/*
 * Holds the text of a privacy policy row in a table. It answers the group-item queries with fixed
 * values: no action, no child actions, no images, and neither a list item nor a form element.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TablePrivacyPolicyItem extends CustomEntity implements GroupItemInterface {

    private String mText = "";

    @Override
    public Set<String> getImagesFromEntity() {
        // Returns a new empty set on each call, so the row adds no images.
        Set<String> images = new HashSet<String>();
        return images;
    }

    // get data as a string
    public String toString() {
        // Returns only the text, without the " - " separators the other rows use.
        return mText;
    }

    // setter & getter
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public Action getGroupItemAction() {
        return null;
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
    public boolean isListItem() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
    }

    @Override
    public boolean isFormElement() {
        return false;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
