// Stand-in for Google Play services' PublisherInterstitialAd: every request loads a blank ad and tells the AdListener onAdLoaded; show() records its ad unit id among the shown ones.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PublisherInterstitialAd {

    private static final List<String> sShownAdUnitIds = new CopyOnWriteArrayList<String>();

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mShown = false;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    public void show() {
        mShown = true;
        sShownAdUnitIds.add(mAdUnitId);
    }

    /** The ad unit ids of the interstitials shown so far. */
    public static List<String> getShownAdUnitIds() {
        return sShownAdUnitIds;
    }
}
