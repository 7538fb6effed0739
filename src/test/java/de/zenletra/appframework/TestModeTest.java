package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import de.zenletra.appframework.dev.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestModeTest extends AppTestCase {

    @Test
    public void validQrCodeSwitchesToDevServer() {
        startApp(); // config and navigation are stored: the splash may forward at once

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // 123 | 7 | dev server digit 0 | multiplier 007: 7 / 7 = app id 1
        scan(splash, "12370007");
        waitFor(() -> AppFrameworkApplication.isTestMode(splash));
        Intent intent = forwardIntent(splash);
        assertEquals(ActivityMain.class.getName(), intent.getComponent().getClassName());

        mServer.getApiKeys().clear();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        waitForPage(main);
        assertTrue(mServer.getApiKeys().contains("sample-dev-key"));
        assertFalse(mServer.getApiKeys().contains("sample-live-key"));
    }

    @Test
    public void invalidQrCodesShowErrorOnSplash() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TextView message = (TextView) splash.findViewById(R.id.splashMessage);
        String error = splash.getString(R.string.test_mode_qr_code_error);
        // not divisible by the multiplier, not only digits, multiplier 0
        for (String code : new String[] {"12370008", "123a0007", "12370000"}) {
            message.setText("");
            scan(splash, code);
            waitFor(() -> message.getText().toString().equals(error));
        }
        assertFalse(AppFrameworkApplication.isTestMode(splash));
    }

    /** The next activity the splash started other than the scanner. */
    private static Intent forwardIntent(ActivitySplash splash) {
        Intent intent;
        do {
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            intent = shadowOf(splash).getNextStartedActivity();
        } while (intent.getComponent() == null);
        return intent;
    }

    /** Long-clicks the splash, as a tester does, and returns the scanner's result. */
    private static void scan(ActivitySplash splash, String code) {
        splash.findViewById(R.id.splashLayout).performLongClick();
        Intent scanIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());
        shadowOf(splash).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }
}
