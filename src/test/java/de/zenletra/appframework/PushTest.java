package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import de.zenletra.apiserver.ApiServer;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.RegisterToken;
import de.zenletra.appframework.entities.UnregisterToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes arrive as Google Cloud Messaging hands them to the app: as broadcasts.
 */
public class PushTest extends AppTestCase {

    @Test
    public void registeredTokenReachesServerAndPushesOpenTheirPage() {
        ActivityMain main = startApp();
        register("my-token");
        waitFor(() -> mServer.getRegisteredTokens().contains("my-token"));

        // in the foreground: the dialog offers the push's page (getPushDetails: Termine)
        Fragment startPage = main.getCurrentFragment();
        push("Heute: Stadtfest");
        AlertDialog dialog = pushDialog(main);
        assertEquals("Heute: Stadtfest", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getCurrentFragment() != startPage && "Termine".equals(main.getTitle().toString()));

        // in the background: a notification opens the app, which opens the page and shows the message
        clickDrawerItem(main, "Kontakt");
        mMainController.pause().stop();
        push("Morgen: Flohmarkt");
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        mMainController.restart().resume();
        waitFor(() -> "Termine".equals(main.getTitle().toString()) && pushDialog(main) != null);
        assertEquals("Morgen: Flohmarkt", ((TextView) pushDialog(main).findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void changelogOfNewerVersionsIsShownOnceAndLeavesThePushToken() throws Exception {
        serveNewerVersion();
        register("my-token");
        ActivityMain main = startApp();
        DialogFragment changelog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("changelog_dialog");
        assertEquals("- Kontaktformular mit Entwürfen und Postausgang\n- Umkreissuche\n- Stadtplan mit Sehenswürdigkeiten\n",
                ((TextView) changelog.getDialog().findViewById(android.R.id.message)).getText().toString());
        changelog.dismiss();
        mMainController.pause().resume();
        waitFor(() -> true);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("changelog_dialog"));

        // a login registers the device's token again, not the changelog
        clickDrawerItem(main, "Mitgliederbereich");
        login(main, "demo", "demo");
        waitFor(() -> mServer.getCalls().stream().anyMatch(
                call -> call.optString("method").equals("registerToken") && call.optJSONObject("params").has("loginData")));
        assertEquals(Collections.singleton("my-token"), mServer.getRegisteredTokens());
    }

    @Test
    public void changelogLeavesOutVersionsBelowTheApp() throws Exception {
        serveNewerVersion();
        // the changelog's 1.2.0 and 1.1.0 are older than 1.10
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        ActivityMain main = startApp();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("changelog_dialog"));
    }

    @Test
    public void tokenRepliesWithTextDataBecomeTheirTokenEntities() throws Exception {
        // as the API answers (un)registerToken; the download manager reads its reply so
        EntityManager manager = EntityManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Token registered", ((RegisterToken) manager.initWithData(
                new JSONObject("{\"method\": \"registerToken\", \"data\": \"Token registered\"}"))).getData());
        assertEquals("Token unregistered", ((UnregisterToken) manager.initWithData(
                new JSONObject("{\"method\": \"unregisterToken\", \"data\": \"Token unregistered\"}"))).getData());
    }

    /** GCM's registration answer. */
    private static void register(String token) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", token));
        waitFor(() -> true);
    }

    /** A push for the sample's push details. */
    private static void push(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", message).putExtra("pushId", "7"));
        waitFor(() -> true);
    }

    private static AlertDialog pushDialog(ActivityMain main) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("push_dialog");
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    /** Serves a copy of the sample app whose config says a newer version is out. */
    private void serveNewerVersion() throws Exception {
        Path source = Paths.get("stubs/api-server/content");
        Path content = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, content.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path config = content.resolve("getConfig.json");
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("\"versionStatus\": 0", "\"versionStatus\": 1").getBytes(StandardCharsets.UTF_8));
        mServer.stop();
        System.setProperty("apiserver.content", content.toString());
        mServer = ApiServer.start(8089, 0);
        System.clearProperty("apiserver.content");
    }
}
