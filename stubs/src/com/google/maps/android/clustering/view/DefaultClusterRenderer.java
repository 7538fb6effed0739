// Stand-in for android-maps-utils' DefaultClusterRenderer: puts one marker per item into the manager's marker collection, calling the before/after hooks.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final MarkerManager.Collection mMarkers;
    private final Map<T, Marker> mRendered = new HashMap<T, Marker>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMarkers = clusterManager.getMarkerCollection();
    }

    /** Adds a marker for each item not shown yet (every item is its own cluster here). */
    public void onClustersChanged(Collection<T> items) {
        for (T item : items) {
            if (!mRendered.containsKey(item)) {
                MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, markerOptions);
                Marker marker = mMarkers.addMarker(markerOptions);
                mRendered.put(item, marker);
                onClusterItemRendered(item, marker);
            }
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }
}
