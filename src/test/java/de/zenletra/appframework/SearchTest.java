package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentGPSSearchResults;
import de.zenletra.appframework.fragments.FragmentgetSearchResult;
import de.zenletra.appframework.views.TableButtonFormItemView;
import de.zenletra.appframework.views.TableRadiusSearchFormItemView;
import de.zenletra.appframework.views.TableSearchTextFormItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The search page (getPage 4): text search, and the radius search with its place search and device location. */
public class SearchTest extends AppTestCase {

    @Test
    public void textSearchListsTheMatchingItemsOnly() {
        ActivityMain main = openSearchPage();
        ((EditText) find(main.getCurrentFragment().getView(), TableSearchTextFormItemView.class).findViewById(1337))
                .setText("Plassenburg");
        List<String> results = submit(main, "Suchen");
        assertTrue(results.contains("Plassenburg Kulmbach"));
        assertFalse(results.contains("Bamberger Dom"));
    }

    @Test
    public void typedAddressListsPlacesAndTheChosenOneSearchesWithinTheRadius() {
        ActivityMain main = openSearchPage();
        ListView places = typePlace(main, "Bayreuth", 4);
        List<String> titles = titles(places);
        assertEquals(new HashSet<>(Arrays.asList("Bayreuth", "Bindlach", "Creußen", "Pegnitz")), new HashSet<>(titles));

        int chosen = titles.indexOf("Bayreuth");
        places.performItemClick(places.getAdapter().getView(chosen, null, places), chosen, 0);
        waitFor(() -> radiusField(main) != null
                && "Bayreuth, Bayern, Deutschland".equals(radiusField(main).getText().toString()));

        // default radius 10 km around Bayreuth: the Eremitage, not Kulmbach (about 20 km)
        List<String> results = submit(main, "Im Umkreis suchen");
        assertTrue(results.contains("Eremitage"));
        assertFalse(results.contains("Plassenburg Kulmbach"));
    }

    @Test
    public void deviceLocationFillsInItsAddress() {
        ActivityMain main = openSearchPage();
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(49.76);
        location.setLongitude(11.55);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);

        radiusItem(main).findViewById(R.id.radius_search_form_gps_button).performClick();
        waitFor(() -> "Pegnitz, Bayern, Deutschland".equals(radiusField(main).getText().toString()));
    }

    @Test
    public void unknownAddressListsNoPlaceAndLocationOffAsksToOpenTheSettings() {
        ActivityMain main = openSearchPage();
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        radiusItem(main).findViewById(R.id.radius_search_form_gps_button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        ListView places = typePlace(main, "Bayreuth", 4);
        ((EditText) gpsSearch(main).getView().findViewById(1337)).setText("Atlantis");
        waitFor(() -> places.getAdapter().getCount() == 0);
    }

    @Test
    public void placeSearchShowsTheLoadedBackground() {
        ActivityMain main = openSearchPage();
        radiusField(main).performClick();
        waitFor(() -> gpsSearch(main) != null && gpsSearch(main).getView() != null);
        waitForAsyncTasks();
        assertNotNull(((BitmapDrawable) gpsSearch(main).getView().findViewById(R.id.wholeSearchLayout).getBackground())
                .getBitmap());
    }

    @Test
    public void placeSearchThatGetsNoAnswerEndsItsLoading() {
        ActivityMain main = openSearchPage();
        ListView places = typePlace(main, "Bayreuth", 4);
        mServer.stop();
        ((EditText) gpsSearch(main).getView().findViewById(1337)).setText("Pegnitz");
        waitFor(() -> places.getAdapter().getCount() == 0);
        assertEquals(View.GONE, main.findViewById(R.id.activityProgressBar).getVisibility());
    }

    private ActivityMain openSearchPage() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Suche");
        waitFor(() -> radiusField(main) != null);
        return main;
    }

    /** Taps the radius search field and types the address into the place search; waits for count places. */
    private static ListView typePlace(ActivityMain main, String address, int count) {
        radiusField(main).performClick();
        waitFor(() -> gpsSearch(main) != null && gpsSearch(main).getView() != null);
        View view = gpsSearch(main).getView();
        view.findViewById(1337).requestFocus();
        ((EditText) view.findViewById(1337)).setText(address);
        ListView places = (ListView) view.findViewById(R.id.gps_result_list);
        waitFor(() -> places.getAdapter().getCount() == count);
        return places;
    }

    private static Fragment gpsSearch(ActivityMain main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return fragment instanceof FragmentGPSSearchResults ? fragment : null;
    }

    /** Clicks the form button with the title and returns the texts of the search result page. */
    private static List<String> submit(ActivityMain main, String title) {
        View content = main.getCurrentFragment().getView();
        for (View button : findAll(content, TableButtonFormItemView.class)) {
            if (texts(button).contains(title)) {
                button.findViewById(R.id.border).performClick();
                waitFor(() -> main.getCurrentFragment() instanceof FragmentgetSearchResult);
                waitForPage(main);
                return texts(main.getCurrentFragment().getView());
            }
        }
        throw new AssertionError("no button " + title);
    }

    private static TableRadiusSearchFormItemView radiusItem(ActivityMain main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        View content = shown == null ? null : shown.getView();
        return content == null ? null : find(content, TableRadiusSearchFormItemView.class);
    }

    private static EditText radiusField(ActivityMain main) {
        return radiusItem(main) == null ? null : (EditText) radiusItem(main).findViewById(1337);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return titles;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
