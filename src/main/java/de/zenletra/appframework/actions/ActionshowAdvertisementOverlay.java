/*
 * Loads an interstitial for the ad unit in "adUnitID" and displays it as soon as it finishes
 * loading. click simply delegates to run. getIntent returns null because nothing is started
 * through an intent. When "needsGPS" is true, the last known location, if there is one, is added
 * to the ad request.
 */
package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import de.zenletra.appframework.helper.GPSLocationTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         <p>
 *         Action for displaying AdMob ad as dialog.
 *         The ad is taken from the adUnitID parameter which needs to be passed with the
 *         JSONObject "params" in the {@link #ActionshowAdvertisementOverlay(Context, JSONObject) constructor}.
 *         <p>
 * 
 */
public class ActionshowAdvertisementOverlay extends Action {

    public ActionshowAdvertisementOverlay(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(final View v) throws JSONException, IllegalArgumentException {
        run(v);
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }

    @Override
    public void run(final View actionView) throws JSONException {

        final PublisherInterstitialAd interstitial = new PublisherInterstitialAd(mContext);
        interstitial.setAdUnitId(mParams.getString("adUnitID"));
        
        // show is only called from onAdLoaded, so an ad that is not loaded is never shown. No
        // other callback is overridden, so a failed load shows nothing.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
        
        // create new ad request
        PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();
        
        // The has check comes first, so a missing "needsGPS" counts as false instead of making
        // getBoolean throw JSONException.
        if (mParams.has("needsGPS") && mParams.getBoolean("needsGPS")) {
            GPSLocationTracker gpsLocationTracker = new GPSLocationTracker(mContext,false);
            Location location = gpsLocationTracker.getLastKnownLocation();
            
            // Without a last known location, the request is built with no location.
            if (location != null) {
                publisherAdRequestBuilder.setLocation(location);
            }
        }

        // The request is built here on the calling thread. Only loadAd is posted to the UI thread,
        // which also requires mContext to be an Activity.
        final PublisherAdRequest adRequest = publisherAdRequestBuilder.build();

        // Begin loading your interstitial.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.loadAd(adRequest);
            }
        });
    }
}
