/*
 * On click in ActivityMain, stores "message" as the API reload message and then clears the back
 * stack of the current item. With any other context it does nothing. getIntent returns null.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.helper.SharedPreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowMessageAndEmptyCurrentBackstack extends Action {

    public ActionshowMessageAndEmptyCurrentBackstack(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(View v) throws JSONException, IllegalArgumentException {

        // The message is stored before the back stack is cleared. A missing "message" throws
        // JSONException before anything is cleared.
        if (mContext != null && mContext instanceof ActivityMain) {
            SharedPreferenceHelper.getInstance(mContext).setApiReloadMessage(mParams.getString("message"));
            ((ActivityMain) mContext).clearBackstackForCurrentItem();
        }
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }
}
