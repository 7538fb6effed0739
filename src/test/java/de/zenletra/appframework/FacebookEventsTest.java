package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.Session;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.ActionHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The Facebook events of the sample app against the stand-in graph stubs/facebook-graph.json (user "me" 100001). */
public class FacebookEventsTest extends AppTestCase {

    private static final String PLACEHOLDER = "Noch keine Zusagen von Freunden.";

    /** The stand-in's active session lives as long as the process: each test starts signed out. */
    @Before
    @After
    public void signOut() {
        Session.setActiveSession(null);
    }

    @Test
    public void participatingSignsInAndTheEventShowsTheAttendeesFriendsFirst() {
        ActivityMain main = startApp();
        openEvent(main, "Sommerfest");
        waitFor(() -> pageTexts(main).contains(PLACEHOLDER));
        clickPageItem(main, "Ich nehme teil");
        waitFor(() -> pageTexts(main).contains("Du nimmst teil"));
        assertTrue(Session.getActiveSession().isOpened());

        // shown again: the user attends; friend 100002 first, then 100004 and the user
        main.onBackPressed();
        openEvent(main, "Sommerfest");
        ViewGroup faces = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.container);
        waitFor(() -> faces.getChildCount() == 3 && pageTexts(main).contains("Du nimmst teil"));
        faces.getChildAt(0).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("http://localhost/facebook/100002", shadowOf(main).getNextStartedActivity().getDataString());

        // tapped again the user declines
        clickPageItem(main, "Du nimmst teil");
        waitFor(() -> pageTexts(main).contains("Ich nehme teil") && pageTexts(main).contains(PLACEHOLDER));
    }

    @Test
    public void participatingAtSignInIsSentOnceSoTheNextTapDeclines() {
        ActivityMain main = startApp();
        openEvent(main, "Sommerfest");
        clickPageItem(main, "Ich nehme teil");
        waitFor(() -> pageTexts(main).contains("Du nimmst teil"));
        waitForAsyncTasks();
        clickPageItem(main, "Du nimmst teil");
        waitFor(() -> pageTexts(main).contains("Ich nehme teil"));
    }

    @Test
    public void eventOpensAgainWhenTheSessionEndedAfterSignIn() {
        ActivityMain main = startApp();
        // shown signed out, the faces wait for a session to open
        openEvent(main, "Sommerfest");
        clickPageItem(main, "Ich nehme teil");
        waitFor(() -> pageTexts(main).contains("Du nimmst teil"));

        // the session ends and the waiting faces view is gone; the cached token opens the next one
        Session.setActiveSession(null);
        main.onBackPressed();
        System.gc();
        openEvent(main, "Sommerfest");
        waitFor(() -> pageTexts(main).contains("Du nimmst teil") && Session.getActiveSession().isOpened());
    }

    @Test
    public void filterShowsOnlyEventsFriendsAttend() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Facebook");
        waitFor(() -> pageTexts(main).contains("Lesung"));

        tapMenuItem(main, "Events mit Freunden");
        waitFor(() -> pageTexts(main).contains("19.07.2025, Hofgarten, Bayreuth – 1 Freund nimmt teil"));
        assertTrue(pageTexts(main).contains("15.08.2025, Eremitage, Bayreuth – 1 Freund nimmt teil"));
        assertFalse(pageTexts(main).contains("Lesung"));

        tapMenuItem(main, "Events mit Freunden");
        waitFor(() -> pageTexts(main).contains("Lesung") && pageTexts(main).contains("19.07.2025, Hofgarten, Bayreuth"));
    }

    /** The filter as the options menu runs it, with its own params. */
    private static void filter(ActivityMain main, String params) throws Exception {
        Action filter = ActionHelper.getAction(new JSONObject("{name: filterEventsWithFriends, params: " + params + "}"), main);
        filter.run(null);
        filter.setGroupMap(main.getCurrentFragment().getGroupMaps());
        filter.click(null);
    }

    @Test
    public void filterShowsTheOtherEventsWhenOneAttendeeListFails() throws Exception {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Facebook");
        waitFor(() -> pageTexts(main).contains("Lesung"));
        // the third event is unknown to Facebook
        filter(main, "{'1': ['300001', '300002', '399999']}");
        waitFor(() -> pageTexts(main).contains("19.07.2025, Hofgarten, Bayreuth – 1 Freund nimmt teil"));
        assertFalse(pageTexts(main).contains("Lesung"));
    }

    @Test
    public void filterPassesOverItemsWhoseActionHasNoApiCall() throws Exception {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Termine");
        waitFor(() -> pageTexts(main).contains("In den Kalender"));
        filter(main, "{}");
        waitFor(() -> true);
        assertTrue(pageTexts(main).contains("In den Kalender"));
    }

    private static void openEvent(ActivityMain main, String title) {
        clickDrawerItem(main, "Facebook");
        waitFor(() -> pageTexts(main).contains(title));
        clickPageItem(main, title);
        // the participate item comes last
        waitFor(() -> pageTexts(main).contains("Zusage auf Facebook"));
    }

    private static List<String> pageTexts(ActivityMain main) {
        View page = main.getCurrentFragment().getView();
        return page == null ? Collections.<String>emptyList() : texts(page);
    }

    private static void clickPageItem(ActivityMain main, String text) {
        ViewGroup content = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (texts(content.getChildAt(i)).contains(text)) {
                content.getChildAt(i).findViewById(R.id.border).performClick();
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the item of the options menu as the action bar does. */
    private static void tapMenuItem(ActivityMain main, String title) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle())) {
                main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
