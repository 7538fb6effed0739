/*
 * Overrides the click of ActionlogoutUser. Instead, it asks the current fragment of ActivityMain
 * to show a logout confirmation dialog, with the question and both button labels taken from the
 * params. getIntent returns null.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.zenletra.appframework.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowLogout extends ActionlogoutUser {

    public ActionshowLogout(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(View v) {
        try {
            // The bundle keys are the names the logout dialog reads for its message and its
            // positive and negative buttons.
            Bundle args = new Bundle();
            args.putString("bundleMessage", mParams.getString("question"));
            args.putString("bundlePosDlgButton", mParams.getString("questionAnswerOK"));
            args.putString("bundleNegDlgButton", mParams.getString("questionAnswerCancel"));
            ((ActivityMain) mContext).getCurrentFragment().showLogoutDialog(args);

        } catch (Exception e) {
            // A missing question or label, or a context that is not ActivityMain, is only printed,
            // and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }

}
