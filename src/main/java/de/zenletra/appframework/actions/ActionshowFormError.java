/*
 * Does all its work in the constructor. It stores the message from the nested "params" object as
 * the API error message and then navigates back in ActivityMain. click does nothing and getIntent
 * returns null.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.helper.SharedPreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         <p>
 *         Shows the form error view of the app
 *         </p>
 *
 */
public class ActionshowFormError extends Action {

    public ActionshowFormError(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
        
        // If params or message is missing, JSONException leaves the constructor before any back
        // navigation. The message is stored before onBackPressed runs. A context that is not
        // ActivityMain fails on the cast.
        SharedPreferenceHelper.getInstance(pContext).setApiErrorMessage(pParams.getJSONObject("params").getString("message"));
        ((ActivityMain) mContext).onBackPressed();
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }

    /**
     * Clicking is a no-op, because the error was already handled when the action was built.
     */
    @Override
    public void click(View v) throws JSONException, IllegalArgumentException {

    }

}
