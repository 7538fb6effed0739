/*
 * Opens a map app through an ACTION_VIEW geo: URI built from address or coordinate params. On
 * click, "title" becomes the tracking header for analytics, and the intent is started directly.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.zenletra.appframework.helper.GoogleAnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         <p>
 *         Action for navigation to Google Maps.
 *         </p>
 * 
 */
public class ActionshowMap extends Action {

    public ActionshowMap(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(final View v) throws JSONException {
        // If "title" is missing, getString throws before tracking, so nothing is launched.
        mTrackingHeader = mParams.getString("title");
        GoogleAnalyticsHelper.getInstance(mContext).trackShow(getClass().getSimpleName(), mTrackingHeader);
        mContext.startActivity(getIntent());
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        // Clears the shared root flag before building the map intent.
        sWasLastClickedActionRootElement = false;
        // optString returns an empty string for missing keys, so the checks below compare against
        // "".
        final String street = mParams.optString("street");
        final String houseNumber = mParams.optString("houseNumber");
        final String postalCode = mParams.optString("postalCode");
        final String city = mParams.optString("city");
        final String latitude = mParams.optString("latitude");
        final String longitude = mParams.optString("longitude");

        String query = "";
        // Example: street "S", houseNumber "1", postalCode "P" and city "C" give "S 1 P C".
        // Without houseNumber they give "S P C". Without street, the query is "lat,lon" built from
        // the coordinates.
        if (!street.equals("") && !houseNumber.equals("")) {
            query = street + " " + houseNumber + " " + postalCode + " " + city;
        } else if (!street.equals("") && houseNumber.equals("")) {
            query = street + " " + postalCode + " " + city;
        } else { // latitude and longitude must not be empty
            query = latitude + "," + longitude;
        }

        // latitude and longitude always go into the geo prefix, even when they are empty.
        // Address-only params therefore produce "geo:,?q=" followed by the address.
        final Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + query);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        return intent;
    }
}
