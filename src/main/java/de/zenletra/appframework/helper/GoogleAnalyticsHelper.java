/*
 * Lazily builds one shared analytics tracker from the stored app config, then sends screen views
 * and categorized events to it and keeps the user's opt-out choice in shared preferences. All
 * state lives in static fields that only getInstance sets, so getInstance must run before any
 * instance method. If the config has no analytics code, or reading it fails, the tracker stays
 * null and every tracking call does nothing.
 */
package de.zenletra.appframework.helper;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;

public class GoogleAnalyticsHelper {

    private static GoogleAnalytics sGoogleAnalytics;
    private static Tracker sTracker;
    private static Context sAppContext;
    private static GoogleAnalyticsHelper sInstance;

    private GoogleAnalyticsHelper() {
        // Do nothing
    }

    /**
     * Only the first call does any setup, and later calls ignore their context argument;
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized GoogleAnalyticsHelper getInstance(Context context) {

        if (sInstance == null) {

            sInstance = new GoogleAnalyticsHelper();

            // The application context is kept rather than the passed one, because it outlives any
            // single activity.
            sAppContext = context.getApplicationContext();
            sGoogleAnalytics = GoogleAnalytics.getInstance(context);

            /**
             * Anonymize IP address
             */
            try {
                Config cfg = (Config) SharedPreferenceHelper.getInstance(sAppContext).getCustomEntity(sAppContext,
                        "getConfig");
                // Without an analytics code the tracker is never created, which turns trackPage
                // and trackEvent into no-ops.
                if (cfg.getGlobalInformation().getGoogleAnalyticsCode() != null) {
                    sTracker = GoogleAnalytics.getInstance(context).newTracker(cfg.getGlobalInformation().getGoogleAnalyticsCode());
                    sTracker.setAnonymizeIp(true);
                }
            } catch (Exception e) {
                // Any failure while reading the config is only logged, leaving the helper usable
                // without a tracker.
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    public void trackPage(String screenName) {
        // A null or empty screen name sends nothing.
        if(sTracker != null && screenName != null && !screenName.equals("")) {
            sTracker.setScreenName(screenName);
            sTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    public void setOptOut(boolean optout) {
        sGoogleAnalytics.setAppOptOut(optout);
        SharedPreferenceHelper.getInstance(sAppContext).saveBoolean("gaOptOut", optout);
    }

    public boolean isOptOut() {
        // Returns the stored flag, defaulting to false when it was never saved.
        return SharedPreferenceHelper.getInstance(sAppContext).getBoolean("gaOptOut", false);
    }

    private void trackEvent(String category, String action, String label) {
        if (sTracker != null) {
            sTracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(getActionName(action)).setLabel(label).build());
        }
    }

    public void trackAction(String action, String label) {
        trackEvent(sAppContext.getString(R.string.ga_category_action), action, label);
    }

    public void trackShare(String action, String label) {
        trackEvent(sAppContext.getString(R.string.ga_category_share), action, label);
    }

    public void trackShow(String action, String label) {
        trackEvent(sAppContext.getString(R.string.ga_category_show), action, label);
    }

    /**
     * Removes only the first occurrence, for example "ActionclosePage" becomes "closePage".
     */
    private String getActionName(String actionName) {
        return actionName.replaceFirst("Action", "");
    }
}
