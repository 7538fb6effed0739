/*
 * Group item for a map centred on a coordinate, with points of interest and optional clustering.
 * It reports itself as a list item with no own action, no child actions, no visible-time action
 * and no form element. The images it needs are its points' icons. Coordinates arrive as text and
 * are parsed to doubles.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ListWithMapAndPOIsItem extends CustomEntity implements GroupItemInterface {

    private double mLatitude;
    private double mLongitude;

    private boolean mClustering;

    private ArrayList<Poi> mPois;

    private boolean mActive;

    private ArrayList<String> mForm;

    /**
     * mPois gets no list here, so setPois must run before getImagesFromEntity or toString.
     */
    public ListWithMapAndPOIsItem() {
        mLatitude = 0.0;
        mLongitude = 0.0;
        mActive = false;
        mForm = new ArrayList<String>();
    }
    
    @Override
	public Set<String> getImagesFromEntity() {
		// A set, so ten points sharing one icon yield a single entry.
		Set<String> images = new HashSet<String>();
		for(Poi poi:mPois){
			images.add(poi.getIcon());
		}
		return images;
	}

	public String toString() {
        String string = "";

        // Example: latitude 52.5, longitude 13.4, clustering on gives "52.5,13.4,true," followed
        // by each point's text with no separator.
        string += mLatitude + "," + mLongitude + "," + mClustering + ",";

        for (Poi poi : mPois) {
            string += poi.toString();
        }

        return string;
    }

    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null; in either case the previous value stays.
     */
    public void setLatitude(String latitude) {
        this.mLatitude = Double.parseDouble(latitude);
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = Double.parseDouble(longitude);
    }

    public boolean isClustering() {
        return mClustering;
    }

    public void setClustering(boolean clustering) {
        this.mClustering = clustering;
    }

    public ArrayList<Poi> getPois() {
        return mPois;
    }

    public void setPois(ArrayList<Poi> pois) {
        this.mPois = pois;
    }

    @Override
    public boolean isListItem() {
        return true;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public ArrayList<String> getForm() {
        return mForm;
    }

    public void setForm(ArrayList<String> form) {
        this.mForm = form;
    }

    @Override
    public Action getGroupItemAction() {
        return null;
    }

    @Override
    public boolean isFormElement() {
        return false;
    }

    @Override
    public void setViewObject(View view) {
        // Stores the View in mCustomView, inherited from CustomEntity.
        this.mCustomView = view;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        // Returns a new empty list on every call, never null.
        ArrayList<Action> actions = new ArrayList<Action>();
        return actions;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
