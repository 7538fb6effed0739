package de.zenletra.appframework;

import static de.zenletra.appframework.FormTest.item;
import static de.zenletra.appframework.FormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import de.zenletra.appframework.contenthandler.DatabaseManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.FormDBEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The registration form (page 34): drafts and the date picker. */
public class FormDraftTest extends AppTestCase {

    @Test
    public void leftFormIsKeptAsDraftThatOpensWithItsValuesAndCanBeDeleted() {
        ActivityMain main = openRegistration();
        type(main, "Name", "Anna Müller");
        item(main, "Wunschtermin").findViewById(R.id.border).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.onBackPressed();
        waitFor(() -> true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);

        clickDrawerItem(main, "Entwürfe");
        waitForPage(main);
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Anmeldung zur Führung"));
        ListView drafts = (ListView) main.getCurrentFragment().getView().findViewById(R.id.list_element);
        drafts.performItemClick(drafts.getChildAt(0), 0, 0);
        waitFor(() -> texts(main.getCurrentFragment().getView()).contains("Anmelden"));
        assertEquals("Anna Müller", ((EditText) item(main, "Name").findViewById(1337)).getText().toString());
        assertFalse(texts(item(main, "Wunschtermin")).contains("Keine Angabe"));

        clickDrawerItem(main, "Entwürfe");
        waitForPage(main);
        ListView list = (ListView) main.getCurrentFragment().getView().findViewById(R.id.list_element);
        list.getChildAt(0).performLongClick();
        assertTrue(main.isActionModeActive());
        findByDescription(main.getWindow().getDecorView(), "Löschen").performClick();
        waitFor(() -> !texts(main.getCurrentFragment().getView()).contains("Anmeldung zur Führung"));
        assertTrue(new DatabaseManager(main).getAllForms(Constants.FormType.DRAFT).isEmpty());
    }

    @Test
    public void datePickerSetsTheDateField() {
        ActivityMain main = openRegistration();
        assertTrue(texts(item(main, "Wunschtermin")).contains("Keine Angabe"));
        item(main, "Wunschtermin").findViewById(R.id.border).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(texts(item(main, "Wunschtermin")).contains("02.08.2025 10:00"));
    }

    @Test
    public void draftsWithoutActionOrParamsAreListed() throws Exception {
        ActivityMain main = startApp();
        DatabaseManager dbm = new DatabaseManager(main);
        JSONObject page = new JSONObject("{\"method\":\"getPage\",\"data\":{\"header\":\"Anmeldung\"}}");
        JSONObject action = new JSONObject("{\"name\":\"showTableView\",\"params\":{}}");
        // listed newest first: a form kept without an action, one whose action has no params, a whole one
        dbm.insertForm(new FormDBEntity(1, 34, Constants.FormType.DRAFT, new JSONObject(), page, action, null));
        dbm.insertForm(new FormDBEntity(2, 34, Constants.FormType.DRAFT, new JSONObject(), page, new JSONObject("{\"name\":\"showTableView\"}"), null));
        dbm.insertForm(new FormDBEntity(3, 34, Constants.FormType.DRAFT, new JSONObject(), page, null, null));
        assertEquals(3, dbm.getAllForms(Constants.FormType.DRAFT).size());
    }

    /** Termine -> the guided tour -> "Jetzt anmelden". */
    private ActivityMain openRegistration() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Termine");
        waitFor(() -> main.getCurrentFragment().getView() != null
                && main.getCurrentFragment().getView().findViewById(R.id.list_element) != null);
        ListView events = (ListView) main.getCurrentFragment().getView().findViewById(R.id.list_element);
        events.performItemClick(events.getChildAt(2), 2, 2);
        waitFor(() -> texts(main.getCurrentFragment().getView()).contains("Jetzt anmelden"));
        item(main, "Jetzt anmelden").findViewById(R.id.border).performClick();
        waitFor(() -> texts(main.getCurrentFragment().getView()).contains("Anmelden"));
        return main;
    }

    private static View findByDescription(View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
