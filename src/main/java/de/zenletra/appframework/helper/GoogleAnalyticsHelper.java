package de.zenletra.appframework.helper;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;

public class GoogleAnalyticsHelper {

    private static GoogleAnalytics mInstance;
    private static Tracker mTracker;
    private static Context appContext;
    private static GoogleAnalyticsHelper instance;

    private GoogleAnalyticsHelper() {
        // Do nothing
    }

    public static synchronized GoogleAnalyticsHelper getInstance(Context context) {

        if (instance == null) {

            instance = new GoogleAnalyticsHelper();

            appContext = context.getApplicationContext();
            mInstance = GoogleAnalytics.getInstance(context);

            /**
             * Anonymize IP address
             */
            try {
                Config cfg = (Config) SharedPreferenceHelper.getInstance(appContext).getCustomEntity(appContext,
                        "getConfig");
                if (cfg.getGlobalInformation().getGoogleAnalyticsCode() != null) {
                    mTracker = GoogleAnalytics.getInstance(context).newTracker(cfg.getGlobalInformation().getGoogleAnalyticsCode());
                    mTracker.setAnonymizeIp(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void trackPage(String screenName) {
        if(mTracker != null && screenName != null && !screenName.equals("")) {
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    public void setOptOut(boolean optout) {
        mInstance.setAppOptOut(optout);
        SharedPreferenceHelper.getInstance(appContext).saveBoolean("gaOptOut", optout);
    }

    public boolean isOptOut() {
        return SharedPreferenceHelper.getInstance(appContext).getBoolean("gaOptOut", false);
    }

    private void trackEvent(String category, String action, String label) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(getActionName(action)).setLabel(label).build());
        }
    }

    public void trackAction(String action, String label) {
        trackEvent(appContext.getString(R.string.ga_category_action), action, label);
    }

    public void trackShare(String action, String label) {
        trackEvent(appContext.getString(R.string.ga_category_share), action, label);
    }

    public void trackShow(String action, String label) {
        trackEvent(appContext.getString(R.string.ga_category_show), action, label);
    }

    private String getActionName(String actionName) {
        return actionName.replaceFirst("Action", "");
    }
}
