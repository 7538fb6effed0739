/*
 * Builds an intent that opens ActivityMain at the "showFormOutbox" api point, with a title taken
 * from the action's "nextNavigationTitle". ActionshowDrafts extends this class and replaces the
 * api point.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;

import de.zenletra.appframework.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         <p> 
 *         Shows the form outbox view of the app
 *         </p>
 * 
 */
public class ActionshowFormOutbox extends ApiAction {

    public ActionshowFormOutbox(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public Intent getIntent() {
        final Intent intent = new Intent();
        intent.setClass(mContext, ActivityMain.class);
        intent.putExtra("apiPoint", "showFormOutbox");
        
        // If the title is missing, the error is printed and the intent is still returned, without
        // a title.
        try {
            intent.putExtra("title", mAction.getString("nextNavigationTitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

}
