// Stand-in for Google Play services' PublisherInterstitialAd: every request loads a blank ad and tells the AdListener onAdLoaded; show() only records that it was shown.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {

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
    }
}
