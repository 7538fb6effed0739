/*
 * Shows a list of POIs as markers on a Google map and runs a POI's left or right action when one
 * of the two buttons in its info window is tapped. POIs arrive from onResume and onCreateView
 * (built from the page), or later through setCustomEntity. setMap and displayFragment place them
 * as plain markers or as cluster items, depending on the POI list. mPOIMap links each drawn marker
 * id to its Poi, and the info window adapter and click listener both read it. Because the info
 * window gets no touches of its own, a transparent layer records the last touch X, and the click
 * listener compares it with button widths measured on an offscreen copy of the window.
 */
package de.zenletra.appframework.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.callbacks.TabOptionsCallback;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.MarkerWithUrl;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.entities.Poi;
import de.zenletra.appframework.entities.Pois;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.GPSLocationTracker;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.StoreImageHelper;
import de.zenletra.appframework.views.ImageViewWithUrl;
import de.zenletra.appframework.views.SpeechBubbleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Die "getPois" Fragmentklasse. Zeigt die POIs auf einer Karte an.
 * @extends FragmentgetPage
 */
public class FragmentgetPois extends FragmentgetPage {

    /**
     * Set by setMap, or by initView from the map fragment when still null; every later map call
     * needs it.
     */
    private GoogleMap mMap;
    /**
     * Marker id to POI, filled by displayFragment for plain markers and by the cluster renderer
     * for clustered ones; the info window and its click handler look POIs up here.
     */
    private HashMap<String, Poi> mPOIMap = new HashMap<String, Poi>();
    private POIActionInfoWindowAdapter mInfoWindowAdapter;
    /**
     * Shared between the transparent touch layer, which writes the last touch X, and
     * POIInfoWindowClickListener, which reads it.
     */
    private MapOnTouchListener mMapOnTouchListener;
    private Pois mPois;
    private ImageViewWithUrl mLeftButton;
    private ImageViewWithUrl mRightButton;
    /**
     * Only created when the POI list asks for clustering; the non-clustering path leaves it
     * untouched.
     */
    private ClusterManager<CustomClusterItem> mClusterManager;
    private TabOptionsCallback mTabOptionsCallback;
    private CustomSupportMapFragment mMapFragment;
    /**
     * Plain markers paired with their icon URL so an icon that loads later can be set on every
     * marker that uses that URL.
     */
    private ArrayList<MarkerWithUrl> mMarker = new ArrayList<MarkerWithUrl>();
    /**
     * Set in onStop so that the next onStart builds a fresh map fragment instead of reattaching
     * the old one.
     */
    private boolean mReloadFragment = false;

    @Override
    public void onResume() {
        super.onResume();
        // If Play services are missing, the error dialog is shown but loading still goes on below.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 42;
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), requestCode);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
        // Rebuilds the options callback and POIs from the current page each time the fragment
        // resumes, then draws them.
        initTabOptionsCallback();
        mPois = extractPoiData();
        displayFragment();
    }

    /**
     * Wird beim Erzeugen der View aufgerufen. Prüft, ob POIs vorhanden sind. Setzt die View noch einmal komplett neu auf.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // A cached view may still sit in its old parent; clearing that parent lets the new layout
        // be inflated without that view staying attached there.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        mView = inflater.inflate(R.layout.fragment_map, container, false);

        // Resets per-view state so that a callback from an earlier page does not survive.
        mReloadFragment = false;
        mTabOptionsCallback = null;

        // POIs are only built from the page here when the arguments flag the page as a POI list
        // and a page is already set.
        if (mArguments.containsKey("page_poi_list") && mArguments.getBoolean("page_poi_list") && mPage != null) {
            initTabOptionsCallback();
            mPois = extractPoiData();
        }

        /* Hier muss manuell der MapFragmend/ Google Maps Activity aufgerufen werden. */
        mMapFragment = new CustomSupportMapFragment();
        // The map fragment is handed this fragment so it can pass the map back through setMap.
        mMapFragment.setCallback(this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map_container, mMapFragment);
        fragmentTransaction.commit();

        // Markers of an earlier map are dropped, because their icons could no longer be updated.
        mMarker.clear();

        return mView;
    }

    /**
     * Setzt die Map Fragmend
     */
    @Override
    public void onStart() {
        super.onStart();

        // After a stop, the old map fragment is replaced by a new one; otherwise the existing one
        // is committed again.
        if (mReloadFragment) {
            mReloadFragment = false;
            /* Map-Fragment neu aufsetzen */
            mMapFragment = new CustomSupportMapFragment();
            mMapFragment.setCallback(this);
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map_container, mMapFragment);
        fragmentTransaction.commit();
    }

    /**
     * Setzt die Map auf, anhand von gespeicherten POIs.
     * @param map
     */
    public void setMap(GoogleMap map) {
        // A null map is ignored. With POIs already present they are drawn at once, otherwise
        // loadData fetches them first.
        if (map != null) {
            mMap = map;
            if (mPois != null) {
                displayFragment();
            }
            else {
                loadData();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Read by the next onStart.
        mReloadFragment = true;
    }

    /**
     * Setzt die Funktionen der Map und generiert ein paar Buttons
     */
    public void initView() {
        getActivity().setTitle(mPois.getHeader());

        if (mMap == null) {
            // Falls back to the map fragment's map when setMap has not supplied one.
            mMap = mMapFragment.getMap();
        }

        UiSettings settings = mMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        mMap.setMyLocationEnabled(true);
        // Returning false keeps the map's default behaviour of moving to the user's location; the
        // tracker only adds a settings prompt when location can't be read.
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

            @Override
            public boolean onMyLocationButtonClick() {
                GPSLocationTracker gpsLocationTracker = new GPSLocationTracker((ActivityMain) getActivity(), true);
                if (!gpsLocationTracker.canGetLocation()) {
                    gpsLocationTracker.showSettingsAlert();
                }
                return false;
            }
        });

        // With clustering, the cluster manager takes over camera changes and marker clicks. The
        // map's info window adapter becomes the manager's MarkerManager, which passes the work on
        // to the adapter set on the cluster marker collection.
        if (mPois.isClustering()) {
            mClusterManager = new ClusterManager<CustomClusterItem>(sActivity, mMap);
            mClusterManager.setRenderer(new CustomDefaultClusterRenderer());
            mMap.setOnCameraChangeListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
            mInfoWindowAdapter = new POIActionInfoWindowAdapter();
            mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(mInfoWindowAdapter);
        }
        else {
            mInfoWindowAdapter = new POIActionInfoWindowAdapter();
            mMap.setInfoWindowAdapter(mInfoWindowAdapter);
        }

        mMap.setOnInfoWindowClickListener(new POIInfoWindowClickListener());
        // A full-size transparent layer on top of the map records each touch X and returns false,
        // so the map still gets the touch.
        mMapOnTouchListener = new MapOnTouchListener();

        LinearLayout touchLayer = new LinearLayout(sActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        touchLayer.setLayoutParams(params);
        touchLayer.setOnTouchListener(mMapOnTouchListener);
        touchLayer.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));

        ((ViewGroup) mView).addView(touchLayer);

        // The route and accessory icon URLs come from the stored config, and each window copies
        // the drawables of these two hidden views.
        Config config = (Config) SharedPreferenceHelper.getInstance(sActivity).getCustomEntity(sActivity, "getConfig");

        mLeftButton = new ImageViewWithUrl(getActivity());
        mRightButton = new ImageViewWithUrl(getActivity());

        mLeftButton.setUrl(config.getIconForRouteView());
        mRightButton.setUrl(config.getIconForAccessoryView());

        // A mapId argument starts a fresh Pois load with a loading dialog and a pending loader;
        // the result comes back through setCustomEntity.
        String mapId = mArguments.getString("mapId");
        if (mapId != null) {
            showLoadingDialog();
            addPendingLoader();
            ContentManager.getInstance(sActivity).loadContent(this, Pois.class.getSimpleName(), false);
        }
    }

    /**
     * Die Map-Komponente in der FragmentgetPois Klasse wird erstellt und angezeigt.
     * Erstellt POI-Marker, wenn diese vorhanden sind.
     */
    @Override
    public void displayFragment() {
        if (mPois != null) {
            initView();

            // The user's position goes to Poi, read from the map or from fixed fallback
            // coordinates when the map has no location yet.
            Location userMyLocation = mMap.getMyLocation();

            if (null != userMyLocation) {
                double userLongitude = userMyLocation.getLongitude();
                double userLatitude = userMyLocation.getLatitude();

                Poi.setUserPosition(userLongitude, userLatitude);
            }
            else
                Poi.setUserPosition(9d, 51d);

            // Start values outside every valid latitude and longitude, so the first POI that is
            // compared replaces them.
            double minLat = 1000;
            double maxLat = -1000;
            double minLong = 1000;
            double maxLong = -1000;

            int i = 0;

            for (final Poi poi : mPois.getItems()) {
                i++;
                final MarkerOptions newMarker = new MarkerOptions();

                newMarker.position(new LatLng(poi.getLatitude(), poi.getLongitude()));

                // A single POI gets a box of ±0.01 degrees; a POI at 50/8 gives latitudes 49.99 to
                // 50.01 and longitudes 7.99 to 8.01. With more POIs, only the first five widen the
                // bounds.
                if (mPois.getItems().size() <= 1) {
                    minLat = poi.getLatitude() - 0.01;
                    maxLat = poi.getLatitude() + 0.01;
                    minLong = poi.getLongitude() - 0.01;
                    maxLong = poi.getLongitude() + 0.01;
                } else if (i <= 5) {
                    if (poi.getLatitude() > maxLat) {
                        maxLat = poi.getLatitude();
                    }
                    if (poi.getLatitude() < minLat) {
                        minLat = poi.getLatitude();
                    }
                    if (poi.getLongitude() > maxLong) {
                        maxLong = poi.getLongitude();
                    }
                    if (poi.getLongitude() < minLong) {
                        minLong = poi.getLongitude();
                    }

                }

                newMarker.title(poi.getTitle());
                try {
                    // Loading is asynchronous. The listener sets the icon on the options, which
                    // only takes effect if the marker is not yet added, and on every stored marker
                    // with the same URL.
                    if (!ImageLoader.getInstance().isInited()) {
                        StoreImageHelper.initImageLoader(sActivity);
                    }
                    ImageLoader.getInstance().loadImage(poi.getIcon(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap bmp) {
                        // Every icon is scaled to 64×64 pixels, whatever size it loaded at.
                        Bitmap scaledIcon = Bitmap.createScaledBitmap(bmp, 64, 64, false);
                            newMarker.icon(BitmapDescriptorFactory.fromBitmap(scaledIcon));

                            for (MarkerWithUrl m : mMarker) {
                                if (m.getIconUrl().equals(uri)) {
                                    m.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(scaledIcon));
                                }
                            }
                        }
                    });
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }

                // Clustered POIs become cluster items, and their markers and POI map entries are
                // made by the renderer. Plain POIs are added at once and registered here.
                if (mPois.isClustering()) {
                    CustomClusterItem markerCluster = new CustomClusterItem(newMarker.getPosition(), poi);
                    mClusterManager.addItem(markerCluster);
                } else {
                    /* Setzt den Marker auf die Map */
                    Marker marker = mMap.addMarker(newMarker);
                    MarkerWithUrl urlMarker = new MarkerWithUrl(poi.getIcon(), marker);
                    if (!mMarker.contains(marker)) {
                        mMarker.add(urlMarker);
                    }
                    // Keyed by marker id so the info window and click handler can find this POI.
                    mPOIMap.put(marker.getId(), poi);
                }

            }

            // The camera is chosen in this order: a centre from the POI list when its latitude and
            // longitude are both positive, at zoom 15; else the bounds of the POIs; else the last
            // known device location.
            if (mPois.getLatitude() > 0 && mPois.getLongitude() > 0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        mPois.getLatitude(), mPois.getLongitude()), 15));
            }

            else if (i > 0) {
                // The bounds are fitted to the full display size with 100 px padding.
                LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLong), new LatLng(maxLat, maxLong));

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();

                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 100);
                mMap.moveCamera(update);
            }

            else {
                // With no POIs, uses the last known location of the best provider, enabled or not,
                // and leaves the camera alone if there is none.
                LocationManager service = (LocationManager) getActivity().
                                            getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                String provider = service.getBestProvider(criteria, false);
                Location location = service.getLastKnownLocation(provider);
                LatLng userLocation;
                if (null != location) {
                    userLocation = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    CameraUpdate update =
                        CameraUpdateFactory.newLatLng(new LatLng(userLocation.latitude, userLocation.longitude));
                    mMap.moveCamera(update);
                }
            }
        }

        // Runs even when there are no POIs, so the options menu and loading dialog are always
        // updated.
        sActivity.registerOptionsCallback(mTabOptionsCallback);
        sActivity.supportInvalidateOptionsMenu();

        dismissDialog();
    }

    @Override
    public void setCustomEntity(CustomEntity ce) throws JSONException {
        // With POIs already shown, new data only redraws on an explicit refresh. Otherwise the
        // redraw is turned off and a notice appears when the data differ.
        if (mPois != null) {

            Pois newPois = null;
            if (ce instanceof Page) {
                mPage = (Page) ce;
                initTabOptionsCallback();
                newPois = extractPoiData();
            }
            else {
                newPois = (Pois) ce;
            }

            // mRefreshData is consumed here, so only one delivery counts as the refresh.
            if (mRefreshData) {
                mDisplayFragment = true;
                mRefreshData = false;
            }
            else {
                mDisplayFragment = false;
                if (!mPois.equals(newPois)) {
                    showCrouton(CroutonColorsHelper.getGreenStyle(), R.string.new_data_available);
                }
            }
            mPois = newPois;
        }
        else {
            // On the first delivery the fragment is always marked for display and the page is
            // tracked under the POI header.
            mDisplayFragment = true;
            if (ce instanceof Page) {
                mPage = (Page) ce;
                initTabOptionsCallback();
                mPois = extractPoiData();
            }
            else {
                mPois = (Pois) ce;
            }
            if (mPois != null) {
                trackPage(mPois.getHeader());
            }
        }
        // Queued callbacks run once, after the POIs are replaced, and are then dropped.
        for (Runnable runnable : mCallbacks) {
            runnable.run();
        }
        mCallbacks.clear();
        mLoadingData = false;
        // A null entity is reported as a failed load.
        finishPendingLoader(ce != null);
    }

    /**
     * Liefert die Einstellungen für die TabOptions / Refresh Buttons.
     */
    public void initTabOptionsCallback() {
        // With no page, the existing callback is kept.
        if (mPage != null) {
            ArrayList<Object> optionsData = readActionData(mPage.getActionData());
            mTabOptionsCallback = new TabOptionsCallback(optionsData, sActivity);
        }
    }

    /**
     * Zeigt Marker in einem Cluster Tool. Basiert auf den Google Maps Utilities.
     */
    private class CustomDefaultClusterRenderer extends DefaultClusterRenderer<CustomClusterItem> {

        public CustomDefaultClusterRenderer() {
            // Built inside initView after mMap and mClusterManager are set; both are read here.
            super(sActivity.getApplicationContext(), mMap, mClusterManager);
        }

        /**
         * Setzt Titel und Icon des Markers. Wird vor dem Marker rendern ausgeführt
         */
        @Override
        protected void onBeforeClusterItemRendered(final CustomClusterItem item, final MarkerOptions markerOptions) {
            // Sets the title and starts the icon load before the marker exists. When the bitmap
            // arrives, rendered markers whose POI uses the same URL are updated through mPOIMap.
            if (item.getPoi() != null) {
                markerOptions.title(item.getPoi().getTitle());
                try {
                    if (!ImageLoader.getInstance().isInited()) {
                        StoreImageHelper.initImageLoader(sActivity);
                    }
                    ImageLoader.getInstance().loadImage(item.getPoi().getIcon(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String uri, View view, Bitmap bmp) {
                                    Bitmap scaledIcon = Bitmap.createScaledBitmap(bmp, 64, 64, false);
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledIcon));

                                    Collection<Marker> markers = mClusterManager.getMarkerCollection().getMarkers();
                                    for (Marker m : markers) {
                                        Poi markerPoi = mPOIMap.get(m.getId());
                                        if (markerPoi != null && uri.equals(markerPoi.getIcon())) {
                                            m.setIcon(BitmapDescriptorFactory.fromBitmap(scaledIcon));

                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Wird für jeden Marker ausgeführt, wenn dieser gezeichnet wurde.
         */
        @Override
        protected void onClusterItemRendered(CustomClusterItem clusterItem, Marker marker) {

            super.onClusterItemRendered(clusterItem, marker);
            // Clustered markers get their mPOIMap entry only once rendered, so info windows and
            // clicks can find their POI.
            mPOIMap.put(marker.getId(), clusterItem.getPoi());
        }
    }

    /**
     * Objekt eines einzelnen Marker Items, mit Position und POI Objekt.
     */
    private class CustomClusterItem implements ClusterItem {
        /**
         * Position and POI are fixed at construction; the position is the marker's LatLng.
         */
        private final LatLng mPosition;
        private final Poi mPoi;

        public CustomClusterItem(LatLng pos, Poi poi) {
            this.mPosition = pos;
            this.mPoi = poi;
        }

        @Override
        public LatLng getPosition() {
            return this.mPosition;
        }

        public Poi getPoi() {
            return this.mPoi;
        }

    }

    /**
     * Speichert die Grenzen der View.
     */
    private class ViewBoundsStore {
        /**
         * Only the width is kept. For the whole window it holds references to the measures of its
         * left and right buttons.
         */
        private int width = 0;
        ViewBoundsStore leftButton = null;
        ViewBoundsStore rightButton = null;

        public ViewBoundsStore(int width, int height) {
            this.width = width;
        }

        public void addLeftButton(ViewBoundsStore button) {
            this.leftButton = button;
        }

        public void addRightButton(ViewBoundsStore button) {
            this.rightButton = button;
        }

        public int getWidth() {
            return this.width;
        }

        public ViewBoundsStore getLeftButton() {
            return this.leftButton;
        }

        public ViewBoundsStore getRightButton() {
            return this.rightButton;
        }
    }

    /**
     * Überschreibt die onTouch Funktion. Merkt sich die X-Position des letzten Touch-Events.
     */
    private class MapOnTouchListener implements android.view.View.OnTouchListener {

        /**
         * Stays 0 until the first touch; overwritten by each touch event.
         */
        private float lastX = 0;

        public float getLastX() {
            return this.lastX;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            lastX = event.getX();
            return false;

        }

    }

    /**
     * Berechnet, wie groß die Touch-Ränder sein sollen, und was ausgeführt wird, wenn ein Touchevent durchgeführt
     * wird
     */
    private class POIInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
        @Override
        public void onInfoWindowClick(Marker marker) {
            LatLng markerPosition = marker.getPosition();
            // The marker's screen X is the horizontal centre of its info window and the base for
            // the button bounds.
            Point markerPositionOnScreen = mMap.getProjection().toScreenLocation(markerPosition);
            ViewBoundsStore bounds = mInfoWindowAdapter.getBoundsFor(marker);
            // Until the offscreen copy has been laid out there are no bounds, and the click does
            // nothing.
            if (bounds != null) {
                // Worked case: marker at x=500, window width 300, buttons 60 wide. The left area
                // ends at 500−150+60=410 and the right area starts at 500+150−60=590. A touch at
                // 400 runs the left action, 600 the right, 450 neither.
                int leftButtonRightBound = 0;
                int rightButtonLeftBound = 0;

                if (bounds.getLeftButton() != null) {
                    leftButtonRightBound = markerPositionOnScreen.x - bounds.getWidth() / 2
                            + bounds.getLeftButton().getWidth();
                }
                if (bounds.getRightButton() != null) {
                    rightButtonLeftBound = markerPositionOnScreen.x + bounds.getWidth() / 2
                            - bounds.getRightButton().getWidth();
                }

                float userX = mMapOnTouchListener.getLastX();

                if (userX < leftButtonRightBound) {
                    onLeftButtonClick(marker);
                }
                if (userX > rightButtonLeftBound) {
                    onRightButtonClick(marker);
                }
            }
        }

        private void onLeftButtonClick(Marker marker) {
            // The POI is looked up by marker id in mPOIMap.
            Poi poi = mPOIMap.get(marker.getId());
            Action action = poi.getLeftAction();
            handleAction(action);
        }

        private void onRightButtonClick(Marker marker) {
            Poi poi = mPOIMap.get(marker.getId());
            Action action = poi.getRightAction();
            handleAction(action);

        }

        private void handleAction(Action action) {
            try {
                // The action runs with the activity as its context and a null view; any exception
                // is printed and swallowed.
                action.setContext(sActivity);
                action.click(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zeigt beim Anklicken eines Markers den Titel und bis zu zwei Icons an.
     */
    private class POIActionInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Measured window layout per marker, written by the layout listener and read by the click
         * listener.
         */
        private HashMap<Marker, ViewBoundsStore> boundsMap = new HashMap<Marker, ViewBoundsStore>();

        public POIActionInfoWindowAdapter() {
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here lets getInfoWindow provide the whole window, frame included.
            return null;
        }

        /**
         * Output View wird für den Marker erstellt.
         */
        private View generateView(Marker marker) {
            // The POI is looked up by marker id. A button whose action is null is hidden with
            // GONE, so it takes no space and measures 0 wide.
            View outputView = View.inflate(getActivity(), R.layout.fragment_map_item_info_window, null);
            outputView.setBackgroundDrawable(new SpeechBubbleView());

            TextView title = (TextView) outputView.findViewById(R.id.mapTitle);
            title.setText(mPOIMap.get(marker.getId()).getTitle());

            Poi poi = mPOIMap.get(marker.getId());
            Action leftAction = poi.getLeftAction();
            Action rightAction = poi.getRightAction();

            ImageViewWithUrl leftButton = (ImageViewWithUrl) outputView.findViewById(R.id.buttonLeft);
            ImageViewWithUrl rightButton = (ImageViewWithUrl) outputView.findViewById(R.id.buttonRight);

            if (leftAction != null) {
                leftButton.setImageDrawable(mLeftButton.getDrawable());
            } else {
                leftButton.setVisibility(View.GONE);
            }
            if (rightAction != null) {
                rightButton.setImageDrawable(mRightButton.getDrawable());
            } else {
                rightButton.setVisibility(View.GONE);
            }

            return outputView;
        }


        /**
         * Berechnet die Dimensionen des Outputs
         */
        private void measureOutputView(View outputView, final Marker marker) {
            // The sizes are only known after layout, so they are read in a global layout listener
            // and stored per marker.
            final LinearLayout layout = (LinearLayout) outputView.findViewById(R.id.buttonContainer);
            ViewTreeObserver observer = layout.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.setBackgroundDrawable(new SpeechBubbleView());

                    // Keyed by the marker, so a later measure of the same marker replaces the
                    // earlier one.
                    ViewBoundsStore store = new ViewBoundsStore(layout.getWidth(), layout.getHeight());
                    ImageViewWithUrl leftButton = (ImageViewWithUrl) layout.findViewById(R.id.buttonLeft);
                    ImageViewWithUrl rightButton = (ImageViewWithUrl) layout.findViewById(R.id.buttonRight);

                    ViewBoundsStore storeLeftButton = new ViewBoundsStore(leftButton.getWidth(), leftButton.getHeight());
                    ViewBoundsStore storeRightButton =
                            new ViewBoundsStore(rightButton.getWidth(), rightButton.getHeight());
                    store.addLeftButton(storeLeftButton);
                    store.addRightButton(storeRightButton);

                    boundsMap.put(marker, store);

                }
            });

        }

        @SuppressWarnings("deprecation")
        @Override
        public View getInfoWindow(Marker marker) {
            // The map draws the returned view as a static image and gives it no layout that can be
            // read. An identical copy is added to the offscreen container, and its measured sizes
            // stand in for the shown window.
            LinearLayout offscreen = (LinearLayout) mView.findViewById(R.id.offscreen);
            /* Eine zweite Kopie wird offscreen eingehängt, um ihre Maße zu ermitteln */
            View outputView = generateView(marker);
            View offscreenView = generateView(marker);

            offscreen.addView(offscreenView);
            measureOutputView(offscreenView, marker);
            return outputView;

        }

        /**
         * Null until the offscreen copy for this marker has been laid out.
         */
        public ViewBoundsStore getBoundsFor(Marker marker) {
            return this.boundsMap.get(marker);
        }

    } /* Ende der POIActionInfoWindowAdapter Klasse */

} /* Ende der Fragment Klasse */
