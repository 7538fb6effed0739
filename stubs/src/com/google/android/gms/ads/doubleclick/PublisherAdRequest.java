// Stand-in for Google Play services' PublisherAdRequest: an ad request, holding the location it was given.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

public final class PublisherAdRequest {

    private final Location mLocation;

    private PublisherAdRequest(Builder builder) {
        mLocation = builder.mLocation;
    }

    public static final class Builder {

        private Location mLocation;

        public Builder setLocation(Location location) {
            mLocation = location;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
