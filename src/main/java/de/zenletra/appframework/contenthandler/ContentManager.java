/*
 * Central singleton that starts downloads of entities (last change, config, navigation, changelog,
 * push data, offline calls, or any entity class by name) through DownloadManager. Most results
 * come back to its own setCustomEntity, which dispatches them to a handler by exact class. When
 * offline functionality is on, a copy cached in DatabaseManager is delivered first and the
 * download follows. Pending-loader counts are forwarded to the current activity, and each handler
 * ends with finishPendingLoader to match the addPendingLoader made before its load. getInstance
 * must run before any other method, because it sets the static context and the database manager.
 */
package de.zenletra.appframework.contenthandler;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.ActivitySplash;
import de.zenletra.appframework.AppFrameworkApplication;
import de.zenletra.appframework.actions.ApiAction;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Changelog;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.entities.LastChange;
import de.zenletra.appframework.entities.Navigation;
import de.zenletra.appframework.entities.OfflineCalls;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.entities.PushAbo;
import de.zenletra.appframework.entities.PushDetails;
import de.zenletra.appframework.entities.RegisterToken;
import de.zenletra.appframework.entities.TabBarItem;
import de.zenletra.appframework.entities.TableTextItem;
import de.zenletra.appframework.fragments.FragmentgetPage;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.VersionHelper;
import de.zenletra.appframework.views.ImageViewWithUrl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentManager implements AsyncCallback {

    private static ContentManager sInstance;
    private static Activity sContext;
    /**
     * Replaced on every getInstance call, so database reads use the most recently passed context.
     */
    private static DatabaseManager sDatabaseManager;
    /**
     * Cached configuration read from SharedPreferences under "getConfig". It is read again lazily
     * in handleCustomEntityFromDatabase while it is still null.
     */
    private static Config sConfig;

    /**
     * Set by getPushDetails and cleared once the push dialog has been shown in
     * handlePushDetailsData.
     */
    private boolean mShowPushDialog = false;
    private boolean mAutomaticAction = false;
    /**
     * Together with mAutomaticAction, set by loadNavigation and read and reset in
     * handleNavigationData.
     */
    private boolean mBecauseOfLogin = false;

    private ContentManager() {
        // Reads sContext, so it relies on getInstance assigning the context before it constructs
        // the instance.
        sConfig = (Config) SharedPreferenceHelper.getInstance(sContext).getCustomEntity(sContext, "getConfig");
    }

    public static ContentManager getInstance(Activity context) {
        sContext = context;
        if (sInstance == null) {
            sInstance = new ContentManager();
        }
        sDatabaseManager = new DatabaseManager(sContext);
        return sInstance;
    }

    public void loadLastChange() {
        LastChange lc = new LastChange();
        DownloadManager dm = new DownloadManager(sContext);
        dm.setCallback(this);
        dm.execute(lc);
    }

    public void registerPushAbo() {
        PushAbo pa = new PushAbo();
        ((ActivityMain) sContext).getCurrentFragment().showLoadingDialog();
        DownloadManager dm = new DownloadManager(sContext);
        dm.setCallback(this);
        dm.execute(pa);
    }

    public void loadOfflineCalls(AsyncCallback callback) {
        OfflineCalls oc = new OfflineCalls();
        DownloadManager dm = new DownloadManager(sContext);
        // The list of calls goes to the given callback, not to this manager, so setCustomEntity
        // here never sees an OfflineCalls.
        dm.setCallback(callback);
        dm.execute(oc);
    }

    public void loadContent(AsyncCallback callback, String className) {
        loadContent(callback, className, true);
    }

    public void loadContent(AsyncCallback callback, String className, boolean isReloadingData) {

        try {
            // The name is resolved inside the entities package, and the class needs a public
            // no-argument constructor. Any failure is only printed, and the callback receives
            // nothing.
            Class<?> entityClass = Class.forName("de.zenletra.appframework.entities." + className);

            //instantiate the given Entity
            CustomEntity ce = ((CustomEntity) entityClass.getConstructor().newInstance());

            //load from database
            if (
                    (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled() && !isReloadingData) ||
                            (isReloadingData && !ConnectionHelper.isOnline(sContext))
                    ) {
                handleCustomEntityFromDatabase(ce, callback, isReloadingData, false);
            }

            //load from api
            if (ConnectionHelper.isOnline(sContext)) {
                DownloadManager downloadManager = new DownloadManager(sContext, isReloadingData);
                downloadManager.setCallback(callback);
                downloadManager.execute(ce);

            } else {

                // Offline with offline functionality disabled: a page fragment gets a red "no
                // data" message, and the activity's progress spinner is stopped.
                if (callback instanceof FragmentgetPage && !(ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled())) {
                    ((FragmentgetPage) callback).showCrouton(CroutonColorsHelper.getRedStyle(), R.string.no_data);
                    ((ActivityMain) sContext).setSupportProgressBarIndeterminateVisibility(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getPushDetails(Context context, boolean showPushDialog) {
        PushDetails pd = new PushDetails();
        mShowPushDialog = showPushDialog;
        DownloadManager dm = new DownloadManager(context);
        dm.setCallback(this);
        dm.execute(pd);
    }

    public static void registerPushToken(Context context) {
        RegisterToken rt = new RegisterToken();
        DownloadManager dm = new DownloadManager(context);
        // No callback is set, so the registration result does not reach this manager.
        dm.execute(rt);
    }

    @Override
    public void addPendingLoader() {
        ((AsyncCallback) sContext).addPendingLoader();
    }

    @Override
    public void addPendingLoader(int count) {
        ((AsyncCallback) sContext).addPendingLoader(count);
    }

    @Override
    public void finishPendingLoader(boolean isSuccess) {
        ((AsyncCallback) sContext).finishPendingLoader(isSuccess);
    }

    @Override
    public void setCustomEntity(CustomEntity ce) throws JSONException {
        // A null entity while offline only closes the pending load as failed.
        if (ce == null && !ConnectionHelper.isOnline(sContext)) {

            finishPendingLoader(false);

        } else if (ce.getClass().equals(LastChange.class)) {

            handleLastChangeData((LastChange) ce);

        } else if (ce.getClass().equals(Config.class)) {

            handleConfigData((Config) ce);

        } else if (ce.getClass().equals(Navigation.class)) {

            handleNavigationData((Navigation) ce);

        } else if (ce.getClass().equals(Changelog.class)) {

            handleChangelogData((Changelog) ce);

        } else if (ce.getClass().equals(PushDetails.class)) {

            handlePushDetailsData((PushDetails) ce);

        } else if (ce.getClass().equals(PushAbo.class)) {

            handlePushAboData((PushAbo) ce);
        }
    }


    /***********************************************************************
     * Handler
     ***********************************************************************/

    public void handleLastChangeData(LastChange storedLastChange) throws JSONException {

        boolean callConfig = false;
        boolean callNavigation = false;
        boolean reloadActivity = false;

        // A missing or invalid LastChange forces both config and navigation to be fetched again.
        if (storedLastChange == null || !storedLastChange.isValid()) {
            callConfig = true;
            callNavigation = true;
        } else {

            // The comparison copy is rebuilt from the JSON saved in SharedPreferences under the
            // simple class name, "LastChange".
            JSONObject json = new JSONObject(SharedPreferenceHelper.getInstance(sContext).getEntityFromJSON(storedLastChange.getClass().getSimpleName()));
            LastChange currentLastChange = (LastChange) EntityManager.getInstance(sContext).initWithData(json);

            // The config is fetched again when the saved "config" value differs from the passed
            // one, when no saved config exists, or always in test mode.
            if (currentLastChange == null || currentLastChange.getConfig() == null || !currentLastChange.getConfig().get("config").equals(storedLastChange.getConfig().get("config")) || AppFrameworkApplication.isTestMode(sContext) ) {

                callConfig = true;
            }

            // Navigation is fetched again when "nav_items" differs, or when no navigation JSON is
            // saved at all (an empty string).
            if (currentLastChange == null || currentLastChange.getConfig() == null || !currentLastChange.getConfig().get("nav_items").equals(storedLastChange.getConfig().get("nav_items")) || SharedPreferenceHelper.getInstance(sContext).getEntityFromJSON(Navigation.class.getSimpleName()).equals("")) {

                callNavigation = true;
            }

            // A changed navigation content makes the main activity reload its data and redraw,
            // further below.
            if (currentLastChange == null || currentLastChange.getConfig() == null || !storedLastChange.getNavContent().equals(currentLastChange.getNavContent())) {
                reloadActivity = true;
            }
        }

        if (callConfig) {
            Config config = new Config();
            // One pending loader is counted before both the cached copy and the download are
            // started. Each copy reaches handleConfigData through setCustomEntity.
            addPendingLoader();
            handleCustomEntityFromDatabase(config, this, false, false);
            DownloadManager dm = new DownloadManager(sContext);
            dm.setCallback(this);
            dm.execute(config);
        }

        if (callNavigation) {
            loadNavigation(false, false);
        } else {
            try {
                // Without a reload, navigation is rebuilt from its saved JSON instead. A failure
                // here is only printed.
                JSONObject json = new JSONObject(SharedPreferenceHelper.getInstance(sContext).getEntityFromJSON(Navigation.class.getSimpleName()));
                EntityManager.getInstance(sContext).initWithData(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The splash activity is never reloaded. Any other context is cast to ActivityMain.
        if (!sContext.getClass().equals(ActivitySplash.class) && reloadActivity) {
            ((ActivityMain) sContext).loadData();
            ((ActivityMain) sContext).displayActivity();
        }

        // Closes the loader for this LastChange, counting it as a success whenever an entity was
        // passed, even an invalid one.
        finishPendingLoader(storedLastChange != null);
    }

    public void loadNavigation(boolean becauseOfLogin, boolean automaticAction) {
        mBecauseOfLogin = becauseOfLogin;
        mAutomaticAction = automaticAction;
        Navigation nav = new Navigation();
        // A load triggered by login adds no pending loader, and handleNavigationData then skips
        // the matching finishPendingLoader.
        if (!mBecauseOfLogin) {
            addPendingLoader();
        }
        handleCustomEntityFromDatabase(nav, this, false, false);

        DownloadManager dm = new DownloadManager(sContext);
        dm.setCallback(this);
        dm.execute(nav);
    }

    public void handleConfigData(Config currentConfig) throws JSONException {

        ImageViewWithUrl icon = new ImageViewWithUrl(sContext);
        icon.setUrl(currentConfig.getIconForAccessoryView());

        ImageViewWithUrl routeIcon = new ImageViewWithUrl(sContext);
        routeIcon.setUrl(currentConfig.getIconForRouteView());

        // The changelog is only requested for a valid config whose version status is non-zero, and
        // it counts as a pending loader of its own.
        if (currentConfig.isValid() && currentConfig.getGlobalInformation().getVersionStatus() != 0) {
            Changelog cl = new Changelog();
            addPendingLoader();
            handleCustomEntityFromDatabase(cl, this, false, false);

            DownloadManager dm = new DownloadManager(sContext);
            dm.setCallback(this);
            dm.execute(cl);
        }

        if (currentConfig.isValid()) {
            // An invalid config is neither installed nor used to set up fonts, and it is reported
            // as failed on the next line.
            ActivityMain.setCurrentConfig(currentConfig);
            currentConfig.getGlobalInformation().initFontAvailability(sContext);
        }

        finishPendingLoader(currentConfig.isValid());
    }

    public void handleNavigationData(Navigation currentNav) throws JSONException {

        //handle sourceicons
        ArrayList<TabBarItem> items = currentNav.getItems();
        ArrayList<ImageViewWithUrl> icons = new ArrayList<ImageViewWithUrl>();
        for (TabBarItem item : items) {
            ImageViewWithUrl icon = new ImageViewWithUrl(sContext);
            icon.setUrl(item.getImage());
            icons.add(icon);
        }

        if (currentNav != null && sContext instanceof ActivityMain) {
            ((ActivityMain) sContext).updateDrawerNavigation(currentNav, mBecauseOfLogin && !mAutomaticAction);
        }

        if (!mBecauseOfLogin)
            finishPendingLoader(currentNav != null);

        // The flags are reset after each navigation result, so a later navigation load counts as a
        // normal one unless loadNavigation sets them again.
        mBecauseOfLogin = false;
        mAutomaticAction = false;
    }

    public void handlePushDetailsData(PushDetails pushDetails) {

        try {
            ((ApiAction) pushDetails.getAction()).setAsRootElement();
            pushDetails.getAction().click(null);

            if (mShowPushDialog) {
                ((ActivityMain) sContext).showPushDialog(false);
                mShowPushDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The push-related preference keys are cleared whether or not running the action
        // succeeded.
        SharedPreferenceHelper.getInstance(sContext).remove("hasPush");
        SharedPreferenceHelper.getInstance(sContext).remove("isAppRunning");
        SharedPreferenceHelper.getInstance(sContext).remove("newNotification");
        SharedPreferenceHelper.getInstance(sContext).remove("pushDetailsId");
    }

    public void handlePushAboData(PushAbo abo) {
        try {

            String message;
            // The message follows the subscription state in the server's response. The fragment's
            // loading dialog from registerPushAbo is then dismissed.
            if (abo.isActive()) {
                message = sContext.getString(R.string.push_abo_registered);
            } else {
                message = sContext.getString(R.string.push_abo_unregistered);
            }
            ((ActivityMain) sContext).getCurrentFragment().showCrouton(CroutonColorsHelper.getGreenStyle(), message, false);
            ((ActivityMain) sContext).getCurrentFragment().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleChangelogData(Changelog currentChangelog) {

        if (currentChangelog != null) {
            String changelogTxt = "";
            for (GroupMap gm : currentChangelog.getTableData()) {
                // Only groups named with a version that VersionHelper reports as higher contribute
                // lines.
                if (VersionHelper.isVersionHigher(sContext, gm.getName())) {
                    for (CustomEntity ce : gm.getGroupItems()) {
                        String text = (((TableTextItem) ce).getText());
                        // Each item is added in front of the text built so far, so the order is
                        // reversed. Items "A" then "B" give "- B\n- A\n".
                        changelogTxt = "- " + text + "\n" + changelogTxt;
                    }
                }
            }
            SharedPreferenceHelper.getInstance(sContext).saveString("changelog", changelogTxt);
        }
        // A null changelog leaves the saved text unchanged and counts as a failed load.
        finishPendingLoader(currentChangelog != null);
    }

    /***********************************************************************
     * Utils
     ***********************************************************************/

    public void stopLoadingOfflineData() {
        // Besides removing the last sync time, stops both background fetchers and deletes the
        // offline content from the database.
        SharedPreferenceHelper.getInstance(sContext).remove("lastSync");

        if (sContext instanceof ActivityMain) {
            BackgroundFetcher.getInstance((ActivityMain) sContext).cancelLoading();
        }
        ImageBackgroundFetcher.getInstance(sContext).cancelLoading();

        new DatabaseManager(sContext).removeOfflineContent();
    }

    public void reloadNavigation(boolean automaticAction) {
        Navigation tempNav = new Navigation();
        // The API call parameters are built only to get the database key of the cached navigation,
        // which is removed together with the "getNavigation" preference.
        tempNav.initApiCallParams(sContext, false, false);
        SharedPreferenceHelper.getInstance(sContext).remove("getNavigation");
        if (tempNav.getApiCalls().size() > 0) {
            new DatabaseManager(sContext).removeContent(tempNav.getApiCalls().toString());
        }
        // A login-style load, so no pending loader is counted for it.
        loadNavigation(true, automaticAction);
    }

    public void handleSourceIcon(ImageViewWithUrl icon) {
        // Each icon adds exactly one pending loader, and its IconLoader finishes it once in
        // onPostExecute.
        addPendingLoader();
        new IconLoader().execute(icon);
    }

    public void handleSourceIcons(ArrayList<ImageViewWithUrl> icons) {
        addPendingLoader(icons.size());
        for (ImageViewWithUrl icon : icons) {
            new IconLoader().execute(icon);
        }
    }

    /***********************************************************************
     * Database
     ***********************************************************************/

    public void loadFromDatabase(CustomEntity entity, AsyncCallback callback) {
        // Forces a cache read even when offline functionality is off.
        handleCustomEntityFromDatabase(entity, callback, false, true);
    }


    /**
     * Delivers a cached copy of the entity, keyed by the string form of its API calls, to the
     * callback. Which branch runs depends on the stored config and the offline setting.
     */
    private void handleCustomEntityFromDatabase(CustomEntity customEntity, AsyncCallback callback, boolean isReloadingData, boolean ignoreOfflineFunctionality) {
        // Marks the entity as not coming from the API before anything is delivered.
        customEntity.setIsApiCall(false);
        if (sConfig == null) {
            sConfig = (Config) SharedPreferenceHelper.getInstance(sContext).getCustomEntity(sContext, "getConfig");
        }

        try {
            // This branch runs when offline functionality is on or when the caller forces it.
            if ((sConfig != null && sConfig.getGlobalInformation().isOfflineFunctionalityEnabled() && sContext instanceof Activity) || ignoreOfflineFunctionality) {
                customEntity.initApiCallParams(sContext, false, isReloadingData);
                CustomEntity ce = sDatabaseManager.queryContent(customEntity.getApiCalls().toString());
                if (ce != null) {

                    ce.setIsApiCall(false);
                    // The cached copy carries the caller's reload flag, so the callback can tell
                    // it apart from a fresh download.
                    ce.setReloadingData(isReloadingData);
                    callback.setCustomEntity(ce);

                } else if (!ConnectionHelper.isOnline(sContext)) {

                    try {
                        // No cached copy and no connection: an empty Page is delivered instead,
                        // and a failure of the callback is swallowed.
                        callback.setCustomEntity(new Page());
                    } catch (Exception e) {

                    }
                }

            } else if (sConfig != null && !sConfig.getGlobalInformation().isOfflineFunctionalityEnabled() && sContext instanceof Activity) {

                try {
                    // With offline functionality off, the callback always receives an empty Page
                    // and never a cached copy.
                    callback.setCustomEntity(new Page());
                } catch (Exception e) {

                }
            } else {
                try {
                    // Without any stored config, a null result goes to this manager's own
                    // setCustomEntity, which closes the pending load while offline.
                    setCustomEntity(null);
                } catch (Exception e) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Private AsyncTasks */

    private class IconLoader extends AsyncTask<ImageViewWithUrl, Void, Boolean> {

        @Override
        protected Boolean doInBackground(ImageViewWithUrl... params) {
            ImageViewWithUrl icon = params[0];
            int attempts = 0;
            try {
                // Polls every 100 ms until the view has a drawable. After 101 sleeps the attempt
                // counter exceeds 100, and the task reports false after about 10.1 seconds.
                while (icon.getDrawable() == null) {
                    if (attempts > 100) {
                        return false;
                    } else {
                        Thread.sleep(100);
                        attempts++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean isLoaded) {
            // AsyncTask runs this on the UI thread, where the pending loader added by
            // handleSourceIcon or handleSourceIcons is finished with the load result.
            finishPendingLoader(isLoaded);
        }
    }

}
