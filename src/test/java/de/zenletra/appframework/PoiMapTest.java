package de.zenletra.appframework;

import static de.zenletra.appframework.SliderAndTilesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Poi;
import de.zenletra.appframework.entities.Pois;
import de.zenletra.appframework.fragments.FragmentgetPois;
import de.zenletra.appframework.views.ListWithMultipleTilesItemView;
import de.zenletra.appframework.views.TableEeGeoItemView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The POI map (drawer "Stadtplan", getPois 5) and the eeGeo map, on a screen wide enough to show the POIs. */
@Config(qualifiers = "w480dp-h800dp")
public class PoiMapTest extends ActionTestCase {

    @Test
    public void poisAreMarkersWhoseInfoWindowButtonsRunThePoiActions() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Stadtplan");
        waitFor(() -> map(main) != null && map(main).getMarkers().size() == 5);
        GoogleMap map = map(main);
        Set<String> titles = new HashSet<>();
        Marker opera = null;
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            opera = "Markgräfliches Opernhaus".equals(marker.getTitle()) ? marker : opera;
        }
        assertEquals(new HashSet<>(Arrays.asList("Markgräfliches Opernhaus", "Neues Schloss",
                "Richard-Wagner-Festspielhaus", "Eremitage", "Universität Bayreuth")), titles);

        View window = map.clickMarker(opera);
        assertTrue(texts(window).contains("Markgräfliches Opernhaus"));
        waitFor(() -> true);

        // the window is drawn centred above the marker: tap its left (route) button, then its right button
        View fragmentView = main.getCurrentFragment().getView();
        View measured = ((ViewGroup) fragmentView.findViewById(R.id.offscreen)).getChildAt(0);
        Point at = map.getProjection().toScreenLocation(opera.getPosition());
        float left = at.x - measured.getWidth() / 2f;
        touch(fragmentView, left + measured.findViewById(R.id.buttonLeft).getWidth() / 2f);
        map.clickInfoWindow(opera);
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("geo:49.9445,11.5783?q=49.9445,11.5783", route.getDataString());

        touch(fragmentView, left + measured.getWidth() - measured.findViewById(R.id.buttonRight).getWidth() / 2f);
        map.clickInfoWindow(opera);
        waitFor(() -> !(main.getCurrentFragment() instanceof FragmentgetPois));
        waitForPage(main);
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Markgräfliches Opernhaus"));

        // a page with a POI list item (start page tile "Sehenswürdigkeiten") shows that item's POIs
        clickDrawerItem(main, "Startseite");
        waitFor(() -> main.getCurrentFragment().getView() != null
                && find(main.getCurrentFragment().getView(), ListWithMultipleTilesItemView.class) != null);
        GridView tiles = (GridView) find(main.getCurrentFragment().getView(), ListWithMultipleTilesItemView.class)
                .findViewById(R.id.list_element);
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        waitFor(() -> map(main) != null && map(main).getMarkers().size() == 2);
        Marker cave = map(main).getMarkers().get(0);
        assertEquals("Teufelshöhle", cave.getTitle());
        map(main).clickMarker(cave);
        waitFor(() -> true);
        map(main).clickInfoWindow(cave);
        assertEquals("geo:49.7726,11.4092?q=49.7726,11.4092", shadowOf(main).getNextStartedActivity().getDataString());

        // the map took the place of its page: back leads to the start page
        main.onBackPressed();
        waitFor(() -> main.getCurrentFragment().getView() != null
                && find(main.getCurrentFragment().getView(), ListWithMultipleTilesItemView.class) != null);
        waitFor(() -> true);
        assertTrue(map(main) == null);
    }

    @Test
    public void eeGeoPageShowsItsPoisWhoseMarkersRunThePoiActions() {
        ActivityMain main = startApp();
        clickItem(waitForText(main, "Festspielhaus-Führung"), "Festspielhaus-Führung");
        clickItem(waitForText(main, "Parkplätze am Festspielhaus"), "Parkplätze am Festspielhaus");
        waitFor(() -> eeGeoMap(main) != null && !eeGeoMap(main).getMarkers().isEmpty());
        assertEquals("Festspielhügel in 3D", main.getTitle().toString());
        GoogleMap map = eeGeoMap(main);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Richard-Wagner-Festspielhaus", map.getMarkers().get(0).getTitle());

        map.clickMarker(map.getMarkers().get(0));
        waitForText(main, "Führung durch das Festspielhaus");
    }

    @Test
    public void poiDistancesAreMetresOnTheEarth() {
        // the user at the Markgräfliches Opernhaus, 1.7 km from the Festspielhaus
        Poi.setUserPosition(11.5783, 49.9445);
        Poi festival = new Poi();
        festival.setLatitude("49.9597");
        festival.setLongitude("11.5797");
        assertEquals(1693, festival.getUserDistance(), 1);
        Poi.setUserPosition(null);
    }

    @Test
    public void freshPoisWithAnAddedPoiDifferFromTheCachedOnes() throws Exception {
        // as the map compares the POIs it shows with those it has just loaded
        Pois cached = new Pois();
        cached.setJsonObject(new JSONObject("{\"method\": \"getPois\", \"data\": {\"items\": [{\"poiId\": 1}]}}"));
        Pois fresh = new Pois();
        fresh.setJsonObject(new JSONObject("{\"method\": \"getPois\", \"data\": {\"items\": [{\"poiId\": 1}, {\"poiId\": 2}]}}"));
        assertFalse(cached.equals(fresh));
    }

    @Test
    public void clusteredMarkersKeepTheIconsOfTheirOwnPois() {
        ActivityMain main = startApp();
        // the four icons, each of its own colour, are loaded already, as after an earlier visit of the map
        ImageSize size = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(ImageLoader.getInstance(), "configuration"), "getMaxImageSize");
        String[] names = {"theater", "castle", "park", "university"};
        for (int i = 0; i < names.length; i++) {
            Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            icon.eraseColor(0xff000000 + i * 0x40);
            ImageLoader.getInstance().getMemoryCache().put(MemoryCacheUtils.generateKey("http://localhost:8089/images/poi_"
                    + names[i] + ".png", size), icon);
        }
        clickDrawerItem(main, "Stadtplan");
        waitFor(() -> map(main) != null && map(main).getMarkers().size() == 5);
        Set<Integer> icons = new HashSet<>();
        for (Marker marker : map(main).getMarkers()) {
            Bitmap icon = ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "mIcon"), "mBitmap");
            icons.add(icon.getPixel(0, 0));
        }
        assertEquals(4, icons.size());
    }

    @Test
    public void pageDeliveredAgainToItsMapKeepsItsPois() throws Exception {
        ActivityMain main = startApp();
        waitFor(() -> find(main.getCurrentFragment().getView(), ListWithMultipleTilesItemView.class) != null);
        GridView tiles = (GridView) find(main.getCurrentFragment().getView(), ListWithMultipleTilesItemView.class)
                .findViewById(R.id.list_element);
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        waitFor(() -> map(main) != null && map(main).getMarkers().size() == 2);
        // a refresh hands the page over again, as the ContentManager does
        FragmentgetPois fragment = (FragmentgetPois) main.getCurrentFragment();
        fragment.setCustomEntity(fragment.getPage());
        Pois pois = ReflectionHelpers.getField(fragment, "mPois");
        assertEquals(2, pois.getItems().size());
    }

    @Test
    @Config(shadows = MissingPlayServices.class)
    public void mapOffersToInstallMissingPlayServices() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Stadtplan");
        waitFor(() -> main.getCurrentFragment() instanceof FragmentgetPois);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("Play services fehlen"));
    }

    /** A device without Google Play services: their error dialog offers to install them. */
    @Implements(GooglePlayServicesUtil.class)
    public static class MissingPlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return 1; // SERVICE_MISSING
        }

        @Implementation
        protected static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
            return new AlertDialog.Builder(activity).setMessage("Play services fehlen").create();
        }
    }

    /** The map of the eeGeo page's item, once it is shown. */
    private static GoogleMap eeGeoMap(ActivityMain main) {
        View page = main.getCurrentFragment().getView();
        ViewGroup content = page == null ? null : (ViewGroup) page.findViewById(R.id.pageContent);
        if (content == null || !(content.getChildAt(0) instanceof TableEeGeoItemView)) {
            return null;
        }
        return ((MapView) content.getChildAt(0).findViewById(R.id.mapView)).getMap();
    }

    private static GoogleMap map(ActivityMain main) {
        if (!(main.getCurrentFragment() instanceof FragmentgetPois)) {
            return null;
        }
        Fragment map = main.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.map_container);
        return map == null ? null : ((SupportMapFragment) map).getMap();
    }

    /** A finger put down at x on the map. */
    private static void touch(View fragmentView, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0);
        fragmentView.dispatchTouchEvent(down);
        down.recycle();
    }
}
