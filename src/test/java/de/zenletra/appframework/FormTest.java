package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.zenletra.apiserver.ApiServer;
import de.zenletra.appframework.contenthandler.DatabaseManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.TableWheelPickerFormItem;
import de.zenletra.appframework.views.TableWheelPickerFormItemView;
import de.zenletra.appframework.helper.ActionHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The contact form (page 6): sending through the outbox, validation, fields revealed by switch and headline. */
public class FormTest extends AppTestCase {

    @Test
    public void sentFormLeavesThePageAndReachesTheServer() throws Exception {
        ActivityMain main = openContactForm();
        fillContactForm(main);
        item(main, "Absenden").findViewById(R.id.border).performClick();

        // closePage: back on the contact page, reloaded, with the success action's message
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer))
                .containsAll(Arrays.asList("Kontaktformular", "Vielen Dank! Ihre Nachricht wird gesendet.")));

        // the outbox alarm sends it
        fireOutboxAlarm(main);
        waitFor(() -> mServer.getSavedForms().size() == 1 && outbox(main).isEmpty());
        JSONObject form = mServer.getSavedForms().get(0);
        assertEquals("kontakt", form.getString("formName"));
        Map<String, Object> values = values(form.getJSONArray("formData"));
        assertEquals("Anna Müller", values.get("0/0"));
        assertEquals("anna@localhost", values.get("0/1"));
        assertEquals(1, values.get("0/2"));
        assertEquals("Wann ist die Oper geöffnet?", values.get("1/0"));
        assertFalse("hidden phone field is not sent", values.containsKey("1/2"));
    }

    @Test
    public void invalidInputShowsErrorTextsAndNothingIsSent() {
        ActivityMain main = openContactForm();
        type(main, "E-Mail", "anna");
        type(main, "Nachricht", "Hallo");
        item(main, "Absenden").findViewById(R.id.border).performClick();
        waitFor(() -> true);

        List<String> form = texts(main.getCurrentFragment().getView());
        assertTrue(form.contains("Bitte geben Sie Ihren Namen ein."));
        assertTrue(form.contains("Bitte geben Sie eine gültige E-Mail-Adresse ein."));
        assertTrue(form.contains("Bitte wählen Sie ein Anliegen."));
        assertTrue(form.contains("Bitte schreiben Sie 10 bis 500 Zeichen."));
        assertTrue(texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Bitte überprüfe deine Eingaben."));
        assertTrue(outbox(main).isEmpty());
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void formSentOfflineWaitsInOutboxUntilOnline() throws Exception {
        ActivityMain main = openContactForm();
        fillContactForm(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        item(main, "Absenden").findViewById(R.id.border).performClick();
        waitFor(() -> true);

        fireOutboxAlarm(main);
        waitFor(() -> true);
        clickDrawerItem(main, "Postausgang");
        waitForPage(main);
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Kontaktformular"));
        assertTrue(mServer.getSavedForms().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        fireOutboxAlarm(main);
        waitFor(() -> mServer.getSavedForms().size() == 1
                && !texts(main.getCurrentFragment().getView()).contains("Kontaktformular"));
        assertTrue(outbox(main).isEmpty());
    }

    @Test
    public void formTheServerDidNotAnswerIsSentByTheNextRunBehindAnotherScreen() throws Exception {
        ActivityMain main = openContactForm();
        fillContactForm(main);
        item(main, "Absenden").findViewById(R.id.border).performClick();
        waitFor(() -> texts(main.findViewById(R.id.fragmentContainer))
                .contains("Vielen Dank! Ihre Nachricht wird gesendet."));

        mServer.stop();
        fireOutboxAlarm(main);
        waitFor(() -> true);
        waitForAsyncTasks();

        mServer = ApiServer.start(8089, 80);
        // the next run goes out while another screen is shown
        mMainController.pause();
        Robolectric.buildActivity(ActivitySignature.class, new Intent(main, ActivitySignature.class)).setup();
        fireOutboxAlarm(main);
        waitFor(() -> mServer.getSavedForms().size() == 1 && outbox(main).isEmpty());
    }

    @Test
    public void switchAndHeadlineRevealTheirFields() {
        ActivityMain main = openContactForm();
        View phone = item(main, "Telefon");
        View internet = item(main, "Internet");
        assertEquals(View.GONE, phone.getVisibility());
        assertEquals(View.GONE, internet.getVisibility());

        CompoundButton callback = (CompoundButton) item(main, "Rückruf gewünscht").findViewById(R.id.switcher);
        callback.performClick();
        assertEquals(View.VISIBLE, phone.getVisibility());
        callback.performClick();
        assertEquals(View.GONE, phone.getVisibility());

        View headline = item(main, "Wie haben Sie von uns erfahren?");
        clickable(headline).performClick();
        assertEquals(View.VISIBLE, internet.getVisibility());
        assertEquals(View.VISIBLE, item(main, "Freunde").getVisibility());
        clickable(headline).performClick();
        assertEquals(View.GONE, internet.getVisibility());
    }

    @Test
    public void requiredPickerWithoutElementsIsCheckedWithoutError() {
        ActivityMain main = startApp();
        TableWheelPickerFormItem item = new TableWheelPickerFormItem();
        item.setRequired(true);
        TableWheelPickerFormItemView picker = new TableWheelPickerFormItemView(main, true, false);
        picker.injectData(item);
        picker.addAdditionalData(main);
        assertFalse(picker.checkFormErrors());
    }

    @Test
    public void formErrorLeftWhenBackLeavesTheAppIsShownByTheNextStart() throws Exception {
        ActivityMain main = startApp();
        // the server's answer to a form sent from a root page keeps its message and goes back, out of the app
        ActionHelper.getAction(new JSONObject("{name: showFormError, params: {message: 'Formular abgelehnt.'}}"), main);
        assertTrue(main.isFinishing());
        ActivityMain next = startApp();
        waitFor(() -> texts(next.findViewById(R.id.fragmentContainer)).contains("Formular abgelehnt."));
    }

    private ActivityMain openContactForm() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Kontakt");
        waitFor(() -> main.getCurrentFragment().getView() != null
                && texts(main.getCurrentFragment().getView()).contains("Kontaktformular"));
        item(main, "Kontaktformular").findViewById(R.id.border).performClick();
        waitFor(() -> texts(main.getCurrentFragment().getView()).contains("Absenden"));
        return main;
    }

    private static void fillContactForm(ActivityMain main) {
        type(main, "Name", "Anna Müller");
        type(main, "E-Mail", "anna@localhost");
        ((Spinner) ((ViewGroup) item(main, "Anliegen wählen").findViewById(R.id.spinner_layout)).getChildAt(0))
                .setSelection(1);
        type(main, "Nachricht", "Wann ist die Oper geöffnet?");
    }

    /** Fires the alarm OutboxReceiverStarter set, as the system does. */
    private static void fireOutboxAlarm(ActivityMain main) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    }

    private static List<?> outbox(ActivityMain main) {
        return new DatabaseManager(main).getAllForms(Constants.FormType.NOT_SEND);
    }

    private static Map<String, Object> values(JSONArray formData) throws Exception {
        Map<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i < formData.length(); i++) {
            JSONObject field = formData.getJSONObject(i);
            values.put(field.getInt("groupIndex") + "/" + field.getInt("itemIndex"), field.get("value"));
        }
        return values;
    }

    /** Types the text key by key into the text field of the form item. */
    static void type(ActivityMain main, String title, String text) {
        EditText field = (EditText) item(main, title).findViewById(1337);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** The item of the current page that shows the text (also hidden ones). */
    static View item(ActivityMain main, String text) {
        ViewGroup content = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (shows(content.getChildAt(i), text)) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text + " in " + texts(content));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
