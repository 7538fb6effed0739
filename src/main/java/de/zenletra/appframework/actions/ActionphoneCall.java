package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.zenletra.appframework.helper.GoogleAnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a call intent with a phone number.
 *
 * @see Action
 *
 */
public class ActionphoneCall extends Action {

    public ActionphoneCall(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }

    /**
     * Opens the dialer with the phone number.
     *
     * @see Action
     * @throws JSONException
     */
    @Override
    public void click(View view) throws JSONException {
        // trackAction for GoogleAnalytics
        this.mTrackingHeader = this.mParams.getString("number");
        GoogleAnalyticsHelper.getInstance(mContext).trackAction(getClass().getSimpleName(), this.mTrackingHeader);

        // A missing "number" key already threw at the tracking step above, so no activity is
        // started.
        this.mContext.startActivity(getIntent());
    }

    /**
     * Generates intent with phone number.
     *
     * @see Action
     */
    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        String phoneNumber = this.mParams.getString("number");
        Intent phoneDialer = new Intent(Intent.ACTION_VIEW);
        // Replaces the action set in the constructor, so the dialer opens with the number filled
        // in rather than placing a call.
        phoneDialer.setAction(Intent.ACTION_DIAL);
        // The number is appended as given: "0123 456" becomes "tel:0123 456".
        phoneDialer.setData(Uri.parse("tel:" + phoneNumber));

        return phoneDialer;
    }
}
