// Stand-in for Google Play services' Tracker: keeps the hits sent (its fields plus the hit's), none while the app has opted out.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics mAnalytics;
    private final Map<String, String> mFields = new HashMap<String, String>();
    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        mAnalytics = analytics;
        mFields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        mFields.put("&cd", screenName);
    }

    public void setAnonymizeIp(boolean anonymize) {
        mFields.put("&aip", anonymize ? "1" : "0");
    }

    public void send(Map<String, String> params) {
        if (!mAnalytics.getAppOptOut()) {
            Map<String, String> hit = new HashMap<String, String>(mFields);
            hit.putAll(params);
            mHits.add(hit);
        }
    }

    /** Stand-in only: the hits sent so far, as measurement protocol fields ("&t", "&cd", "&ec", ...). */
    public List<Map<String, String>> getHits() {
        return mHits;
    }
}
