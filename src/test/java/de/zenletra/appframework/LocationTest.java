package de.zenletra.appframework;

import static de.zenletra.appframework.SliderAndTilesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.views.TableRadiusSearchFormItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationTest extends AppTestCase {

    @Test
    public void gpsButtonOfRadiusSearchUsesDeviceLocationOrAsksToSwitchItOn() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Suche");
        waitFor(() -> find(main.getCurrentFragment().getView(), TableRadiusSearchFormItemView.class) != null
                && find(main.getCurrentFragment().getView(), TableRadiusSearchFormItemView.class).findViewById(1337) != null);
        TableRadiusSearchFormItemView radius = find(main.getCurrentFragment().getView(), TableRadiusSearchFormItemView.class);
        TextView place = (TextView) radius.findViewById(1337);

        ShadowLocationManager locationManager = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        Location kulmbach = new Location(LocationManager.GPS_PROVIDER);
        kulmbach.setLatitude(50.10);
        kulmbach.setLongitude(11.45);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, kulmbach);
        radius.findViewById(R.id.radius_search_form_gps_button).performClick();
        waitFor(() -> place.getText().length() > 0);
        assertEquals("Kulmbach, Bayern, Deutschland", place.getText().toString());
        assertTrue(((String) radius.getFormData()).startsWith("50.1;11.45;"));

        // location off: no position, the user is asked to switch it on
        locationManager.setLocationEnabled(false);
        radius.findViewById(R.id.radius_search_form_gps_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
