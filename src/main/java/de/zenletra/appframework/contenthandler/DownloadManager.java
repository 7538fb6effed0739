/*
 * Requests API data for app entities in the background and turns the responses into entities. Each
 * entity adds its API calls to an ApiCallStack; with setIsOfflineCall all passed entities are
 * batched, otherwise only the first is sent. Good responses are written to the SQLite cache under
 * the API call string, and in the other cases a cached copy, if there is one, replaces the
 * response. setCustomEntity then builds the entity, saves its JSON in shared preferences and, in
 * offline mode, queues its images. setIsOfflineCall and setCallback must be called before execute,
 * and onPostExecute hands the final entity to the callback.
 */
package de.zenletra.appframework.contenthandler;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import de.zenletra.apiclient.ApiCallStack;
import de.zenletra.apiclient.enities.Method;
import de.zenletra.appframework.AppFrameworkApplication;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.entities.Pois;
import de.zenletra.appframework.entities.RegisterToken;
import de.zenletra.appframework.helper.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager extends AsyncTask<CustomEntity, Void, Void> {

    /**
     * The entity being handled; after doInBackground it holds the entity given to the callback.
     */
    private CustomEntity mCEntity;
    private boolean mIsReloadingData = false;
    private Context mContext;
    /**
     * All entities passed to execute; batch results are matched to them by index.
     */
    private CustomEntity[] mEntities;
    private ApiCallStack mApiCallStack;
    /**
     * The string form of each entity's API-call map, in request order. These strings are the cache
     * keys, and they are only collected for Activity contexts.
     */
    private ArrayList<String> mApiCalls =  new ArrayList<>();
    private AsyncCallback mCallback;
    private boolean mIsOfflineCall = false;
    /**
     * Read once when the object is built. If it can't be loaded it stays null, and no response is
     * cached.
     */
    private Config mConfig;

    public DownloadManager(Context context){
        mContext = context;
        try{
            mConfig = (Config) SharedPreferenceHelper.getInstance(mContext).getCustomEntity(mContext, "getConfig");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public DownloadManager(Context context, boolean isReloadingData){
        mIsReloadingData = isReloadingData;
        mContext = context;
        try{
            mConfig = (Config) SharedPreferenceHelper.getInstance(mContext).getCustomEntity(mContext, "getConfig");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void insertCallData(){
        // In an Activity context the entity builds its calls using the offline and reload flags. A
        // RegisterToken outside an Activity builds its calls from the plain context, and they add
        // no cache key.
        if(mContext instanceof Activity) {
            mCEntity.initApiCallParams((Activity) mContext, mIsOfflineCall, mIsReloadingData);
            mApiCalls.add(mCEntity.getApiCalls().toString());
        }
        else if(mCEntity instanceof  RegisterToken){
            ((RegisterToken) mCEntity).initApiCallParams(mContext);
        }
        HashMap<String, HashMap<String, String>> map = mCEntity.getApiCalls();
        // Each map entry is one API method: the entry's key is the method name and its inner map
        // holds the parameters.
        for (Map.Entry<String, HashMap<String, String>> entry : map.entrySet()) {
            Method method = new Method();
            method.setName(entry.getKey());

            HashMap<String, String> params = entry.getValue();
            for (Map.Entry<String, String> p : params.entrySet()) method.putParam(p.getKey(), p.getValue());

            /* Add Call to the stack*/
            mApiCallStack.addCallToStackWithMethod(method);
        }
    }

    protected void insertBatchCallData(){
        mApiCallStack = initApiCallStack();
        // A non-Activity context adds no calls in batch mode.
        if(mContext instanceof Activity) {
            for (int i =0; i < mEntities.length; i++){
                mCEntity = mEntities[i];
                insertCallData();
            }
        }
    }

    @Override
    protected Void doInBackground(CustomEntity... entities) {
        mEntities = entities;
        if(mIsOfflineCall){
            insertBatchCallData();
        }
        else{
            // Outside offline mode only the first entity is requested, and any further arguments
            // are ignored.
            mCEntity = entities[0];
            mApiCallStack = initApiCallStack();
            insertCallData();
        }

        // In batch mode mCEntity is the last entity added, so its isPostRequest setting applies to
        // the whole stack.
        JSONObject result = mApiCallStack.loadData(mCEntity.isPostRequest(),SharedPreferenceHelper.getInstance(mContext).getShouldBypassVarnish());
        // A response with an array field is handled as one result per batched call.
        if(result.has("array")){
            handleBatchResult(result);
        }
        else{
            handleSingleResult(result);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        try {
            // Only Activity contexts report back. A BackgroundFetcher callback is also told to
            // loadNext.
            if(mContext instanceof Activity){
                if(mCallback != null){
                    mCallback.setCustomEntity(mCEntity);
                    if (mCallback instanceof BackgroundFetcher){
                        ((BackgroundFetcher) mCallback).loadNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBatchResult(JSONObject result){
        try {
            JSONArray jsonArray = (JSONArray) result.get("array");
            for(int i =0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Element i belongs to mApiCalls[i] and mEntities[i]. It is cached only when
                // offline functionality is on, the context is an Activity, the element is
                // non-empty and the whole response has no error. Otherwise a cached copy under the
                // same key, if one exists, replaces it.
                if(mConfig != null && mConfig.getGlobalInformation().isOfflineFunctionalityEnabled() && mContext instanceof Activity && jsonObject.length() > 0 && !result.has("error")){
                    DatabaseBackgroundHelper databaseBackgroundHelper = new DatabaseBackgroundHelper(mContext, mApiCalls.get(i), jsonObject.toString());
                    databaseBackgroundHelper.execute();
                }
                else if(mApiCalls.size() > 0){
                    DatabaseManager databaseManager = new DatabaseManager(mContext);
                    CustomEntity ce = databaseManager.queryContent(mApiCalls.get(i));
                    if(ce != null) {
                        jsonObject = ce.getAsJsonObject();
                    }
                    databaseManager.close();
                }
                setCustomEntity(jsonObject, mEntities[i].getClass().getSimpleName(), mApiCalls.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSingleResult(JSONObject result){
        try {
            // Same rule as the batch path, applied to the whole response with the first call
            // string as the key. For example, with offline functionality off, a stored row for
            // that key is used instead of the live response.
            if(mConfig != null && mConfig.getGlobalInformation().isOfflineFunctionalityEnabled() && mContext instanceof Activity && result.length() > 0 && !result.has("error")){
                if(!mApiCalls.isEmpty()){
                    DatabaseBackgroundHelper databaseBackgroundHelper = new DatabaseBackgroundHelper(mContext, mApiCalls.get(0), result.toString());
                    databaseBackgroundHelper.execute();
                }
            }
            else if(mApiCalls.size() > 0){
                DatabaseManager databaseManager = new DatabaseManager(mContext);
                CustomEntity ce = databaseManager.queryContent(mApiCalls.get(0));
                if(ce != null) {
                    result = ce.getAsJsonObject();
                }
                databaseManager.close();
            }
            // Without a call string, the class name is the key passed on.
            String dbKey = mCEntity.getClass().getSimpleName();
            if(mApiCalls.size() > 0){
                dbKey = mApiCalls.get(0);
            }
            setCustomEntity(result, mCEntity.getClass().getSimpleName(), dbKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCustomEntity(JSONObject jsonObject, String name, String dbKey) throws JSONException {
        if(mContext instanceof Activity){
            // For LastChange, the entity is built from the JSON stored on the previous run, and
            // that copy is also kept under Previousget plus the name. The new response is then
            // saved under the name below.
            if(("get" + name).equals("getLastChange")){
                JSONObject previousJsonObject = new JSONObject(SharedPreferenceHelper.getInstance(mContext).getEntityFromJSON(name));
                SharedPreferenceHelper.getInstance(mContext).saveEntityAsJSON("Previousget" + name, previousJsonObject);
                mCEntity = EntityManager.getInstance((Activity)mContext).initWithData(previousJsonObject);
            }
            else{
                mCEntity = EntityManager.getInstance((Activity)mContext).initWithData(jsonObject);
            }
            // A Page that opts out of local storage has its cache row deleted and is not written
            // to shared preferences either.
            if(mCEntity instanceof Page && !((Page) mCEntity).isSaveToLocalStorage()){
                DatabaseManager databaseManager = new DatabaseManager(mContext);
                databaseManager.removeContent(dbKey); //Page should not be saved offline
            }
            else if(!jsonObject.has("error")){
                SharedPreferenceHelper.getInstance(mContext).saveEntityAsJSON(name, jsonObject);
            }

            /* Fall back to an invalid entity of the requested class */
            if(mCEntity == null){
                mCEntity = getObjectByClass(name);
                mCEntity.setIsValid(false);
            }

            // The entity keeps the response JSON, even for LastChange, where its fields came from
            // the earlier copy.
            mCEntity.setJsonObject(jsonObject);
            mCEntity.setIsApiCall(true);
            mCEntity.setReloadingData(mIsReloadingData);
            if(mIsOfflineCall){
                extractImageData(mCEntity);
            }
        }
        else{
            // Without an Activity no entity is built, and the JSON is only stored under the
            // requested entity's class name.
            SharedPreferenceHelper.getInstance(mContext).saveEntityAsJSON(mCEntity.getClass().getSimpleName(), jsonObject);
        }
    }

    private void extractImageData(CustomEntity ce){
        Set<String> imagesToLoad = new HashSet<>();
        if(ce instanceof Page){
            imagesToLoad = ((Page) ce).extractImagesFromPage();
        }
        else if(ce instanceof Pois){
            imagesToLoad = ((Pois) ce).getImagesFromEntity();
        }
        // Null or empty URLs are skipped; the rest go to the shared image loading queue.
        for(String url : imagesToLoad ){
            if(url != null && !url.isEmpty()){
                ImageBackgroundFetcher.getInstance(mContext).addImageToLoadingQueue(url);
            }
        }
    }

    public CustomEntity getObjectByClass(String name) {

        Class<?> cls = null;
        CustomEntity customEntity = null;
        try {
            // Looks up the class by its simple name in the entities package and calls its
            // no-argument constructor; any failure returns null.
            cls = Class.forName("de.zenletra.appframework.entities." + name);
            customEntity = (CustomEntity) cls.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return customEntity;
    }

    public ApiCallStack initApiCallStack(){
        String apiVersion = mContext.getString(R.string.apiVersion);

        String apiKey = "";
        String apiToken = "";
        String baseUrl = "";

        if(AppFrameworkApplication.isTestMode(mContext)){
            //Test different server
            boolean isDevServer = SharedPreferenceHelper.getInstance(mContext).getBoolean("test_mode_is_dev_server", true);
            if(isDevServer){
                apiKey = mContext.getString(R.string.test_mode_dev_api_key);
                apiToken = mContext.getString(R.string.test_mode_dev_api_token);
                baseUrl = mContext.getString(R.string.test_mode_dev_server_url);
            }
            else{
                apiKey = mContext.getString(R.string.test_mode_live_api_key);
                apiToken = mContext.getString(R.string.test_mode_live_api_token);
                baseUrl = mContext.getString(R.string.test_mode_live_server_url);
            }
        }
        else{
            // Outside test mode the regular API key, token and base URL resources are used.
            apiKey = mContext.getString(R.string.apiKey);
            apiToken = mContext.getString(R.string.apiToken);
            baseUrl = mContext.getString(R.string.apiBaseUrl);
        }

        return new ApiCallStack(apiKey, apiToken, apiVersion, baseUrl);
    }

    public void setIsOfflineCall(boolean isOfflineCall){
        this.mIsOfflineCall = isOfflineCall;
    }

    public void setCallback(AsyncCallback callback){
        this.mCallback = callback;
    }
}
