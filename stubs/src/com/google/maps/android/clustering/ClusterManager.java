// Stand-in for android-maps-utils' ClusterManager: keeps its items and has its renderer show them whenever the camera changes; does not group them.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener {

    private final MarkerManager mMarkerManager;
    private final MarkerManager.Collection mMarkers;
    private final List<T> mItems = new ArrayList<T>();
    private DefaultClusterRenderer<T> mRenderer;

    public ClusterManager(Context context, GoogleMap map) {
        mMarkerManager = new MarkerManager(map);
        mMarkers = mMarkerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    /** Has the renderer show the items added so far. */
    public void cluster() {
        mRenderer.onClustersChanged(mItems);
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    /** The collection of the items' markers. */
    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        cluster();
    }

    /** No cluster or item click listeners here: the tap is left to the map, which opens the info window. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
