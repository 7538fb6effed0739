/*
 * Groups a list of Poi objects with an optional action for a table screen and exposes each Poi's
 * action as a child action of the group. It keeps no view: setViewObject ignores its argument and
 * getViewObject returns null, and it asks for no images.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableEeGeoItem extends CustomEntity implements GroupItemInterface {

    /**
     * Starts as an empty list; setPois replaces it by reference, and a null list would make
     * toString and getGroupItemChildrenActions throw NullPointerException.
     */
    private ArrayList<Poi> mPois = new ArrayList<Poi>();
    private Action mAction;

    @Override
    public String toString() {
        return String.valueOf(mPois.size());
    }

    public ArrayList<Poi> getPois() {
        return mPois;
    }

    public void setPois(ArrayList<Poi> pPois) {
        this.mPois = pPois;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action pAction) {
        this.mAction = pAction;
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
    public boolean hasActionWhenVisible() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        ArrayList<Action> actions = new ArrayList<Action>();
        // Builds a fresh list in Poi order with one entry per Poi, whatever that Poi's getAction
        // returns, so three Pois give three entries.
        for (Poi item : mPois) {
            actions.add(item.getAction());
        }
        return actions;
    }

    @Override
    public void setViewObject(View pView) {
    }

    @Override
    public View getViewObject() {
        return null;
    }

    @Override
    public Set<String> getImagesFromEntity() {
        return new HashSet<>();
    }

    @Override
    public Action getGroupItemAction() {
        return getAction();
    }

}
