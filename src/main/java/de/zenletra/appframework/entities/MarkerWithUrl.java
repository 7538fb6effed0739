/*
 * Pairs an icon URL with a map Marker so the pair can be kept in hash-based collections. Two
 * instances are equal when their URLs are equal and their markers' titles are equal; other marker
 * properties are ignored.
 */
package de.zenletra.appframework.entities;

import com.google.android.gms.maps.model.Marker;

public class MarkerWithUrl {
    private String mIconUrl;
    private Marker mMarker;

    public MarkerWithUrl(String icon, Marker marker){
        this.mIconUrl = icon;
        this.mMarker = marker;
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal instances share a hash. Both
        // the URL and the marker title must be non-null.
        return mIconUrl.hashCode() + mMarker.getTitle().hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof MarkerWithUrl) {
            final MarkerWithUrl urlMarker = (MarkerWithUrl) o;
            // Compares titles rather than Marker objects, so two distinct markers with the same
            // title and URL match.
            if (urlMarker.getMarker().getTitle().equals(this.mMarker.getTitle()) && urlMarker.getIconUrl().equals(this.mIconUrl)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public void setMarker(Marker marker) {
        this.mMarker = marker;
    }
}
