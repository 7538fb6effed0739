// Stand-in for Google Play services' Projection: Web Mercator (256 px tiles) around the camera target, centred in the map view less its padding.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final CameraPosition mCamera;
    private final double mCenterX;
    private final double mCenterY;

    Projection(CameraPosition camera, int[] padding, int width, int height) {
        mCamera = camera;
        mCenterX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        mCenterY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = 256 * Math.pow(2, mCamera.zoom);
        double x = mCenterX + (worldX(location.longitude) - worldX(mCamera.target.longitude)) * scale;
        double y = mCenterY + (worldY(location.latitude) - worldY(mCamera.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** Longitude as a fraction of the world's width, 0 at 180 W. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height (Mercator), 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
