/*
 * Loads a page entity, turns its groups and items into views, wires their actions, and saves any
 * form input as a draft when the fragment pauses. Loading starts in loadData, which either redraws
 * the page already held or starts a refresh handler class found by reflection from the api point
 * name. Results come back through the AsyncCallback methods: setCustomEntity decides from hashes
 * and flags whether to adopt, merge or ignore the entity, and finishPendingLoader calls
 * displayFragment once the pending counter reaches zero. Views are built in the background
 * ViewAdder task, which also merges paginated data into the current page. The fragment and its
 * task share mPage, mArguments, the pending counter and the static activity reference.
 */
package de.zenletra.appframework.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.Constants;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.actions.ActionError;
import de.zenletra.appframework.actions.ActionhideItemsWhenOffline;
import de.zenletra.appframework.actions.ActionshowLogout;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.callbacks.TabOptionsCallback;
import de.zenletra.appframework.contenthandler.BackgroundFetcher;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.contenthandler.DatabaseManager;
import de.zenletra.appframework.contenthandler.ImageBackgroundFetcher;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.dialogs.CustomDialog;
import de.zenletra.appframework.dialogs.LogoutDialog;
import de.zenletra.appframework.dialogs.SaveFormDialog;
import de.zenletra.appframework.entities.ActionData;
import de.zenletra.appframework.entities.AutomaticActionData;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.CustomEntityError;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.FormItemInterface;
import de.zenletra.appframework.entities.GroupItemInterface;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.entities.ListWithMapAndPOIsItem;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.entities.Poi;
import de.zenletra.appframework.entities.Pois;
import de.zenletra.appframework.entities.TableShowNextPageItem;
import de.zenletra.appframework.entities.TableSignatureFormItem;
import de.zenletra.appframework.helper.ActionHelper;
import de.zenletra.appframework.helper.AutoRefreshHelper;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.CustomOnItemClickListener;
import de.zenletra.appframework.helper.CustomOnItemLongClickListener;
import de.zenletra.appframework.helper.CustomOnScrollChangedListener;
import de.zenletra.appframework.helper.EditFormListener;
import de.zenletra.appframework.helper.FormularHelper;
import de.zenletra.appframework.helper.GoogleAnalyticsHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.StoreImageHelper;
import de.zenletra.appframework.helper.UserManager;
import de.zenletra.appframework.refreshhandler.RefreshHandler;
import de.zenletra.appframework.views.ColoredFrameLayout;
import de.zenletra.appframework.views.StyledFrameFormLayout;
import de.zenletra.appframework.views.StyledFrameLayout;
import de.zenletra.appframework.views.TableShowNextPageItemView;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one api page; it is also the callback for content loaders and for the
 * EditFormListener attached to storable form views.
 */
public class FragmentgetPage extends Fragment implements AsyncCallback {
    /**
     * Bundle from getArguments or setArgumentsBundle; onPause and loadData copy it into the
     * activity intent, and onPause adds formId, showLastFormInput and hasEditForm to it.
     */
    protected Bundle mArguments;
    /**
     * Stays -1 when the "pageId" argument is missing or is the literal string "null".
     */
    protected int mPageId = -1;
    /**
     * Page currently shown; null until the first non-error entity arrives, which makes loadData
     * and displayFragment start a refresh handler.
     */
    protected Page mPage;
    /**
     * Suffix of the refresh handler class name used in createRefreshHandler.
     */
    protected String mApiPoint;
    protected LinearLayout mContent;
    /**
     * Non-null only inside the show*Dialog methods, which set it back to null right after showing,
     * so each call opens a new dialog.
     */
    protected DialogFragment mCustomDialog;
    /**
     * Static, so every instance uses the activity last set by onCreate or onResume of any
     * instance.
     */
    protected static ActivityMain sActivity;
    /**
     * Count of outstanding loaders; when finishPendingLoader brings it to zero or below,
     * onLoadFinished runs.
     */
    protected int mPending = 0;
    /**
     * Runnables run once after the next accepted page entity and then cleared; an ignored entity
     * clears them without running.
     */
    protected ArrayList<Runnable> mCallbacks = new ArrayList<Runnable>();
    protected boolean mAutofetch = false;
    /**
     * Set when any loader reports failure.
     */
    protected boolean mErrors = false;
    protected View mView;
    /**
     * Guards createRefreshHandler so only one refresh handler runs at a time; cleared when a
     * result or error entity arrives.
     */
    protected boolean mLoadingData = false;
    /**
     * Set once the ViewAdder creates any form item view.
     */
    private boolean mHasFormElements = false;
    /**
     * Set from outside through setHasEditFormElements; decides whether onPause saves a draft or
     * deletes the stored image file.
     */
    private boolean mHasEditFormElements = false;
    /**
     * While true, onPause does not save a draft; set by blockSavingFormData and cleared in
     * onResume.
     */
    private boolean mBlockSaveFormData = false;
    /**
     * Tells onLoadFinished whether to redraw once all loaders are done.
     */
    protected boolean mDisplayFragment = false;
    /**
     * Makes loadData skip the page held in memory and go to the refresh handler; cleared when the
     * refreshed page arrives.
     */
    protected boolean mRefreshData = false;
    /**
     * While false, setCustomEntity handles every entity; otherwise only entities marked as api
     * calls.
     */
    protected boolean mApiCallArrived = false;
    /**
     * Current view-building task; executeViewAdder starts a new one only when none exists or the
     * last has finished.
     */
    private ViewAdder mViewAdder = null;
    /**
     * Form item data mapped to its view; cleared at the start of each ViewAdder run and handed to
     * FormularHelper when saving.
     */
    private HashMap<FormItemInterface, StyledFrameFormLayout> mFormElements = new HashMap<FormItemInterface, StyledFrameFormLayout>();
    /**
     * Group id to view, for groups listed by ActionhideItemsWhenOffline actions.
     */
    private HashMap<String, StyledFrameLayout> mHideElements = new HashMap<String, StyledFrameLayout>();
    /**
     * Parsed from the "action" argument; stays null if it is missing or not valid JSON.
     */
    protected JSONObject mCurrentAction;
    /**
     * -1 until a form save returns an id; later saves pass the stored id back to update the same
     * record.
     */
    protected int mFormId = -1;
    /**
     * Set from outside through setRootElement; passed on with the POI redirect and consulted in
     * onCreate.
     */
    protected boolean mIsRootElement = false;
    /**
     * Used when showCrouton is called with infinite set to true.
     */
    protected static final Configuration CONFIGURATION_INFINITE = new Configuration.Builder()
            .setDuration(Configuration.DURATION_INFINITE).build();
    /**
     * Duration in milliseconds, used when infinite is false.
     */
    protected static final Configuration CONFIGURATION_3_SECONDS = new Configuration.Builder().setDuration(3000).build();
    /**
     * Last crouton shown; hideCrouton and hideErrorCrouton hide it and clear the field.
     */
    protected Crouton mCrouton;
    private AutoRefreshHelper mAutoRefreshHelper;
    /**
     * Last group of the page after views were built; attachReloadedData merges with it and
     * showGroupName compares its id. onPause clears it.
     */
    protected GroupMap mLastGroupView;
    /**
     * Scroll listener of the last item that acts when it becomes visible; loadData removes it
     * before the content is rebuilt.
     */
    private CustomOnScrollChangedListener mScrollListener;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the fragment detaches itself and keeps its default state; onPause and
        // onResume still read mArguments, so callers must supply the bundle through getArguments
        // or setArgumentsBundle.
        super.onCreate(savedInstanceState);
        sActivity = (ActivityMain) getActivity();
        sActivity.setTitle("");

        mArguments = getArguments();
        if (mArguments == null) {
            getFragmentManager().beginTransaction().detach(this).commit();
        } else {
            mApiPoint = mArguments.getString("apiPoint");
            // A pageId string that is not numeric makes Integer.valueOf throw
            // NumberFormatException here.
            if (mArguments.getString("pageId") != null && !mArguments.getString("pageId").equals("null")) {
                mPageId = Integer.valueOf(mArguments.getString("pageId"));
            }
            try {
                // A JSON error is only logged, leaving mCurrentAction null.
                if (mArguments.getString("action") != null) {
                    mCurrentAction = new JSONObject(mArguments.getString("action"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A fresh fragment has mIsRootElement false unless setRootElement ran before onCreate,
            // so croutons from the previous screen are normally cancelled.
            if (!mIsRootElement) {
                Crouton.cancelAllCroutons();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView because the progress bar and the content container are looked up from it
        // later, partly from other threads.
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        mView = view;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so messages stored while the fragment was hidden appear when it
        // comes back.
        showMessagesFromApi();        
    }

    /**
     * displays crouton message from api reload or error messages
     */
    private void showMessagesFromApi() {
        // A reload message takes precedence; the error message is read only when there is no
        // reload message, and either one is removed once shown.
        String meldung = SharedPreferenceHelper.getInstance(sActivity).getApiReloadMessage();
        if (!meldung.equals("")) {
            showCrouton(CroutonColorsHelper.getGreenStyle(), meldung, false);
            SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
        } else {
            meldung = SharedPreferenceHelper.getInstance(sActivity).getApiErrorMessage();
            if(!meldung.equals("")){

                // Blocks the draft save of the next onPause so input rejected by the api is not
                // saved as a draft.
                blockSavingFormData();
                if (mPage != null) {
                    // Replaces mPage with a new entity built from its own JSON form through
                    // EntityManager.
                    mPage = (Page)EntityManager.getInstance(sActivity).initWithData(mPage.getAsJsonObject());
                }
                // The two-argument overload keeps the red error crouton up until it is hidden or
                // tapped.
                showCrouton(CroutonColorsHelper.getRedStyle(), meldung);

                SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
            }
        }
    }
    
    
    /**
     * displays crouton message from api login messages
     */
    private void showLoginMessagesFromApi(boolean success) {
        // Called from setCustomEntity after a user refresh with success set to true when the page
        // hash changed; nothing happens unless a success or failure message is stored.
        String meldung = SharedPreferenceHelper.getInstance(sActivity).getApiLoginSuccessMessage();
        String meldungError = SharedPreferenceHelper.getInstance(sActivity).getApiLoginFailedMessage();
        if (!meldung.equals("") || !meldungError.equals("")) {
            // On success the first navigation element is reloaded, offline loading stops,
            // navigation reloads, and offline calls are queued again.
            if(success){
                showCrouton(CroutonColorsHelper.getGreenStyle(), meldung, false);
                ((ActivityMain) getActivity()).reloadFirstNavElement();
                ContentManager.getInstance(sActivity).stopLoadingOfflineData();
                ContentManager.getInstance(sActivity).reloadNavigation(false);
                BackgroundFetcher.getInstance(sActivity).loadOfflineCalls(true);
            }else{
                showCrouton(CroutonColorsHelper.getRedStyle(), meldungError, false);
            }
            SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the progress indicators and resets the pending counter, so results arriving later
        // do not start a redraw.
        cancelLoading();
        // The refresh timer is stopped and dropped; onPostExecute creates a new one if the page
        // has a refresh time.
        if (mAutoRefreshHelper != null) {
            mAutoRefreshHelper.stopProgress();
            mAutoRefreshHelper = null;
        }       
        sActivity.finishActionMode();

        // A draft is saved only for pages with edit form elements and only when saving is not
        // blocked; pages without edit elements instead delete the stored file "Formular-1".
        if (!mBlockSaveFormData && mHasFormElements && mHasEditFormElements) {
            mFormId = saveFormData(Constants.FormType.DRAFT, true);
        } else if (!mHasEditFormElements) {
            new StoreImageHelper(sActivity, null, null).deleteFile("Formular-1");
        }
        // These flags make the next ViewAdder run reload the last form input when the fragment is
        // shown again.
        mArguments.putBoolean("showLastFormInput", true);
        mArguments.putBoolean("hasEditForm", mHasEditFormElements);
        // The activity intent keeps the updated bundle so the state survives the switch to another
        // fragment.
        sActivity.getIntent().replaceExtras(mArguments);
        // reset last group view before move forward to another fragment
        mLastGroupView = null;
        // let the automatic actions of the page react on pausing
        if (mPage != null && mPage.getAutomaticActionData() != null) {
            // Each automatic action of the page gets its pause hook.
            for (AutomaticActionData a : mPage.getAutomaticActionData()) {
                a.getAction().doOnPauseAction();
            }
        }
    }

    /**
     * Save all entered Formdata to database
     * 
     * @return int formId
     */
    public int saveFormData(Constants.FormType type, boolean checkIfErrors) {
        // Saving needs a storable page or a network connection; otherwise -1 is returned and
        // mFormId is unchanged.
        if (mPage.isStorable() || (!mPage.isStorable() && ConnectionHelper.isOnline(sActivity))) {
            // An existing id updates the saved record; -1 creates a new one and the returned id is
            // stored.
            if (mFormId >= 0) {
                mFormId = FormularHelper.saveFormData(mFormId, mFormElements, mPageId, mPage, type, sActivity,
                        mCurrentAction, checkIfErrors);
            } else {
                mFormId = FormularHelper.saveFormData(mFormElements, mPageId, mPage, type, sActivity, mCurrentAction,
                        checkIfErrors);

            }

            // Write FormID to Bundle
            if (mFormId >= 0) {
                // The id is put in the arguments so a later form read finds the same record.
                mArguments.putInt("formId", mFormId);

                // pass formId to signature views
                Iterator<Map.Entry<FormItemInterface, StyledFrameFormLayout>> it = mFormElements.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<FormItemInterface, StyledFrameFormLayout> entry = it.next();
                    // Signature items get the form id, as their data is linked to the saved form.
                    if (entry.getKey() instanceof TableSignatureFormItem) {
                        ((TableSignatureFormItem) entry.getKey()).setFormId(mFormId);
                    }
                }
            }
        } else {
            return -1;
        }

        return mFormId;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also hides the progress indicators and resets the pending counter.
        cancelLoading();
    }

    private void cancelLoading() {
        // IllegalArgumentException while hiding the progress is only logged, so the counter is
        // still reset.
        try {
            dismissDialog();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Zeroing the counter means any loader that finishes later drives it negative, which
        // finishPendingLoader treats as a finished load.
        mPending = 0;
    }

    public void dismissDialog() {
        // The progress bar is hidden in a runnable on the UI thread, so this can be called from a
        // background thread; mView must still exist when the runnable runs.
        sActivity.setSupportProgressBarIndeterminateVisibility(false);
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.findViewById(R.id.progressBarContent).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void addPendingLoader() {
        // With offline functionality enabled, both background fetchers are interrupted while page
        // content loads; finishPendingLoader restarts only the BackgroundFetcher.
        mPending++;
        if (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled()) {
            BackgroundFetcher.getInstance(sActivity).interruptLoading();
            ImageBackgroundFetcher.getInstance(sActivity).interruptLoading();
        }
    }

    @Override
    public void addPendingLoader(int count) {
        // Same as the single-loader version, with the counter raised by count at once.
        mPending += count;
        if (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled()) {
            BackgroundFetcher.getInstance(sActivity).interruptLoading();
            ImageBackgroundFetcher.getInstance(sActivity).interruptLoading();
        }
    }

    @Override
    public void finishPendingLoader(boolean isSuccess) {
        // A failure zeroes the counter through cancelLoading before the decrement below and shows
        // a red api error crouton that stays until tapped.
        if (!isSuccess) {
            mErrors = true;
            cancelLoading();
            showCrouton(CroutonColorsHelper.getRedStyle(), R.string.api_error);
        }

        // Example: with two loaders pending and the first failing, the counter goes 2 to 0 to -1,
        // the load counts as finished, and the background fetcher restarts because the value is
        // negative; one successful loader goes 1 to 0 and restarts nothing.
        mPending--;
        if (mPending <= 0) {
            // all pending loaders are finished
            onLoadFinished();
            if (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled() && mPending < 0) {
                BackgroundFetcher.getInstance(sActivity).restartLoading();
            }
        }
    }

    protected void onLoadFinished() {
        // Redraw only when setCustomEntity decided the page must be shown; otherwise the current
        // views stay.
        if (mDisplayFragment) {
            displayFragment();
        }
    }

    public void showLoadingDialog() {
        // Counterpart of dismissDialog, with the same thread handling.
        sActivity.setSupportProgressBarIndeterminateVisibility(true);
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.findViewById(R.id.progressBarContent).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Show custom dialog for error messages
     * @param title - dialog title
     * @param message - dialog message
     */
    public void showCustomDialog(String title, String message) {
        // The dialog gets title and message through its arguments bundle; stored api messages are
        // removed once it is shown.
        FragmentManager fm = sActivity.getSupportFragmentManager();
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog();
            Bundle args = new Bundle();
            args.putString("bundleTitle", title);
            args.putString("bundleMessage", message);
            mCustomDialog.setArguments(args);
            mCustomDialog.show(fm, "fragment_error_dialog");
            SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
            mCustomDialog = null;
        }
    }
    
    
    /**
     * Same pattern as showCustomDialog with resource ids for texts and buttons; bundleFromSendForm
     * tells the dialog whether it was opened from sending a form.
     */
    public void showSaveFormDialog(int title, int message, int buttonPos, int buttonNeg, boolean callFormSendHelper) {
        FragmentManager fm = sActivity.getSupportFragmentManager();
        if (mCustomDialog == null) {
            mCustomDialog = new SaveFormDialog();
            Bundle args = new Bundle();
            args.putInt("bundleTitle", title);
            args.putInt("bundleMessage", message);
            args.putInt("bundlePosDlgButton", buttonPos);
            args.putInt("bundleNegDlgButton", buttonNeg);
            args.putBoolean("bundleFromSendForm", callFormSendHelper);
            mCustomDialog.setArguments(args);
            mCustomDialog.show(fm, "fragment_error_dialog");
            SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
            mCustomDialog = null;
        }
    }
    
    
    public void showLogoutDialog(Bundle args) {
        // The caller supplies the whole arguments bundle for the logout dialog.
        FragmentManager fm = sActivity.getSupportFragmentManager();
        if (mCustomDialog == null) {
            mCustomDialog = new LogoutDialog();
            mCustomDialog.setArguments(args);
            mCustomDialog.show(fm, "fragment_error_dialog");
            SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
            mCustomDialog = null;
        }
    }
   
    
    /**
     * Extract POI Data
     * 
     * @return pois
     */
    public Pois extractPoiData() {
        // Stays null when there is no page or the page has no items.
        Pois pois = null;
        if (mPage != null) {
            for (GroupMap groupMap : mPage.getTableData()) {
                for (CustomEntity entity : groupMap.getGroupItems()) {
                    try {
                        // Each item replaces pois with a new object before the cast, so the result
                        // comes from the last item visited; an item that is not a POI list throws
                        // on the cast, is logged, and leaves that new object with only its header
                        // set.
                        pois = new Pois();
                        pois.setHeader(mPage.getHeader());
                        ArrayList<Poi> items = ((ListWithMapAndPOIsItem) entity).getPois();
                        
                        // remove invalid pois
                        ArrayList<Poi> deleteItems = new ArrayList<Poi>();
                        // Null entries are collected first and removed afterwards, because
                        // removing inside the for-each loop would throw
                        // ConcurrentModificationException.
                        for (Poi poi : items) {
                            if (poi == null) {
                                deleteItems.add(poi);
                            }
                        }
                        items.removeAll(deleteItems);
                        
                        pois.setItems(items);
                        pois.setLatitude(((ListWithMapAndPOIsItem) entity).getLatitude());
                        pois.setLongitude(((ListWithMapAndPOIsItem) entity).getLongitude());
                        pois.setClustering(((ListWithMapAndPOIsItem) entity).isClustering());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return pois;
    }

    /**
     * Loads Data from Database or from Webservice
     */
    public void loadData() {
        // The old views are cleared and the progress shown before reloading; the scroll listener
        // is removed so the old view's action cannot fire.
        if (mView != null && mView.findViewById(R.id.pageContent) != null) {
            if (mScrollListener != null) {
                mScrollListener.removeScrollListener();
            }
            mView.findViewById(R.id.progressBarContent).setVisibility(View.VISIBLE);
            ((LinearLayout) mView.findViewById(R.id.pageContent)).removeAllViews();
        }

        // pass arguments to the activity's intent
        sActivity.getIntent().replaceExtras(mArguments);

        // A page held in memory is redrawn unless refreshData asked for fresh data; otherwise a
        // refresh handler loads it.
        if (mPage != null && !mRefreshData) {
            displayFragment();
        } else {
            createRefreshHandler(false);
        }
    }
    
    /**
     * loads new page elements for pagination
     */
    public void loadNextPageElements() {
        // The api point is read again from the arguments; the result comes back with
        // isReloadingData set and is appended by the ViewAdder instead of replacing the page.
        mApiPoint = mArguments.getString("apiPoint");
        createRefreshHandler(true);
    }

    /**
     * creates the refresh handler of the api point and starts refreshing
     * 
     * @param reloadingData - refresh without database
     */
    private void createRefreshHandler(boolean reloadingData) {
        // While a load is running further calls are ignored; setCustomEntity clears the flag when
        // the result or an error arrives.
        if (mLoadingData == false) {
            mLoadingData = true;
            try {
                // The handler class is named from the api point, e.g. api point "getPage" selects
                // RefreshgetPage in the refreshhandler package, and it needs a public constructor
                // taking ActivityMain.
                @SuppressWarnings("rawtypes")
                Class refreshClass = Class.forName("de.zenletra.appframework.refreshhandler.Refresh" + mApiPoint);
                @SuppressWarnings("rawtypes")
                Class[] cArgs = new Class[1];
                cArgs[0] = ActivityMain.class;
                RefreshHandler refresh = (RefreshHandler) refreshClass.getConstructor(cArgs).newInstance(sActivity);
                if (reloadingData) {
                    refresh.refreshWithoutDB();
                } else {
                    refresh.refresh();
                }
            } catch (Exception e) {
                // Any failure, such as an unknown class or constructor, clears the flag so a later
                // call can try again; nothing else reports the failure.
                mLoadingData = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Display a Message as Crouton
     * 
     * @param style
     *            - CroutonColorsHelper.getGreenStyle() or
     *            CroutonColorsHelper.getRedStyle()
     * @param msg
     *            - message to display
     * @param infinite
     *            - display duration
     */
    public void showCrouton(Style style, String msg, boolean infinite) {

        // Infinite croutons stay until hidden or tapped; otherwise they last three seconds.
        Configuration config = FragmentgetPage.CONFIGURATION_INFINITE;
        if (!infinite) {
            config = FragmentgetPage.CONFIGURATION_3_SECONDS;
        }
        // Croutons are placed in the fragment container, and tapping any crouton triggers
        // refreshData.
        mCrouton = Crouton.makeText(sActivity, msg, style, R.id.fragmentContainer).setConfiguration(config)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });

        // Showing runs on the UI thread, so croutons can be requested from the background task
        // too.
        sActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mCrouton.show();
            }
        });
    }

    /**
     * Display a Message as Crouton
     * 
     * @param style
     *            - CroutonColorsHelper.getGreenStyle() or
     *            CroutonColorsHelper.getRedStyle()
     * @param msg
     *            - message to display
     */
    public void showCrouton(Style style, String msg) {
        showCrouton(style, msg, true);
    }

    /**
     * Display a Message as Crouton
     * 
     * @param style
     *            - CroutonColorsHelper.getGreenStyle() or
     *            CroutonColorsHelper.getRedStyle()
     * @param msg
     *            - message to display
     */
    public void showCrouton(Style style, int msg) {
        // The no data message also resets the pending counter, which ends the current load without
        // a redraw.
        if (msg == R.string.no_data) {
            mPending = 0;
        }
        // Resource messages always use the infinite duration.
        showCrouton(style, sActivity.getString(msg));
    }

    /**
     * Hide a Crouton.
     */
    public void hideCrouton() {
        if (mCrouton != null) {
            Crouton.hide(mCrouton);
            mCrouton = null;
        }
    }
    
    /**
     * Hide a Crouton only if it is an error or no data available message.
     */
    public void hideErrorCrouton() {
        // Decides by whether the crouton's string form contains the no internet or no data text;
        // any other crouton stays visible.
        if (mCrouton != null && (mCrouton.toString().contains(sActivity.getString(R.string.no_internet)) || mCrouton.toString().contains(sActivity.getString(R.string.no_data)))) {
            Crouton.hide(mCrouton);
            mCrouton = null;
        }
    }

    /**
     * Refresh the Data from Webservice on User Intervention.
     */
    public void refreshData() {
        if (mCrouton != null) {
            hideCrouton();
        }
        // Same handling of a stored reload message as in showMessagesFromApi.
        String meldung = SharedPreferenceHelper.getInstance(sActivity).getApiReloadMessage();
        if (!meldung.equals("")) {
            showCrouton(CroutonColorsHelper.getGreenStyle(), meldung, false);
            SharedPreferenceHelper.getInstance(sActivity).removeApiMessages();
        }
        // Clearing mLoadingData lets a new refresh handler start even if an earlier load never
        // reported back; mRefreshData makes loadData skip the page held in memory.
        mLoadingData = false;
        mRefreshData = true;
        loadData();
    }

    /**
     * tracking the page with GoogleAnalytics
     * 
     * @param header
     */
    public void trackPage(String header) {
        // sActivity is static and may still be null if no instance has been created yet.
        if (sActivity != null) {
            GoogleAnalyticsHelper.getInstance(sActivity.getApplicationContext()).trackPage(header);
        }
    }

    /**
     * Displays a Fragment with all Views
     */
    public void displayFragment() {
        if (mView != null) {
            // mContent is set here, and the ViewAdder adds its views to it later.
            mContent = (LinearLayout) mView.findViewById(R.id.pageContent);
            mContent.removeAllViews();
        }
        if (mPage != null) {
            for (GroupMap group : mPage.getTableData()) {
                for (CustomEntity entity : group.getGroupItems()) {
                    // Only the exact class counts; a page with a POI list item is handed to a
                    // getPois fragment instead of being drawn here.
                    if (entity.getClass().equals(ListWithMapAndPOIsItem.class)) {
                        Intent intent = sActivity.getIntent();
                        intent.putExtra("apiPoint", "getPois");
                        intent.putExtra("isRootElement", this.mIsRootElement);
                        intent.putExtra("page_poi_list", true);
                        // The new fragment is told where the page came from, e.g. "getPage" for a
                        // Page instance.
                        intent.putExtra("new_api_point", "get" + mPage.getClass().getSimpleName());
                        // The page is parked on the activity; onResume of the new fragment takes
                        // it, and the page_poi_list flag stops that fragment from loading data
                        // itself.
                        ActivityMain.setTempPageForLaterUsage(mPage);
                        sActivity.switchFragment(intent);
                        return;
                    }
                }
            }
            // Views are built in the background; a call while a ViewAdder is running is dropped.
            executeViewAdder();
        } else {
            // Without a page, loadData starts a refresh handler, whose result leads back here
            // through onLoadFinished.
            loadData();
        }
    }

    /**
     * resets the group names of the visible views
     */
    public void rebuildUI() {
        // Only the first visible view of each group shows the group name; e.g. items A hidden, B
        // and C visible gives the name to B and clears it on C.
        boolean showGroupName;
        for (GroupMap groupMap : mPage.getTableData()) {
             showGroupName = false;
            for (CustomEntity viewMap : groupMap.getGroupItems()) {
                View v = ((GroupItemInterface) viewMap).getViewObject();
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    // Every item view is assumed to be a StyledFrameLayout.
                    StyledFrameLayout lastView = (StyledFrameLayout) v;
                    /*
                     *  if an other than the first element is visible, remove showing headerData
                     */
                    if(showGroupName){
                        lastView.setGroupName(null);
                    }
                    else {
                        lastView.setGroupName(groupMap.getName());
                        showGroupName = true;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static activity reference is refreshed, as the activity may have been recreated.
        sActivity = (ActivityMain) getActivity();
        setHasOptionsMenu(true);
        // When the first navigation element is flagged for reload and offline functionality is on,
        // the page is loaded again from the database; the early return skips the normal load and
        // leaves saving blocked if it was blocked.
        if (sActivity.isReloadFirstNavElement() && getTag().equals("firstNavElement")) {
            sActivity.setReloadFirstNavElement(false);
            if (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled()) {
                sActivity.setFirstNavElementIntent();
                mPage = null;
                ContentManager.getInstance(sActivity).loadFromDatabase(new Page(), this);
                return;
            }
        }
        // A page parked by the POI redirect in displayFragment is taken over and removed from the
        // activity; a failed cast is only logged.
        CustomEntity tempPage = ActivityMain.getTempPageForLaterUsage();
        if (tempPage != null) {
            try {
                ActivityMain.setTempPageForLaterUsage(null);
                mPage = (Page) tempPage;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // POI list fragments get their page from the redirect and do not load data.
        if (!mArguments.containsKey("page_poi_list") || !mArguments.getBoolean("page_poi_list")) {
            loadData();
        }
        // Re-enables draft saving that an api error may have blocked.
        mBlockSaveFormData = false;
    }

    /**
     * Set the Autofetch flag
     * 
     * @param autofetch
     */
    public void setAutoFetch(boolean autofetch) {
        mAutofetch = autofetch;
    }

    /**
     * Helper Method to compare hashes
     * 
     * @param oldHash
     * @param newHash
     * @return true or false
     */
    private boolean areHashesEquals(String oldHash, String newHash) {
        // A null old hash never matches, so a page without a hash always counts as changed.
        boolean hashEquals = false;
        if (oldHash != null && oldHash.equals(newHash)) {
            hashEquals = true;
        }
        return hashEquals;
    }

    @Override
    public void setCustomEntity(CustomEntity customEntity) throws JSONException {
        // Entities are handled when they come from an api call or while no api call has arrived;
        // e.g. a database entity followed by an api entity are both handled.
        if (customEntity.isApiCall()||!mApiCallArrived) {
            if (customEntity instanceof CustomEntityError) {
                // the failed load ends: later loads (e.g. the next page) may start
                mLoadingData = false;
                // An error only counts as a failed load while no page is shown; with a page
                // present the current views stay.
                if (mPage == null) {
                    finishPendingLoader(false);
                }
            } else {
                // With a page already shown, the new entity is adopted after a user refresh,
                // appended when it is pagination data, and otherwise only compared by hash.
                if (mPage != null) {
                    Page newPage = (Page) customEntity;
                    boolean equalsHashes = areHashesEquals(mPage.getHash(), newPage.getHash());
                    if (mRefreshData) {
                        // A changed hash counts as a successful login for the message shown.
                        showLoginMessagesFromApi(!equalsHashes);
                        mPage = newPage;
                        mDisplayFragment = true;
                        mRefreshData = false;
                    } else if (customEntity.isReloadingData()) {
                        mDisplayFragment = false;
                        // Pagination data is built and appended right away; mDisplayFragment stays
                        // false so finishing the loader does not redraw the page.
                        mViewAdder = new ViewAdder(newPage, true);
                        mViewAdder.execute();
                    } else {
                        mDisplayFragment = false;
                        String dbHash = mPage.getHash();
                        String newHash = newPage.getHash();
                        // With equal hashes the new page is adopted only when the current one has
                        // no groups; otherwise the views on screen stay.
                        if (dbHash != null && areHashesEquals(dbHash, newHash)) {
                            if (areHashesEquals(dbHash, newHash) && mPage.getTableData().size() == 0) {
                                mDisplayFragment = true;
                                mPage = (Page) customEntity;
                                if (mPage != null) {
                                    trackPage(mPage.getTrackingHeader());
                                }
                            }
                        } else {
                            // Stored pagination elements are deleted only when online, and the
                            // user gets a crouton instead of a redraw; tapping it calls
                            // refreshData.
                            if (ConnectionHelper.isOnline(sActivity)) {
                                //only delete pagination elements, if new Data is available but old data was received before
                                DatabaseManager db = new DatabaseManager(sActivity);
                                db.removePaginationElements(mPageId);
                            }
                            showCrouton(CroutonColorsHelper.getGreenStyle(), R.string.new_data_available);
                        }
                    }
                } else {
                    // The first page to arrive is adopted, tracked and drawn.
                    mDisplayFragment = true;
                    mPage = (Page) customEntity;
                    if (mPage != null) {
                        trackPage(mPage.getTrackingHeader());
                    }
                }
                // run registered callbacks
                for (Runnable r : mCallbacks) {
                    r.run();
                }
                mCallbacks.clear();
                mLoadingData = false;
                mApiCallArrived = false;
                // customEntity has already been used in this branch, so this reports success.
                finishPendingLoader(customEntity != null);
            }
        }else{
            // An entity that is ignored still finishes its loader, and queued callbacks are
            // dropped without running.
            mCallbacks.clear();
            mApiCallArrived = false;
            finishPendingLoader(customEntity != null);
        }
    }

    /**
     * Create views in background
     * 
     */
    protected class ViewAdder extends AsyncTask<Void, Void, Void> {
        /**
         * Page whose views are built; with reloaded data it holds only the new pagination part.
         */
        private Page mNewContentPage;
        private boolean mIsReloadedData = false;
        /**
         * Views collected during the background run so addAdditionalData can be called for them on
         * the UI thread.
         */
        private ArrayList<StyledFrameLayout> mLayoutViews = new ArrayList<StyledFrameLayout>();

        public ViewAdder(Page newPage, boolean isReloadingData) {
            mNewContentPage = newPage;
            mIsReloadedData = isReloadingData;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the progress before any view is built.
            showLoadingDialog();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected Void doInBackground(Void... params) {
            
            if (mNewContentPage != null) {
                // Sets the title from the background thread, preferring the "title" argument and
                // falling back to the header of mPage.
                setActionbarTitle();
                if (mFormElements != null) {
                    // Form items from a previous run are dropped so saving only sees the current
                    // views.
                    mFormElements.clear();
                }

                try {
                    // check if last input values must be displayed
                    if (mArguments.getString("action") != null) {
                        JSONObject actionParams = new JSONObject(mArguments.getString("action")).getJSONObject("params");
                        if (actionParams != null && actionParams.has("formId")) {
                            mFormId = actionParams.getInt("formId");
                            mNewContentPage = FormularHelper.readFormData(mNewContentPage, mPageId, mFormId, sActivity);
                        } else if (mArguments.getBoolean("showLastFormInput") && mArguments.getBoolean("hasEditForm")) {
                            mNewContentPage = FormularHelper.readFormData(mNewContentPage, mPageId, sActivity);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                createAndAddViewsDynamically();

                // Automatic actions are triggered with no view each time the views are built.
                if (mNewContentPage.getAutomaticActionData() != null && !mNewContentPage.getAutomaticActionData().isEmpty()) {
                    for (AutomaticActionData a : mNewContentPage.getAutomaticActionData()) {
                        try {
                            a.getAction().click(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (sActivity instanceof ActivityMain) {
                    // Page action data is expanded by readActionData into the entries of the
                    // options menu, which is rebuilt on the UI thread.
                    ArrayList<Object> optionsData = new ArrayList<Object>();
                    if (mNewContentPage.getActionData() != null && !mNewContentPage.getActionData().isEmpty()) {
                        optionsData.addAll(readActionData(mNewContentPage.getActionData()));
                    }

                    TabOptionsCallback tabOption = new TabOptionsCallback(optionsData, sActivity);
                    sActivity.registerOptionsCallback(tabOption);

                    sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sActivity.supportInvalidateOptionsMenu();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Extra data is added on the UI thread once all views exist.
            for (StyledFrameLayout v : mLayoutViews) {
                v.addAdditionalData(sActivity);
            }
            mView.findViewById(R.id.progressBarContent).setVisibility(View.GONE);
            mLayoutViews.clear();
            //Wait until the Content is rendered to know for sure, the ProgressDialog can be dismissed
            ViewTreeObserver vto = mContent.getViewTreeObserver(); 
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
                @Override 
                public void onGlobalLayout() { 
                    ViewTreeObserver obs = mContent.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    dismissDialog();                    
                } 
            }); 
            // Updates the activity's offline progress dialog once the views are done.
            sActivity.updateOfflineFunctionalityProgressDialog();
            
            // An empty page shows a red no internet crouton when offline functionality is on and
            // there is no connection, otherwise a yellow no content crouton.
            if (mPage.getTableData().size() <= 0) {
                try {
                    if (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled() && !ConnectionHelper.isOnline(getActivity())) {
                        showCrouton(CroutonColorsHelper.getRedStyle(), R.string.no_internet);
                    } else {
                        showCrouton(CroutonColorsHelper.getYellowStyle(), R.string.no_content_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With content, a leftover no data or no internet crouton is hidden; other
                // croutons stay.
                hideErrorCrouton();
            }
            // Pages with a positive refresh time start the auto refresh timer; the helper is kept
            // across runs until onPause drops it.
            if (mPage.getRefreshTime() > 0) {
                if (mAutoRefreshHelper == null) {
                    mAutoRefreshHelper = new AutoRefreshHelper(sActivity, mPage);
                }
                mAutoRefreshHelper.startRefreshTimer();
            }
        }

        /**
         * set actionbar title
         */
        public void setActionbarTitle() {
            if (mArguments != null && mArguments.getString("title") != null) {
                sActivity.setTitle(mArguments.getString("title"));
            } else {
                sActivity.setTitle(mPage.getHeader());
            }
        }

        /**
         * create views and add on UI Thread
         */
        public void createAndAddViewsDynamically() {
            // A single listener reports edits of every form view back to this fragment.
            EditFormListener listener = new EditFormListener();
            listener.setCallback(FragmentgetPage.this);
            boolean isReloadingData = isReloadedData();
            // For pagination the next-page button is removed and the new data merged into mPage
            // before views are built.
            if (isReloadingData) {
                removeShowNextPageElement();
                attachReloadedData();
            }
            /*
             * extract list of elements to hide
             */
            List<String> strItemsToHide = shouldHideElements(mNewContentPage);
            for (final GroupMap group : mNewContentPage.getTableData()) {
                // Views from earlier runs are cleared from the group before new ones are added.
                group.removeAllGroupViews();
                ArrayList<CustomEntity> views = group.getGroupItems();
                // Tracks per group whether a visible item has been created yet, so only the first
                // visible item gets the group name.
                boolean isFirstVisibleItem = true;
                for (CustomEntity data : views) {
                    if (data != null) {
                        try {
                            data.setParent(group);
                            // The view class is named after the data class, e.g.
                            // TableShowNextPageItem is shown by TableShowNextPageItemView; it
                            // needs a constructor taking Context and two booleans.
                            @SuppressWarnings("rawtypes")
                            Class viewClass = Class.forName("de.zenletra.appframework.views." + data.getClass().getSimpleName()
                                    + "View");
                            @SuppressWarnings("rawtypes")
                            Class[] cArgs = new Class[3];
                            cArgs[0] = Context.class;
                            cArgs[1] = boolean.class;
                            cArgs[2] = boolean.class;

                            // Only table type "plain" builds ungrouped views.
                            boolean isGrouped = true;
                            if (mNewContentPage.getTableType().equals("plain")) {
                                isGrouped = false;
                            }

                            final StyledFrameLayout v = (StyledFrameLayout) viewClass.getConstructor(cArgs).newInstance(sActivity,
                                    isGrouped, mNewContentPage.isCacheImages());
                            group.addGroupView(v);
                            v.injectData(data);
                            mLayoutViews.add(v);

                            if (isFirstVisibleItem && showGroupName(group)) {
                                v.setGroupName(group.getName());
                            }

                            final ColoredFrameLayout border = (ColoredFrameLayout) v.findViewById(R.id.border);
                            GroupItemInterface groupItem;
                            // An unparsable color string makes Color.parseColor throw, and the
                            // catch below then skips the rest of this item, including adding its
                            // view to the content.
                            if (data.getColor() != null) {
                                border.setCustomBackground(Color.parseColor(data.getColor()), true);
                            }
                            groupItem = (GroupItemInterface) data;

                            /*
                             * check forms
                             */
                            if (groupItem instanceof FormItemInterface) {
                                // Hidden form items, or items in a hidden group, keep the group
                                // name but are gone, so the next visible item still counts as the
                                // first.
                                if(!group.isVisible() || !((FormItemInterface) groupItem).isVisible()){
                                    v.setGroupName(group.getName());
                                    v.setVisibility(View.GONE);
                                }else{
                                    isFirstVisibleItem = false;
                                }
                                
                                ((StyledFrameFormLayout) v).setPageGroupMaps(mNewContentPage.getTableData());

                                mHasFormElements = true;
                                // Edits are reported only on storable pages.
                                if (mPage.isStorable()) {
                                    ((StyledFrameFormLayout) v).addFormElementEditListener(listener);
                                }
                                mFormElements.put(((FormItemInterface) groupItem), (StyledFrameFormLayout) v);
                            } else {
                                isFirstVisibleItem = false;
                            }
                            /*
                             * add viewobjects to items which should be hidden
                             * in offline mode
                             */
                            if (strItemsToHide.contains(group.getGroupId())) {
                                mHideElements.put(group.getGroupId(), v);
                            }

                            /*
                             * detect logout button and hide it if the user
                             * has no access
                             */
                            if (groupItem.getGroupItemAction() instanceof ActionshowLogout
                                    && !UserManager.getInstance(sActivity).userHasAccess()) {
                                border.setVisibility(View.GONE);
                            } else if (groupItem.isListItem()) {
                                addGroupItemClickListener(groupItem, border, v);
                            }
                            /*
                             * check actions for view type
                             */
                            else if (groupItem.hasActionWhenVisible()) {
                                // The action fires through a scroll listener on the root scroll
                                // view; only the last such listener is kept for removal in
                                // loadData.
                                Action action = prepareAction(groupItem.getGroupItemAction(), v);
                                if (action != null) {
                                    ScrollView sv = (ScrollView)mView.findViewById(R.id.root_scrollview);
                                    mScrollListener = new CustomOnScrollChangedListener(action, sv, border);
                                    sv.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
                                }
                            } else {
                                final Action action = prepareAction(groupItem.getGroupItemAction(), v);

                                if (action != null) {
                                    /*
                                     * add onclick event
                                     */
                                    if (action.getParams() != null) {
                                        border.setTag(action.getName());
                                        border.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View clicked) {
                                                try {
                                                    action.setContext(sActivity);
                                                    action.setGroupMap(mNewContentPage.getTableData());
                                                    action.click(v);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                    }
                                    /*
                                     * error actions handle the click
                                     * themselves
                                     */
                                    else if (action instanceof ActionError) {
                                        border.setTag(action.getName());
                                        border.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View clicked) {
                                                try {
                                                    action.click(null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                }
                            }

                            // The data keeps its view so rebuildUI and the actions can reach it.
                            groupItem.setViewObject(v);

                            // Adding to the layout must happen on the UI thread, as this method
                            // runs in the background.
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContent.addView(v);
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                }

            }
                
            //save last group view for behavior of the group names
            if(mPage.getTableData().size()>0){
                mLastGroupView = mPage.getTableData().get(mPage.getTableData().size()-1);
            }
        }

        private boolean isReloadedData() {
            return mIsReloadedData;
        }
        
        /**
         * display group name means not loading more elements
         * or loading with new group name
         * @param map current group
         * @return true if no pagination active or all table items has an missing or changed group id
         */
        private boolean showGroupName(GroupMap map) {
            // False only when paginating and the group has the same non-empty id as the last group
            // shown; e.g. last group "a" with new group "a" continues without a name, new group
            // "b" shows its name.
            return (
                    mLastGroupView == null || map == null || !mIsReloadedData || mLastGroupView.getGroupId() == null 
                    || mLastGroupView.getGroupId().isEmpty() || map.getGroupId() == null || map.getGroupId().isEmpty()
                    || !mLastGroupView.getGroupId().equals(map.getGroupId())
                );
        }
        
        /**
         * add list item action
         * @param groupItem item data
         * @param border the clickable border view
         * @param v main styledframelayout references for actions
         */
        public void addGroupItemClickListener(GroupItemInterface groupItem , ColoredFrameLayout border, StyledFrameLayout v){
            // Each child action is run against the view before the list gets its click listener;
            // without child actions no listener is set.
            ArrayList<Action> list = groupItem.getGroupItemChildrenActions();
            
            if ( list != null) {
                for (final Action a : list) {
                    if (a != null) {
                        try {
                            a.setContext(sActivity);
                            a.run(v);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                ((AbsListView) border.findViewById(R.id.list_element)).setOnItemClickListener(new CustomOnItemClickListener(sActivity, list));
                // Long click is added only for pages with a valid form type.
                if (Constants.FormType.isValid(mNewContentPage.getFormType())) {
                    ((AbsListView) border.findViewById(R.id.list_element)).setOnItemLongClickListener(new CustomOnItemLongClickListener(sActivity, list));
                }
            }
        }

        /**
         * check if page has to load pagination elements
         * remove it from view and page object
         */
        private void removeShowNextPageElement() {
            // The last group is taken off, a trailing next-page item is dropped from it, and the
            // group is put back only if items remain.
            ArrayList<GroupMap> groupViews = mPage.getTableData();

            if (groupViews.size() > 0) {
                GroupMap lastGroup = groupViews.remove(groupViews.size() - 1);
                CustomEntity lastEntity = lastGroup.getGroupItems().get(lastGroup.getGroupItems().size() - 1);

                if (lastEntity instanceof TableShowNextPageItem) {
                    // check if page pagination button is at the end of the
                    // group
                    lastGroup.getGroupItems().remove(lastGroup.getGroupItems().size() - 1);
                }

                // only add the group with items
                if (!lastGroup.getGroupItems().isEmpty()) {
                    groupViews.add(lastGroup);
                }
            }
            // remove show-next-page-button
            if (mContent != null) {
                // The last child of the content is captured now and removed on the UI thread,
                // whatever view it is.
                final View showNextPageElement = mContent.getChildAt(mContent.getChildCount() - 1);
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContent.removeView(showNextPageElement);
                    }
                });
            }
        }

        /**
         * merge old fragment page data with new page data to add appended
         * elements to list
         */
        private void attachReloadedData() {
            // When the first new group continues the last group shown, its items are merged into
            // that group; otherwise all new groups are appended to mPage.
            if (mNewContentPage.getTableData().size() > 0) {
                final GroupMap firstNewGroupView = mNewContentPage.getTableData().get(0);
                if (mLastGroupView != null && firstNewGroupView != null) {
                    if (mLastGroupView.getGroupId() != null && mLastGroupView.getGroupId().equals(firstNewGroupView.getGroupId())) {
                        ArrayList<CustomEntity> newEntityElements = firstNewGroupView.getGroupItems();
                        ArrayList<GroupMap> groupViews = mPage.getTableData();

                        // remove last group view
                        GroupMap lastGroupMap = groupViews.remove(groupViews.size() - 1);
                        ArrayList<CustomEntity> lastEntities = lastGroupMap.getGroupItems();

                        CustomEntity lastEntity = lastEntities.get(lastEntities.size() - 1);
                        CustomEntity nextEntity = newEntityElements.get(0);

                        // Only items of the same class are merged. Example: old last group [L1]
                        // and new first group [L2, X] with L1 and L2 of one class become [merged,
                        // X], and the new page keeps [X] so only X gets a new view.
                        if (lastEntity.getClass().getSimpleName().equals(nextEntity.getClass().getSimpleName())) {
                            lastEntity = EntityManager.getInstance(sActivity).mergeEntities(lastEntity, nextEntity);

                            // replace last entity
                            lastEntities.remove(lastEntities.size() - 1);
                            // remove first data element from new group element
                            newEntityElements.remove(0);

                            // update last entity data with merged data
                            lastEntities.add(lastEntity);
                        }
                        // add new group element with merged entity in first
                        // data element
                        if (!newEntityElements.isEmpty()) {
                            lastEntities.addAll(newEntityElements);
                        }

                        // setGroupItems with merged entities
                        lastGroupMap.setGroupItems(lastEntities);

                        // add last group item with updated last element
                        groupViews.add(lastGroupMap);

                        // remove first group-item
                        ArrayList<GroupMap> newContentTableData = mNewContentPage.getTableData();
                        // The first new group is taken off, and the remaining groups go to both
                        // mPage and the new page.
                        newContentTableData.remove(0);

                        // replace old entities with updated list
                        firstNewGroupView.setGroupItems(newEntityElements);
                        ArrayList<GroupMap> tableData = new ArrayList<GroupMap>();
                        tableData.add(firstNewGroupView);
                        tableData.addAll(newContentTableData);

                        // update newContentPage tableData
                        mNewContentPage.setTableData(tableData);

                        // add remaining elements to old table-data
                        groupViews.addAll(newContentTableData);

                        // mPage.setTableData with new group views
                        mPage.setTableData(groupViews);

                        // check item, if type says that its not a listitem
                        // -> no data will be added
                        if (((GroupItemInterface) mLastGroupView.getGroupItems().get(0)).isListItem()) {
                            final GroupItemInterface groupItem = (GroupItemInterface) mLastGroupView.getGroupItems().get(0);
                            final CustomEntity addData = lastEntity;
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StyledFrameLayout lastLayout = getLastStyledFrameLayout();
                                    // update adapter
                                    if (lastLayout != null) {
                                        lastLayout.notifyDataSetChanged(addData);
                                    }
                                    try {
                                        addGroupItemClickListener(groupItem,
                                                (ColoredFrameLayout) lastLayout.findViewById(R.id.border), lastLayout);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    } else {
                        // add new entities as an own group list
                        ArrayList<GroupMap> groupViews = mPage.getTableData();
                        // A different or missing group id keeps the new groups as their own
                        // groups.
                        groupViews.addAll(mNewContentPage.getTableData());

                        // mPage.setTableData with new group views
                        mPage.setTableData(groupViews);
                    }
                }
            }
        }

        /**
         * get last element of page content if its not an next-page-button
         */
        private StyledFrameLayout getLastStyledFrameLayout() {
            // Skips a trailing next-page view; e.g. children [A, B, next] give B.
            StyledFrameLayout layout = (StyledFrameLayout) mContent.getChildAt(mContent.getChildCount() - 1);
            if (layout instanceof TableShowNextPageItemView) {
                layout = (StyledFrameLayout) mContent.getChildAt(mContent.getChildCount() - 2);
            }
            return layout;
        }
    }

    /**
     * Read ActionData for DropdownNavigation
     * 
     * @param data
     * @return Array with Parameters
     */
    public ArrayList<Object> readActionData(ArrayList<ActionData> data) {
        // showActionOverlay entries are expanded into one entry per overlay item; any other entry
        // is passed on with its own action name as parent.
        ArrayList<Object> optionsData = new ArrayList<Object>();

        if (data != null) {
            for (ActionData entry : data) {
                String parentAction = entry.getAction().getName();
                JSONObject params = new JSONObject();
                if (parentAction != null && parentAction.equals("showActionOverlay")) {
                    params = entry.getAction().getParams();
                    if (params != null && !params.equals("{}")) {
                        try {
                            // Params holding an "arr" array give one entry per element with a
                            // valid action; elements without one are skipped.
                            if (params.has("arr")) {
                                JSONArray parameter = params.getJSONArray("arr");
                                for (int i = 0; i < parameter.length(); i++) {
                                    params = parameter.getJSONObject(i);
                                    String name = params.getString("title");
                                    JSONObject action = params.getJSONObject("action");
                                    if (ActionHelper.hasAction(action)) {
                                        ActionData actionData = new ActionData();
                                        actionData.setTitle(name);
                                        actionData.setParentAction(parentAction);
                                        actionData.setAction(ActionHelper.getAction(action, sActivity));
                                        optionsData.add(actionData);
                                    }
                                }
                            } else {
                                String name = params.getString("title");
                                JSONObject action = params.getJSONObject("action");
                                if (ActionHelper.hasAction(action)) {
                                    ActionData actionData = new ActionData();
                                    actionData.setTitle(name);
                                    actionData.setParentAction(parentAction);
                                    actionData.setAction(ActionHelper.getAction(action, sActivity));
                                    optionsData.add(actionData);
                                } else {
                                    // A single overlay item without a valid action gets an
                                    // ActionError placeholder.
                                    ActionError error = new ActionError(sActivity, null);
                                    optionsData.add(error);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    entry.setParentAction(entry.getAction().getName());
                    optionsData.add(entry);
                }
            }
        }

        return optionsData;
    }

    /**
     * set action to all relevant adapter elements
     * 
     * @param action
     * @param viewObject
     * @return Action
     * @throws JSONException
     */
    private Action prepareAction(Action action, View viewObject) throws JSONException {
        // The action gets the activity and the groups of mPage and is run against the view; null
        // is returned unchanged.
        if (action != null) {
            action.setContext(sActivity);
            action.setGroupMap(mPage.getTableData());
            action.run(viewObject);
        }

        return action;
    }

    /**
     * extracts the ids of elements who has to be hidden automatically in offline
     * mode
     * 
     * @param newContentPage
     * @return List<String>
     */
    private List<String> shouldHideElements(Page newContentPage) {
        // Group ids from every ActionhideItemsWhenOffline automatic action of the page; empty when
        // there are none.
        List<String> strItemsToHide = new ArrayList<String>();
        if (newContentPage.getAutomaticActionData() != null) {
            for (AutomaticActionData aad : newContentPage.getAutomaticActionData()) {
                if (aad.getAction() instanceof ActionhideItemsWhenOffline) {
                    strItemsToHide.addAll(((ActionhideItemsWhenOffline) aad.getAction()).getItemsToHide());
                }
            }
        }
        return strItemsToHide;
    }

    /**
     * use this get method to get formId
     */
    public int getFormId() {
        return mFormId;
    }

    /**
     * use this get method to check if page contains form elements
     */
    public boolean hasFormElements() {
        return mHasFormElements;
    }

    public boolean hasEditFormElements() {
        return mHasEditFormElements;
    }

    public void setHasEditFormElements(boolean hasEdit) {
        mHasEditFormElements = hasEdit;
    }

    public void blockSavingFormData() {
        // Stays in effect until the next onResume.
        mBlockSaveFormData = true;
    }

    /**
     * returns if fragment is root element of a navigation action
     * 
     * @return boolean mIsRootElement
     */
    public boolean isRootElement() {
        return mIsRootElement;
    }

    public void setRootElement(boolean isRootElement) {
        this.mIsRootElement = isRootElement;
    }

    /**
     * set fragment arguments bundle from global navigation action call
     * 
     * @param arguments
     */
    public void setArgumentsBundle(Bundle arguments) {
        mArguments = arguments;
    }
    
    /**
     * get the items which should be hidden in offline mode
     */
    public HashMap<String, StyledFrameLayout> getHideElements() {
        return mHideElements;
    }

    public ArrayList<GroupMap> getGroupMaps() {
        // Groups of the page currently held; mPage must not be null.
        return mPage.getTableData();
    }

    public void addCallback(Runnable r) {
        // The runnable runs once after the next accepted page entity, on the thread that delivers
        // it.
        mCallbacks.add(r);
    }

    public Page getPage() {
        return mPage;
    }

    public int getPageId() {
        return mPageId;
    }

    /**
     * Starts asynchronous task for creating views
     */
    protected void executeViewAdder() {
        // just execute ViewAdder if it is created the first time or if it is finished
        if (mViewAdder == null || mViewAdder.getStatus() == AsyncTask.Status.FINISHED) {
            // Builds views from mPage as a full render, not as pagination data.
            mViewAdder = new ViewAdder(mPage, false);
            mViewAdder.execute();
        }
    }
}
