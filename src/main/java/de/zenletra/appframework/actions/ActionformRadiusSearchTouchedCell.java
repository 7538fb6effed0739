package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.fragments.FragmentGPSSearchResults;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the GPS search results for the touched cell.
 * 
 * @see Action
 * 
 */
public class ActionformRadiusSearchTouchedCell extends Action {

    public ActionformRadiusSearchTouchedCell(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }

    /**
     * Switches to the GPS search results fragment for the touched cell.
     * 
     * @see Action
     */
    @Override
    public void click(View view) {
        try {
            // A new results fragment is built on every touch, and the touched cell view is handed
            // to it.
            FragmentGPSSearchResults gpsResults = new FragmentGPSSearchResults();
            gpsResults.setViewItem(view);
            // Outside ActivityMain the touch does nothing. Any exception is only printed, so a
            // failure never reaches the caller.
            if (this.mContext instanceof ActivityMain) {
                ((ActivityMain) this.mContext).switchFragment(gpsResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action does not support the getIntent method.
     * 
     * @see Action
     */
    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }
}
