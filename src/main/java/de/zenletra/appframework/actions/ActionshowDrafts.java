/*
 * Reuses the outbox action but overrides its intent. The intent opens ActivityMain at the
 * "showDrafts" api point, titled from the action's "nextNavigationTitle".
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
 *         Shows the form drafts view of the app
 *         </p>
 * 
 */
public class ActionshowDrafts extends ActionshowFormOutbox {

    public ActionshowDrafts(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public Intent getIntent() {
        final Intent intent = new Intent();
        intent.setClass(mContext, ActivityMain.class);
        intent.putExtra("apiPoint", "showDrafts");
        
        // A missing "nextNavigationTitle" is only printed, and the intent is returned without a
        // title.
        try {
            intent.putExtra("title", mAction.getString("nextNavigationTitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

}
