// Stand-in for Google Play services' CameraUpdate: holds a target and zoom, or bounds to fit into a size; GoogleMap applies it to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private static final float MAX_ZOOM = 21;

    private final LatLng mTarget;
    /** NaN keeps the current zoom. */
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;
    private final int mPadding;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
        mBounds = null;
        mWidth = 0;
        mHeight = 0;
        mPadding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        mTarget = null;
        mZoom = Float.NaN;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }

    /** The camera after this update: bounds give their centre and the largest zoom at which they fit. */
    CameraPosition apply(CameraPosition current) {
        if (mBounds == null) {
            return new CameraPosition(mTarget, Float.isNaN(mZoom) ? current.zoom : mZoom);
        }
        LatLng sw = mBounds.southwest;
        LatLng ne = mBounds.northeast;
        double lngSpan = ne.longitude - sw.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, sw.longitude + lngSpan / 2);
        double widthFraction = lngSpan / 360;
        double heightFraction = Projection.worldY(sw.latitude) - Projection.worldY(ne.latitude);
        double scale = Math.min((mWidth - 2 * mPadding) / (256 * widthFraction),
                (mHeight - 2 * mPadding) / (256 * heightFraction));
        float zoom = (float) Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2));
        return new CameraPosition(center, zoom);
    }
}
