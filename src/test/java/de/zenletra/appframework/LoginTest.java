package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.dialogs.LogoutDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    private static final String LOGIN_HINT =
            "Melden Sie sich an, um den Mitgliederbereich zu sehen. Zugang zum Ausprobieren: demo / demo";
    private static final String MEMBERS_TEXT = "Willkommen im Mitgliederbereich des Fördervereins.";

    @Test
    public void loginShowsMembersPageUntilLogout() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Mitgliederbereich");
        login(main, "demo", "demo");
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer)).contains("Sie sind angemeldet."));
        waitForFirstNavElement(main);

        clickDrawerItem(main, "Mitgliederbereich");
        waitFor(() -> pageTexts(main).contains(MEMBERS_TEXT));

        clickDrawerItem(main, "Abmelden");
        LogoutDialog question = (LogoutDialog) main.getSupportFragmentManager().findFragmentByTag("fragment_error_dialog");
        ((AlertDialog) question.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForFirstNavElement(main);

        clickDrawerItem(main, "Mitgliederbereich");
        waitFor(() -> pageTexts(main).contains(LOGIN_HINT));
    }

    @Test
    public void wrongPasswordKeepsFormAndLaterLoginWorks() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Mitgliederbereich");
        login(main, "demo", "falsch");
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer)).contains("Benutzername oder Passwort ist falsch."));
        waitFor(() -> formFields(main).size() == 2);
        assertTrue(pageTexts(main).contains(LOGIN_HINT));

        // the wrong credentials stored before must not spoil the right ones
        login(main, "demo", "demo");
        waitForFirstNavElement(main);
        clickDrawerItem(main, "Mitgliederbereich");
        waitFor(() -> pageTexts(main).contains(MEMBERS_TEXT));
        assertEquals(0, formFields(main).size());
    }

    @Test
    public void unreadableLoginStoreCountsAsLoggedOut() {
        ActivityMain main = startApp();
        SQLiteDatabase.openDatabase(main.getDatabasePath("authentication_af.sqlite").getPath(), null, 0)
                .execSQL("DROP TABLE auth_table");
        ListView drawer = (ListView) main.findViewById(R.id.drawerList);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            assertFalse(texts(drawer.getAdapter().getView(i, null, drawer)).contains("Abmelden"));
        }
    }

    /** After login and logout the app reloads its navigation and shows the first navigation element with its items. */
    private static void waitForFirstNavElement(ActivityMain main) {
        waitFor(() -> "firstNavElement".equals(main.getCurrentFragment().getTag()) && pageTexts(main).contains("Willkommen"));
    }

    private static List<String> pageTexts(ActivityMain main) {
        View page = main.getCurrentFragment().getView();
        return page == null ? new ArrayList<String>() : texts(page);
    }
}
