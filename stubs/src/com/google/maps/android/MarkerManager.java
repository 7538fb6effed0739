// Stand-in for android-maps-utils' MarkerManager: groups a map's markers into collections, each with its own info window adapter.
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerManager implements GoogleMap.InfoWindowAdapter {

    private final GoogleMap mMap;
    private final Map<Marker, Collection> mCollectionOfMarker = new HashMap<Marker, Collection>();

    public MarkerManager(GoogleMap map) {
        mMap = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = adapterOf(marker);
        return adapter == null ? null : adapter.getInfoWindow(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = adapterOf(marker);
        return adapter == null ? null : adapter.getInfoContents(marker);
    }

    private GoogleMap.InfoWindowAdapter adapterOf(Marker marker) {
        Collection collection = mCollectionOfMarker.get(marker);
        return collection == null ? null : collection.mInfoWindowAdapter;
    }

    public class Collection {

        private final List<Marker> mMarkers = new ArrayList<Marker>();
        private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = mMap.addMarker(options);
            mMarkers.add(marker);
            mCollectionOfMarker.put(marker, this);
            return marker;
        }

        public java.util.Collection<Marker> getMarkers() {
            return Collections.unmodifiableList(mMarkers);
        }

        public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            mInfoWindowAdapter = adapter;
        }
    }
}
