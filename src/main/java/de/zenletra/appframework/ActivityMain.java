package de.zenletra.appframework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.callbacks.TabOptionsCallback;
import de.zenletra.appframework.contenthandler.BackgroundFetcher;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.contenthandler.DatabaseManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.dialogs.CustomDialog;
import de.zenletra.appframework.dialogs.OverlayDialog;
import de.zenletra.appframework.dialogs.PushDialog;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.Navigation;
import de.zenletra.appframework.entities.TabBarItem;
import de.zenletra.appframework.fragments.FragmentgetPage;
import de.zenletra.appframework.helper.BackgroundHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.views.NavigationDrawerListAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * Host of all content fragments ("Fragment" + apiPoint) with the navigation drawer.
 */
public class ActivityMain extends FragmentActivity implements AsyncCallback {

    private static final String TAG_FIRST_NAV_ELEMENT = "firstNavElement";
    private static final int MENU_DELETE_FORMS = 1;

    private static Config sConfig;
    private static CustomEntity sTempPageForLaterUsage;

    private DrawerLayout mDrawerLayout;
    private View mDrawer;
    private ListView mDrawerList;
    private TextView mDrawerSyncTime;
    private NavigationDrawerListAdapter mDrawerAdapter;
    private boolean mHasNavigationDrawer = false;

    private Navigation mNavigation;
    private int mFirstNavElementPosition = 0;
    private boolean mReloadFirstNavElement = false;

    private FragmentgetPage mCurrentFragment;
    private ArrayList<Intent> mExtraIntents = new ArrayList<Intent>();

    private TabOptionsCallback mOptionsCallback;
    private boolean mHideOptionsMenu = false;

    private ActionMode mActionMode;
    private ArrayList<Integer> mDeletableForms = new ArrayList<Integer>();

    private ProgressDialog mOfflineProgressDialog;
    private int mOfflineProgress = 0;
    private int mOfflineMax = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawer = findViewById(R.id.drawer);
        mDrawerList = (ListView) findViewById(R.id.drawerList);
        mDrawerSyncTime = (TextView) findViewById(R.id.drawerSyncTime);

        // on tablets in landscape the drawer stays open beside the content
        if (getResources().getBoolean(R.bool.isTablet)
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHasNavigationDrawer = true;
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, mDrawer);
            mDrawerLayout.setScrimColor(Color.TRANSPARENT);
            ((ViewGroup.MarginLayoutParams) findViewById(R.id.contentFrame).getLayoutParams()).leftMargin =
                    getResources().getDimensionPixelSize(R.dimen.drawerWidth);
        }

        loadData();
        if (savedInstanceState == null) {
            displayActivity();
        }

        // fetch the list of offline calls; the pages restart the loading when they are loaded
        BackgroundFetcher.getInstance(this).loadOfflineCalls(false);

        if (!mHasNavigationDrawer && SharedPreferenceHelper.getInstance(this).getBoolean("sliding_first_show", true)) {
            new OverlayDialog().show(getSupportFragmentManager(), "overlay_drawer_first_show");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(this);
        // a push received while the app was in the background (see GcmBroadcastReceiver)
        if (prefs.getBoolean("hasPush", false)) {
            ContentManager.getInstance(this).getPushDetails(this, true);
        }
        // the changelog of the newer versions, stored by the ContentManager, is shown once
        String changelog = prefs.getString("changelog", "");
        if (!changelog.isEmpty()) {
            prefs.remove("changelog");
            Bundle args = new Bundle();
            args.putString("bundleTitle", getString(R.string.changelog_title));
            args.putString("bundleMessage", changelog);
            CustomDialog dialog = new CustomDialog();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "changelog_dialog");
        }
    }

    @Override
    protected void onDestroy() {
        // the offline progress dialog's window belongs to this activity
        if (mOfflineProgressDialog != null) {
            mOfflineProgressDialog.dismiss();
            mOfflineProgressDialog = null;
        }
        super.onDestroy();
    }

    /***********************************************************************
     * Config and temporary page
     ***********************************************************************/

    public static Config getConfig() {
        return sConfig;
    }

    public static void setCurrentConfig(Config config) {
        sConfig = config;
    }

    public static CustomEntity getTempPageForLaterUsage() {
        return sTempPageForLaterUsage;
    }

    /**
     * Keeps a loaded page for the fragment that resumes next (e.g. a filtered page).
     */
    public static void setTempPageForLaterUsage(CustomEntity page) {
        sTempPageForLaterUsage = page;
    }

    /***********************************************************************
     * Navigation
     ***********************************************************************/

    /**
     * Loads config and navigation stored by the ContentManager and builds the navigation drawer.
     */
    public void loadData() {
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(this);
        if (sConfig == null) {
            sConfig = (Config) prefs.getCustomEntity(this, "getConfig");
        }
        // the navigation is created again, so its actions get this activity as context
        updateDrawerNavigation((Navigation) prefs.getCustomEntity(this, "getNavigation"), false);
    }

    /**
     * Shows the first element of the navigation as root element.
     */
    public void displayActivity() {
        Intent intent = createFirstNavElementIntent();
        if (intent != null) {
            Action.setWasLastClickedActionRootElement(true);
            NavigationDrawerListAdapter.sLastActivePosition = mFirstNavElementPosition;
            mDrawerAdapter.notifyDataSetChanged();
            switchFragment(intent);
        }
    }

    /**
     * Reload the data of the current fragment.
     */
    public void reloadData() {
        getCurrentFragment().refreshData();
    }

    /**
     * Resets the group names of the visible views of the current fragment.
     */
    public void rebuildUI() {
        getCurrentFragment().rebuildUI();
    }

    /**
     * @param navigation           the new navigation
     * @param showFirstNavElement  true to show the first navigation element afterwards
     */
    public void updateDrawerNavigation(Navigation navigation, boolean showFirstNavElement) {
        mNavigation = navigation;
        if (mDrawerAdapter == null) {
            mDrawerAdapter = new NavigationDrawerListAdapter(this, mNavigation.getItems(), getConfig());
            mDrawerList.setAdapter(mDrawerAdapter);

            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    getConfig().getColors().getMenuBackgroundTop(), getConfig().getColors().getMenuBackgroundBottom()});
            BackgroundHelper.compatSetBackground(mDrawer, background);
            mDrawerSyncTime.setTextColor(getConfig().getColors().getToolbarText());
        } else {
            mDrawerAdapter.setItems(mNavigation.getItems());
            mDrawerAdapter.notifyDataSetChanged();
        }
        showDrawerSyncTime(SharedPreferenceHelper.getInstance(this).getLong("lastSync", 0L));

        if (showFirstNavElement) {
            displayActivity();
        }
    }

    /**
     * Stores the time of the last offline synchronisation and shows it in the navigation drawer.
     */
    public void updateDrawerSyncTime(long time) {
        SharedPreferenceHelper.getInstance(this).saveLong("lastSync", time);
        showDrawerSyncTime(time);
    }

    private void showDrawerSyncTime(long time) {
        if (time > 0) {
            String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
            mDrawerSyncTime.setText(getString(R.string.drawer_last_sync, date));
            mDrawerSyncTime.setVisibility(View.VISIBLE);
        } else {
            mDrawerSyncTime.setVisibility(View.GONE);
        }
    }

    public void closeDrawer() {
        if (!mHasNavigationDrawer) {
            mDrawerLayout.closeDrawer(mDrawer);
        }
    }

    /**
     * @return true if the navigation drawer is shown permanently beside the content
     */
    public boolean hasNavigationDrawer() {
        return mHasNavigationDrawer;
    }

    /**
     * @return the intent of the first navigation element that has one, marked as root element
     */
    private Intent createFirstNavElementIntent() {
        ArrayList<TabBarItem> items = mNavigation.getItems();
        for (int i = 0; i < items.size(); i++) {
            try {
                Intent intent = (items.get(i).getAction() != null) ? items.get(i).getAction().getIntent() : null;
                if (intent != null) {
                    mFirstNavElementPosition = i;
                    intent.putExtra("isRootElement", true);
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Puts the parameters of the first navigation element into the activity's intent.
     */
    public void setFirstNavElementIntent() {
        Intent intent = createFirstNavElementIntent();
        if (intent != null) {
            getIntent().replaceExtras(intent.getExtras());
        }
    }

    /**
     * The first navigation element reloads its content when it resumes next (e.g. after login or logout).
     */
    public void reloadFirstNavElement() {
        mReloadFirstNavElement = true;
    }

    public boolean isReloadFirstNavElement() {
        return mReloadFirstNavElement;
    }

    public void setReloadFirstNavElement(boolean reloadFirstNavElement) {
        mReloadFirstNavElement = reloadFirstNavElement;
    }

    /***********************************************************************
     * Fragments and back stack
     ***********************************************************************/

    /**
     * Shows the fragment "Fragment" + apiPoint of the intent; api points without a fragment of their own
     * (e.g. getEeGeo) are shown by FragmentgetPage. The intent's extras become the fragment's arguments.
     * A root element (navigation element) starts a new back stack.
     */
    public void switchFragment(Intent intent) {
        String apiPoint = intent.getStringExtra("apiPoint");
        FragmentgetPage fragment;
        try {
            fragment = (FragmentgetPage) Class.forName("de.zenletra.appframework.fragments.Fragment" + apiPoint)
                    .getConstructor().newInstance();
        } catch (Exception e) {
            fragment = new FragmentgetPage();
        }

        Bundle arguments = (intent.getExtras() != null) ? new Bundle(intent.getExtras()) : new Bundle();
        fragment.setArguments(arguments);
        boolean isRootElement = intent.getBooleanExtra("isRootElement", false);
        fragment.setRootElement(isRootElement);

        // the entities read their api call parameters from the activity's intent
        getIntent().replaceExtras(arguments);

        FragmentManager fm = getSupportFragmentManager();
        if (isRootElement) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            String tag = (NavigationDrawerListAdapter.sLastActivePosition == mFirstNavElementPosition)
                    ? TAG_FIRST_NAV_ELEMENT : apiPoint;
            if (TAG_FIRST_NAV_ELEMENT.equals(tag)) {
                // a fresh first page loads itself like on a start; the reload is for the one kept below others
                mReloadFirstNavElement = false;
            }
            fm.beginTransaction().replace(R.id.fragmentContainer, fragment, tag).commit();
        } else {
            fm.beginTransaction().replace(R.id.fragmentContainer, fragment, apiPoint).addToBackStack(apiPoint).commit();
        }
    }

    /**
     * Shows a fragment that is no page (e.g. FragmentGPSSearchResults) on top of the current page.
     */
    public void switchFragment(Fragment fragment) {
        // remember the page below, it stays the current fragment
        getCurrentFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * @return the page shown in the fragment container, or the last shown page while another fragment
     *         (e.g. FragmentGPSSearchResults) is on top of it
     */
    public FragmentgetPage getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof FragmentgetPage) {
            mCurrentFragment = (FragmentgetPage) fragment;
        }
        return mCurrentFragment;
    }

    /**
     * Loads the next page elements (pagination) of the current fragment with the parameters of the intent.
     */
    public void loadNextPageElements(Intent intent) {
        getIntent().replaceExtras(intent.getExtras());
        getCurrentFragment().loadNextPageElements();
    }

    /**
     * Goes back to the root element of the current navigation element.
     */
    public void clearBackstackForCurrentItem() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Asks whether to keep an edited form as draft before going back (see SaveFormDialog).
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof FragmentgetPage && ((FragmentgetPage) fragment).hasEditFormElements()) {
            ((FragmentgetPage) fragment).showSaveFormDialog(R.string.save_form_title, R.string.save_form_message,
                    R.string.save_form_yes, R.string.save_form_no, false);
        } else {
            doOnBackPressed();
        }
    }

    /**
     * Goes back without asking.
     */
    public void doOnBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof FragmentgetPage && fragment.getArguments().getBoolean("page_poi_list")
                && fm.getBackStackEntryCount() > 1) {
            // the map of a page with a POI list stands in its page's place: go back past both
            fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        super.onBackPressed();
    }

    /***********************************************************************
     * Offline calls
     ***********************************************************************/

    public void addExtraIntent(Intent intent) {
        mExtraIntents.add(intent);
    }

    /**
     * @return the parameter intents of the pending offline calls
     */
    public ArrayList<Intent> getExtraIntent() {
        return mExtraIntents;
    }

    public void removeExtraIntent(Intent intent) {
        mExtraIntents.remove(intent);
    }

    /**
     * @param type what is loaded, e.g. "Daten" or "Bildern"
     */
    public void showOfflineFunctionalityProgressDialog(final int progress, final int max, final String type) {
        mOfflineProgress = progress;
        mOfflineMax = max;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfflineProgressDialog == null) {
                    mOfflineProgressDialog = new ProgressDialog(ActivityMain.this);
                    mOfflineProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                }
                mOfflineProgressDialog.setMessage(getString(R.string.offline_loading, type));
                mOfflineProgressDialog.setMax(max);
                mOfflineProgressDialog.setProgress(progress);
                if (!mOfflineProgressDialog.isShowing()) {
                    mOfflineProgressDialog.show();
                }
            }
        });
    }

    /**
     * Shows the last progress in the offline progress dialog, if it is shown.
     */
    public void updateOfflineFunctionalityProgressDialog() {
        if (mOfflineProgressDialog != null && mOfflineProgressDialog.isShowing()) {
            mOfflineProgressDialog.setMax(mOfflineMax);
            mOfflineProgressDialog.setProgress(mOfflineProgress);
        }
    }

    public void hideOfflineFunctionalityProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfflineProgressDialog != null) {
                    mOfflineProgressDialog.dismiss();
                    mOfflineProgressDialog = null;
                }
            }
        });
    }

    /***********************************************************************
     * Push, progress and title
     ***********************************************************************/

    /**
     * Shows the stored push notification.
     *
     * @param allowOpenPage true to offer opening the page of the notification
     */
    public void showPushDialog(boolean allowOpenPage) {
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(this);
        Bundle args = new Bundle();
        args.putString("newNotification", prefs.getString("newNotification", ""));
        args.putInt("pushDetailsId", prefs.getInteger("pushDetailsId", 0));
        args.putBoolean("PushDetailsOpenPage", allowOpenPage);

        PushDialog dialog = new PushDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "push_dialog");
    }

    /**
     * Shows or hides the activity's loading indicator.
     */
    public void setSupportProgressBarIndeterminateVisibility(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.activityProgressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setTitle(final CharSequence title) {
        // the fragments set the title from background threads
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityMain.super.setTitle(title);
            }
        });
    }

    /***********************************************************************
     * Options menu
     ***********************************************************************/

    /**
     * @param callback the actions of the current fragment's options menu, or null for none
     */
    public void registerOptionsCallback(TabOptionsCallback callback) {
        mOptionsCallback = callback;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        if (mOptionsCallback != null) {
            mOptionsCallback.addItems(menu);
        }
        if (mHideOptionsMenu) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mOptionsCallback != null) {
            try {
                // callAction only prepares the action (run); the tap clicks it, like an item's action on the page
                Action action = mOptionsCallback.callAction(item.getItemId());
                if (action != null) {
                    action.setGroupMap(getCurrentFragment().getGroupMaps());
                    action.click(null);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideOptionsMenu() {
        mHideOptionsMenu = true;
        supportInvalidateOptionsMenu();
    }

    public void showOptionsMenu() {
        mHideOptionsMenu = false;
        supportInvalidateOptionsMenu();
    }

    /***********************************************************************
     * Contextual action mode for deleting local forms
     ***********************************************************************/

    public void startContextualActionMode() {
        if (mActionMode == null) {
            mActionMode = startActionMode(new DeleteFormsCallback());
        }
    }

    /**
     * Adds the form to the forms to delete, or removes it if it is already there.
     */
    public void toggleDeletableForm(int formId) {
        Integer id = Integer.valueOf(formId);
        if (mDeletableForms.contains(id)) {
            mDeletableForms.remove(id);
        } else {
            mDeletableForms.add(id);
        }
        if (mActionMode != null) {
            if (mDeletableForms.isEmpty()) {
                mActionMode.finish();
            } else {
                mActionMode.setTitle(String.valueOf(mDeletableForms.size()));
            }
        }
    }

    public ArrayList<Integer> getDeletableForms() {
        return mDeletableForms;
    }

    public boolean isActionModeActive() {
        return mActionMode != null;
    }

    public void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    private class DeleteFormsCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuItem item = menu.add(Menu.NONE, MENU_DELETE_FORMS, Menu.NONE, R.string.delete_forms);
            item.setIcon(android.R.drawable.ic_menu_delete);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            mode.setTitle(String.valueOf(mDeletableForms.size()));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == MENU_DELETE_FORMS) {
                DatabaseManager db = new DatabaseManager(ActivityMain.this);
                for (Integer formId : mDeletableForms) {
                    db.removeFormular(formId);
                }
                mode.finish();
                getCurrentFragment().refreshData();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            mDeletableForms.clear();
        }
    }

    /***********************************************************************
     * AsyncCallback: the loaders count on the current fragment
     ***********************************************************************/

    @Override
    public void setCustomEntity(CustomEntity ce) {
        // the ContentManager handles the loaded entities
    }

    @Override
    public void addPendingLoader() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().addPendingLoader();
        }
    }

    @Override
    public void addPendingLoader(int count) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().addPendingLoader(count);
        }
    }

    @Override
    public void finishPendingLoader(boolean isSuccess) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().finishPendingLoader(isSuccess);
        }
    }
}
