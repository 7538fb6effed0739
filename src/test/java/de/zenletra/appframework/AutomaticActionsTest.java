package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The automatic actions of the news page: showAdvertisementOverlay and hideItemsWhenOffline.
 */
public class AutomaticActionsTest extends ActionTestCase {

    @Test
    public void newsPageShowsInterstitialAndHidesAdGroupWhileOffline() {
        PublisherInterstitialAd.getShownAdUnitIds().clear();
        ActivityMain main = startApp();
        clickDrawerItem(main, "Aktuelles");
        View page = waitForText(main, "Anzeige");
        assertEquals(Arrays.asList("/0000000/sample_interstitial"), PublisherInterstitialAd.getShownAdUnitIds());

        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
        assertFalse(texts(page).contains("Anzeige"));
        assertTrue(texts(page).contains("Opernhaus wieder geöffnet"));

        connectivity.setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
        assertTrue(texts(page).contains("Anzeige"));
    }
}
