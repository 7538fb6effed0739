package de.zenletra.appframework;

import static de.zenletra.appframework.FormTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.fragments.FragmentgetDynamicPage;
import de.zenletra.appframework.fragments.FragmentshowWebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * Actions that show pages and move on the back stack: showDynamicPage, showTableView, goBack, showNextPage,
 * showFilters with updateTableViewWithFilters, showWebView, showMessageAndEmptyCurrentBackstack.
 */
public class PageActionsTest extends ActionTestCase {

    @Test
    public void itemsOpenDynamicPageAndTablePageOnTheBackStack() {
        ActivityMain main = startApp();
        clickItem(waitForText(main, "Aktuelles aus der Stadt"), "Aktuelles aus der Stadt");
        View news = waitForText(main, "Opernhaus wieder geöffnet");
        assertTrue(main.getCurrentFragment() instanceof FragmentgetDynamicPage);

        clickItem(news, "Opernhaus wieder geöffnet");
        waitForText(main, "Teilen und Kontakt");
        assertEquals(21, main.getCurrentFragment().getPageId());
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void goBackReturnsToThePreviousPageWithItsMessage() {
        ActivityMain main = startApp();
        clickItem(openOperaHouse(main), "Zurück");
        waitForText(main, "Opernhaus wieder geöffnet");
        assertTrue(main.getCurrentFragment() instanceof FragmentgetDynamicPage);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer)).contains("Danke für Ihren Besuch im Opernhaus."));
    }

    @Test
    public void nextPageIsAppendedWhenItsItemScrollsIntoSight() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Termine");
        View page = waitForText(main, "02.08. Führung Festspielhaus – Grüner Hügel");
        ScrollView scroll = (ScrollView) page.findViewById(R.id.root_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // the window's draw pass reports the scroll; Robolectric does not draw
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");

        waitForText(main, "06.09. Altstadtfest – Sternplatz");
        View list = findText(page, "06.09. Altstadtfest – Sternplatz", false);
        while (!(list instanceof AbsListView)) {
            list = (View) list.getParent();
        }
        assertEquals(5, ((AbsListView) list).getCount());
    }

    @Test
    public void nextPageAfterAGroupWithoutIdIsAppendedAsItsOwnGroup() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Termine");
        View page = waitForText(main, "02.08. Führung Festspielhaus – Grüner Hügel");
        // the last group as a server sends it without groupId
        List<GroupMap> groups = main.getCurrentFragment().getGroupMaps();
        groups.get(groups.size() - 1).setGroupId(null);
        ScrollView scroll = (ScrollView) page.findViewById(R.id.root_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");

        waitForText(main, "15.08. Open Air in der Eremitage");
        assertEquals(3, main.getCurrentFragment().getGroupMaps().size());
    }

    @Test
    public void filterMenuOpensFilterFormWhoseValuesLoadThePageAgain() throws Exception {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Termine");
        waitForText(main, "Termine filtern");
        selectMenuItem(main, "Filter");
        View filters = waitForText(main, "Filter anwenden");
        assertEquals(33, main.getCurrentFragment().getPageId());
        // back from the background the page is built again: the list counts only its shown ticks (at most 2)
        item(main, "Innenstadt").findViewById(R.id.checkBox).performClick();
        item(main, "Grüner Hügel").findViewById(R.id.checkBox).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> true);
        filters = waitForText(main, "Filter anwenden");
        CompoundButton stGeorgen = (CompoundButton) item(main, "St. Georgen").findViewById(R.id.checkBox);
        stGeorgen.performClick();
        assertTrue(stGeorgen.isChecked());

        ((CompoundButton) filters.findViewById(R.id.switcher)).performClick();
        clickItem(filters, "Filter anwenden");
        waitForText(main, "Termine filtern");
        assertEquals(3, main.getCurrentFragment().getPageId());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        JSONObject filtered = null;
        for (JSONObject call : mServer.getCalls()) {
            if (call.getJSONObject("params").has("formData")) {
                filtered = call.getJSONObject("params");
            }
        }
        assertEquals("3", filtered.getString("pageId"));
        assertEquals(true, new JSONArray(filtered.getString("formData")).getJSONObject(0).get("value"));
    }

    @Test
    public void webViewItemLoadsItsAddress() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Aktuelles");
        clickItem(waitForText(main, "Pressemitteilung"), "Pressemitteilung");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FragmentshowWebView);
        assertEquals("http://localhost:8089/images/pressemitteilung.png",
                shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Pressemitteilung", main.getTitle());
    }

    @Test
    public void sentRegistrationShowsItsMessageOnTheFirstPageOfTheEmptiedBackStack() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Termine");
        clickRow(waitForText(main, "11.07. Bürgerfest – Innenstadt"), "11.07. Bürgerfest – Innenstadt");
        clickItem(waitForText(main, "Jetzt anmelden"), "Jetzt anmelden");
        clickItem(waitForText(main, "Anmelden"), "Unterschrift");

        // sign on the signature screen, which pauses the app until it is saved
        Intent signing = shadowOf(main).getNextStartedActivity();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ActivitySignature signature = Robolectric.buildActivity(ActivitySignature.class, signing).setup().get();
        View pad = signature.findViewById(R.id.signatureView);
        long time = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 90, 30, 0));
        signature.findViewById(R.id.signatureSaveButton).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> true);

        View form = waitForText(main, "Anmelden");
        ((EditText) form.findViewById(1337)).setText("Anna Müller");
        clickItem(form, "Wunschtermin");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        clickItem(form, "Anmelden");

        waitForText(main, "Termine filtern");
        assertEquals(3, main.getCurrentFragment().getPageId());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer)).contains("Danke für Ihre Anmeldung!"));
    }
}
