package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import de.zenletra.appframework.helper.ActionHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Actions that hand over to another app: phoneCall, contactAdd, calenderAdd, appLink, and the
 * showActionOverlay offering them.
 */
public class IntentActionsTest extends ActionTestCase {

    private static final String APP_FALLBACK = "http://localhost:8089/images/app.png";

    @Test
    public void itemsStartDialerContactEditorAndCalendar() throws Exception {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Kontakt");
        View contact = waitForText(main, "Kontakt speichern");

        tap(main, findText(contact, "Anrufen", true));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0921000000", dial.getDataString());

        tap(main, findText(contact, "Kontakt speichern", true));
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, insert.getType());
        assertEquals("Anna Müller", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("0170000000", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Opernstraße 22 95444 Bayreuth", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));

        clickDrawerItem(main, "Termine");
        tap(main, findText(waitForText(main, "In den Kalender"), "In den Kalender", true));
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Weihnachtsmarkt", event.getStringExtra("title"));
        assertEquals("Maximilianstraße, Bayreuth", event.getStringExtra("eventLocation"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY).parse("2025-11-24 11:00:00").getTime(),
                event.getLongExtra("beginTime", 0));
    }

    @Test
    public void contactWithOnlyALastNameOpensTheContactEditor() throws Exception {
        ActivityMain main = startApp();
        ActionHelper.getAction(new JSONObject("{name: contactAdd, params: {lastName: 'Müller'}}"), main).click(null);
        assertEquals("Müller", shadowOf(main).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void actionOverlayListsItsActionsAndRunsTheChosenOne() {
        ActivityMain main = startApp();
        View page = openOperaHouse(main);

        clickItem(page, "Teilen und Kontakt");
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Anrufen", "Kontakt speichern", "In der App öffnen"),
                texts(overlay.findViewById(de.zenletra.appframework.dev.R.id.defaultLayoutContainer)));
        clickItem(overlay.getWindow().getDecorView(), "In der App öffnen");
        assertFalse(overlay.isShowing());
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("bayreuth-app://page/21", link.getDataString());

        // the page's "Teilen" menu offers the same actions as menu items
        selectMenuItem(main, "Anrufen");
        assertEquals("tel:0921000000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void appLinkOpensFallbackAddressWhenNoAppHandlesItsScheme() {
        ActivityMain main = startApp();
        View page = openOperaHouse(main);
        // only a browser is installed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(APP_FALLBACK)), browser);

        clickItem(page, "Teilen und Kontakt");
        clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "In der App öffnen");
        assertEquals(APP_FALLBACK, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
