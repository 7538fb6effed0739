package de.zenletra.appframework;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.zenletra.apiserver.ApiServer;
import de.zenletra.appframework.contenthandler.BackgroundFetcher;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.UserManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the stand-in CMS server for each test and runs the app as its launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer mServer;
    protected ActivityController<ActivityMain> mMainController;
    private HandlerThread mAsyncTaskThread;

    @Before
    public void startServer() throws Exception {
        resetAppStatics();
        mServer = ApiServer.start(8089, 80);
        // the app builds views in AsyncTasks: as on a device, their thread may animate them, which needs a looper here
        mAsyncTaskThread = new HandlerThread("AsyncTask");
        mAsyncTaskThread.start();
        ShadowPausedAsyncTask.overrideExecutor(new Handler(mAsyncTaskThread.getLooper())::post);
    }

    @After
    public void stopServer() throws InterruptedException {
        mServer.stop();
        // tasks left over would call back into the next test's app (its singletons and main looper)
        mAsyncTaskThread.quit();
        mAsyncTaskThread.join(10000);
        // so would image loads still running: a loaded picture relayouts this test's views in the next one
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
    }

    /**
     * Each test starts as a fresh install: the app's singletons keep the preferences, login database and config
     * of the previous test's application otherwise.
     */
    private static void resetAppStatics() throws Exception {
        resetStatics(SharedPreferenceHelper.class, "sInstance", "sPrefs");
        resetStatics(UserManager.class, "sInstance");
        resetStatics(ContentManager.class, "sInstance", "sConfig");
        resetStatics(BackgroundFetcher.class, "sInstance");
        resetStatics(ActivityMain.class, "sConfig", "sTempPageForLaterUsage");
        // croutons of the last test would stay queued before the next ones
        Crouton.cancelAllCroutons();
    }

    private static void resetStatics(Class<?> cls, String... names) throws Exception {
        for (String name : names) {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks started so far have finished, onPostExecute included (they run one after another). */
    protected static void waitForAsyncTasks() {
        boolean[] done = { false };
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    /** Launches the splash, lets it forward to ActivityMain and waits for the first page. */
    protected ActivityMain startApp() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        mMainController = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        ActivityMain main = mMainController.get();
        waitForPage(main);
        return main;
    }

    /** Clicks the navigation drawer item with the title, as a user does. */
    protected static void clickDrawerItem(ActivityMain main, String title) {
        ListView drawer = (ListView) main.findViewById(R.id.drawerList);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            if (texts(item).contains(title)) {
                item.performClick();
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Waits until the current fragment shows its page content. */
    protected static void waitForPage(ActivityMain main) {
        waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null
                && ((ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent)).getChildCount() > 0);
    }

    /** Types the credentials into the form's fields, once the form is built, and presses its button. */
    protected static void login(ActivityMain main, String username, String password) {
        waitFor(() -> formFields(main).size() == 2);
        List<EditText> fields = formFields(main);
        fields.get(0).setText(username);
        fields.get(1).setText(password);
        main.getCurrentFragment().getView().findViewWithTag("login").performClick();
    }

    protected static List<EditText> formFields(ActivityMain main) {
        List<EditText> fields = new ArrayList<EditText>();
        if (main.getCurrentFragment().getView() != null) {
            collectEditTexts(main.getCurrentFragment().getView(), fields);
        }
        return fields;
    }

    private static void collectEditTexts(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** The texts of all visible TextViews below the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
