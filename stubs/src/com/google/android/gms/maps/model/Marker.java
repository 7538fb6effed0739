// Stand-in for Google Play services' Marker: a marker on a GoogleMap with id, position, title and icon.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mId;
    private final LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    /** Made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options) {
        mId = id;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }
}
