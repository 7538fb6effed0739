package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetFacebookStatusArchives;
import de.zenletra.appframework.fragments.FragmentgetImpressum;
import de.zenletra.appframework.fragments.FragmentgetPrivacyPolicy;
import de.zenletra.appframework.fragments.FragmentgetRemoteFunctionCall;
import de.zenletra.appframework.fragments.FragmentshowWebView;

import java.util.List;

import org.junit.Test;

public class ScreensTest extends AppTestCase {

    /** Drawer item, the screen it opens, one text shown there (or the screen's title). */
    private static final Object[][] SCREENS = {
        {"Impressum", FragmentgetImpressum.class, "0921 000000"},
        {"Datenschutz", FragmentgetPrivacyPolicy.class, "Anonyme Nutzungsstatistik erlauben"},
        {"Wetter", FragmentgetRemoteFunctionCall.class, "Heute: 23 °C, sonnig"},
        {"Facebook", FragmentgetFacebookStatusArchives.class, "Die Anmeldung zum Bürgerfest ist geöffnet."},
        {"Webcam", FragmentshowWebView.class, "Webcam Marktplatz"},
    };

    @Test
    public void drawerItemsOpenTheirScreens() {
        ActivityMain main = startApp();
        for (Object[] screen : SCREENS) {
            clickDrawerItem(main, (String) screen[0]);
            waitFor(() -> ((Class<?>) screen[1]).isInstance(main.getCurrentFragment()) && shown(main).contains(screen[2]));
        }
        WebView webView = (WebView) main.findViewById(R.id.webview);
        assertEquals("http://localhost:8089/images/webcam.png", shadowOf(webView).getLastLoadedUrl());
        // leaving the web view
        clickDrawerItem(main, "Impressum");
        waitFor(() -> main.getCurrentFragment() instanceof FragmentgetImpressum);
    }

    @Test
    public void privacyCheckboxSwitchesAnalyticsOptOut() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Datenschutz");
        waitFor(() -> checkBox(main) != null);
        assertTrue(checkBox(main).isChecked());

        checkBox(main).performClick();
        assertTrue(GoogleAnalytics.getInstance(main).getAppOptOut());
        // shown again, the page keeps the choice
        clickDrawerItem(main, "Impressum");
        clickDrawerItem(main, "Datenschutz");
        waitFor(() -> checkBox(main) != null);
        assertFalse(checkBox(main).isChecked());

        checkBox(main).performClick();
        assertFalse(GoogleAnalytics.getInstance(main).getAppOptOut());
    }

    @Test
    public void backReturnsToThePreviousPage() {
        ActivityMain main = startApp();
        waitFor(() -> shown(main).contains("Festspielhaus-Führung"));
        clickPageItem(main, "Festspielhaus-Führung");
        waitFor(() -> shown(main).contains("Führung durch das Festspielhaus"));

        main.onBackPressed();
        waitFor(() -> shown(main).contains("Aktuelles aus der Stadt") && shown(main).contains("Bayreuth entdecken"));
        assertFalse(shown(main).contains("Führung durch das Festspielhaus"));
    }

    /** The texts of the current screen and its title. */
    private static List<String> shown(ActivityMain main) {
        List<String> shown = texts(main.findViewById(R.id.fragmentContainer));
        shown.add(main.getTitle().toString());
        return shown;
    }

    private static void clickPageItem(ActivityMain main, String text) {
        ViewGroup content = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (texts(content.getChildAt(i)).contains(text)) {
                content.getChildAt(i).findViewById(R.id.border).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static CheckBox checkBox(ActivityMain main) {
        View page = main.getCurrentFragment().getView();
        return page == null ? null : (CheckBox) page.findViewById(R.id.checkBox);
    }
}
