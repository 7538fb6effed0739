/*
 * Downloads the offline copies of the server's API calls in batches after the app starts.
 * loadOfflineCalls asks ContentManager for the list of calls, and the result comes back through
 * setCustomEntity. The calls go onto a stack, and each loadBatchOfflineElement pops up to ten of
 * them, passes their parameters to the activity and starts one offline DownloadManager run with
 * this object as its callback. When the stack is empty and a later entity arrives, the drawer sync
 * time is refreshed and image loading resumes. The interrupt flag and the list of calls are shared
 * by all callers of the single instance.
 */
package de.zenletra.appframework.contenthandler;

import android.content.Intent;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.MethodCall;
import de.zenletra.appframework.entities.OfflineCalls;
import de.zenletra.appframework.helper.ConnectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONException;

public class BackgroundFetcher implements AsyncCallback {

    private static ActivityMain sActivity;
    /**
     * A single instance is shared, but each getInstance call replaces the static activity, so
     * every later callback uses the activity that was passed last.
     */
    private static BackgroundFetcher sInstance = null;

    private OfflineCalls mOfflineCalls;
    /**
     * Holds the calls still to be fetched. The element on top is popped first.
     */
    private Stack<MethodCall> mMethodCallStack;
    private boolean mInterrupt = false;
    /**
     * Remembered from loadOfflineCalls and read when the list arrives in setCustomEntity, which
     * decides whether the first batch starts at once.
     */
    private boolean mStartImmediately = false;

    private BackgroundFetcher() {

    }

    public static BackgroundFetcher getInstance(ActivityMain act) {
        if (sInstance == null) {
            sInstance = new BackgroundFetcher();
        }
        sActivity = act;
        return sInstance;
    }

    public void loadOfflineCalls(boolean startImmediately) {
        mStartImmediately = startImmediately;
        // When offline functionality is disabled, nothing is requested and setCustomEntity never
        // gets a list of calls.
        if (ActivityMain.getConfig().getGlobalInformation().isOfflineFunctionalityEnabled()) {
            ContentManager.getInstance(sActivity).loadOfflineCalls(this);
        }
    }

    public void reloadFirstNavPage(MethodCall menuItem) {
        if (mMethodCallStack == null) {
            mMethodCallStack = new Stack<MethodCall>();
        }
        // The item goes on top of the stack, so it is the first element popped by the batch
        // started on the next line, ahead of any calls still queued.
        mMethodCallStack.add(menuItem);
        loadBatchOfflineElement();
    }

    public void loadBatchOfflineElement() {

        if (mMethodCallStack != null && !mMethodCallStack.empty() && ConnectionHelper.isOnline(sActivity)) {
            ArrayList<CustomEntity> entities = new ArrayList<CustomEntity>();

            int length;
            // Caps a batch at ten. For example, 23 queued calls are fetched as 10, then 10, then
            // 3.
            if (mMethodCallStack.size() >= 10) {
                length = 10;
            } else {
                length = mMethodCallStack.size();
            }
            for (int i = 0; i < length && !mMethodCallStack.isEmpty(); i++) {
                try {
                    MethodCall call = mMethodCallStack.pop();

                    //add the extra params from the methodCall to the activityMain
                    Intent paramIntent = createParameterIntent(call);
                    // The activity receives the endpoint and parameters of each call before the
                    // download starts, one extra intent per call.
                    sActivity.addExtraIntent(paramIntent);

                    CustomEntity ce = EntityManager.createCustomEntity(call.getMethod());
                    entities.add(ce);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CustomEntity[] entityArray = entities.toArray(new CustomEntity[entities.size()]);

            DownloadManager downloadManager = new DownloadManager(sActivity);
            downloadManager.setCallback(this);
            downloadManager.setIsOfflineCall(true);
            // All entities of the batch go into one execute call, with this object as the callback
            // for the results.
            downloadManager.execute(entityArray);
        } else {
            // Reached when nothing is queued or the device is offline. The progress dialog is
            // closed and image loading is handed back to ImageBackgroundFetcher.
            sActivity.hideOfflineFunctionalityProgressDialog();
            ImageBackgroundFetcher.getInstance(sActivity).resumeLoading();
        }
    }

    public void cancelLoading() {
        // Clearing the stack and dropping the list of calls also stops loadNext from showing
        // progress, and stops setCustomEntity from reporting completion.
        mInterrupt = true;
        if (mMethodCallStack != null) {
            mMethodCallStack.clear();
        }
        mOfflineCalls = null;
    }

    public void interruptLoading() {
        // Only sets the flag, which loadNext checks. The queued calls stay, so restartLoading can
        // continue where loading stopped.
        mInterrupt = true;
    }

    public void restartLoading() {
        mInterrupt = false;
        // Starts the next batch directly instead of going through loadNext, so no progress dialog
        // is shown for this batch.
        loadBatchOfflineElement();
    }

    public Intent createParameterIntent(MethodCall call) {
        Intent paramIntent = new Intent();
        try {
            // The intent carries the endpoint under "apiPoint" and every parameter value turned
            // into a string under "params".
            paramIntent.putExtra("apiPoint", call.getMethod());
            HashMap<String, String> params = new HashMap<String, String>();
            Iterator<?> keys = call.getParams().keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                params.put(key, String.valueOf(call.getParams().get(key)));
            }
            paramIntent.putExtra("params", params);
        } catch (Exception e) {
            // If reading the parameters fails, the intent is still returned with the extras that
            // were set before the failure.
            e.printStackTrace();
        }
        return paramIntent;
    }

    /***********************************************************************
     *
     * AsyncCallback
     ***********************************************************************/

    @Override
    public void addPendingLoader() {

    }

    @Override
    public void addPendingLoader(int count) {

    }

    @Override
    public void finishPendingLoader(boolean isSuccess) {

    }

    @Override
    public void setCustomEntity(CustomEntity ce) throws JSONException {

        //on first call: it contains all offline methodCalls
        if (ce instanceof OfflineCalls) {

            // The first entity delivered is the list of calls requested by loadOfflineCalls. Every
            // later entity is a result of a batch download.
            mOfflineCalls = (OfflineCalls) ce;

            if (mOfflineCalls != null && mOfflineCalls.getMethods() != null) {
                mMethodCallStack = new Stack<MethodCall>();

                for (MethodCall call : mOfflineCalls.getMethods()) {
                    mMethodCallStack.add(call);
                }
                // Adding the methods in order leaves the last one on top. Reversing makes the
                // first listed method the first one popped. For example, [a, b, c] is popped as a,
                // b, c instead of c, b, a.
                Collections.reverse(mMethodCallStack);

            }

            if (mStartImmediately) {
                loadNext();
            }

        } else {
            // Completion is reported only when the stack is empty and a list of calls is still
            // held, so a cancelled run, whose list was set to null, does not refresh the sync
            // time.
            if (mMethodCallStack != null && mMethodCallStack.isEmpty() && mOfflineCalls != null) {
                //refresh the last Sync Time on the Navigation Drawer
                sActivity.updateDrawerSyncTime(System.currentTimeMillis());

                ImageBackgroundFetcher.getInstance(sActivity).resumeLoading();
            }
        }
    }

    public void loadNext() {
        // While interrupted, calls to this method do nothing, and the queued calls wait for
        // restartLoading.
        if (!mInterrupt) {
            //no progress without a list of offline calls (none came or the loading was cancelled)
            if (mOfflineCalls != null && mOfflineCalls.getMethods() != null && mMethodCallStack != null
                    && sActivity != null && sActivity.getCurrentFragment() != null) {
                int max = mOfflineCalls.getMethods().size();
                // Progress counts the calls already taken off the stack. With 25 calls and 15
                // still queued, the dialog shows 10 of 25.
                int progress = max - mMethodCallStack.size();
                sActivity.showOfflineFunctionalityProgressDialog(progress, max, "Daten");
            }

            loadBatchOfflineElement();
        }
    }

}
