/*
 * Shows a URL inside ActivityMain. click records "url" as the tracking header and then calls
 * switchFragment with an intent for the "showWebView" api point, which carries the url and the
 * header.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.helper.GoogleAnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowWebView extends ApiAction {

    public ActionshowWebView(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(View v) {
        try {
            // If "url" is missing, getString throws before tracking, and the catch below means no
            // fragment switch happens.
            mTrackingHeader = mParams.getString("url");
            GoogleAnalyticsHelper.getInstance(mContext).trackShow(getClass().getSimpleName(), mTrackingHeader);
            ((ActivityMain) mContext).switchFragment(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Intent getIntent() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // The extras set before a failure stay on the intent. A missing "header", for example,
            // returns an intent with apiPoint and url but no header.
            sWasLastClickedActionRootElement = false;
            intent.setClass(mContext, ActivityMain.class);
            intent.putExtra("apiPoint", "showWebView");
            intent.putExtra("url", mParams.getString("url"));
            intent.putExtra("header", mParams.getString("header"));
        } catch (final Exception e) {
            // Errors are only printed, and a partly filled intent is still returned.
            e.printStackTrace();

        }
        return intent;
    }

}
