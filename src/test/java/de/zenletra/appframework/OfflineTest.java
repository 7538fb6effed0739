package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zenletra.appframework.contenthandler.BackgroundFetcher;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.OfflineCalls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class OfflineTest extends AppTestCase {

    @Test
    public void storedPagesAreShownWhenStartedOffline() {
        // the first start stores the first page, the second one also config and navigation (config is known by then)
        startApp();
        startApp();

        goOffline();
        ActivityMain main = startApp();
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Willkommen"));

        // a page never loaded: nothing stored to show
        clickDrawerItem(main, "Kontakt");
        String noInternet = main.getString(R.string.no_internet);
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer)).contains(noInternet));
        assertEquals(0, ((ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent)).getChildCount());
    }

    @Test
    public void oneOnlineStartIsEnoughToStartOffline() {
        // config and navigation of the first start are only in the preferences, not yet in the database
        startApp();
        goOffline();
        ActivityMain main = startApp();
        assertTrue(texts(main.findViewById(R.id.drawerList)).contains("Kontakt"));
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Willkommen"));
    }

    @Test
    public void firstStartOfflineStaysOnSplashWithMessage() {
        goOffline();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TextView message = (TextView) splash.findViewById(R.id.splashMessage);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.no_internet), message.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineLoadingKeepsEntitiesByClassAndEndsOnCallsWithoutMethods() throws Exception {
        ActivityMain main = startApp();
        SharedPreferences prefs = main.getSharedPreferences("AppFramework.Preferences", Context.MODE_PRIVATE);
        waitFor(() -> prefs.contains("getOfflineCalls"));
        // the page's loaders are done: the offline calls are loaded in a batch (FragmentgetPage.finishPendingLoader)
        BackgroundFetcher fetcher = BackgroundFetcher.getInstance(main);
        fetcher.restartLoading();
        waitFor(() -> prefs.contains("lastSync"));
        for (String key : prefs.getAll().keySet()) {
            assertFalse(key, key.startsWith("get{"));
        }
        assertTrue(prefs.contains("getImpressum"));

        // offline calls without a method list (the CMS can't be reached), handed over as DownloadManager does
        fetcher.setCustomEntity(new OfflineCalls());
        fetcher.loadNext();
    }

    /** The device loses its network: no server answers. */
    private void goOffline() {
        mServer.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
