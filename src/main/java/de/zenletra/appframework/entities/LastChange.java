/*
 * Builds the parameters for a "getLastChange" API call and holds the three parts of its answer:
 * configuration values, background images and navigation content. initApiCallParams must run
 * before the call; it replaces mApiCalls with a single entry keyed "getLastChange". The setters
 * turn JSON into maps using the base class's parseJSONToHashMap and parseJSONArrayToHashMap
 * helpers. toString flattens all three maps.
 */
package de.zenletra.appframework.entities;

import android.annotation.SuppressLint;
import android.app.Activity;

import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastChange extends CustomEntity {

    private HashMap<String, String> mConfig;
    private HashMap<String, String> mBackgroundImages;
    /**
     * Keyed by integers, so the lint hint to use SparseArray is suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> mNavContent;

    public LastChange() {
        mConfig = new HashMap<String, String>();
        mBackgroundImages = new HashMap<String, String>();
        mNavContent = new HashMap<Integer, String>();
    }

    /**
     * Sends the app id, the OS "android" and the device type; isOfflineCall and reloadingData are
     * not read here.
     */
    @Override
    public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData) {

        mApiCalls = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> apiCallParamsLastChange = new HashMap<String, String>();
        // App id getLastChange
        apiCallParamsLastChange.put("appId", App.getInstance(context)
                .getAppIdAsString());
        // OS getLastChange
        apiCallParamsLastChange.put("os", "android");
        apiCallParamsLastChange.put("deviceType",
                DisplaySizeHelper.getDeviceType(context));
        // if user is logged in add login data to post params
        if (!UserManager.getInstance(context).getAuthentificationData()
                .equals("[{}]")) {
            apiCallParamsLastChange.put("loginData",
                    UserManager.getInstance(context).getAuthentificationData());
            // Login data is added, and the request switched to POST, only when the authentication
            // data differs from "[{}]", which this check treats as no user logged in. Otherwise
            // the POST flag is left as it was.
            this.setIsPostRequest(true);
        }

        mApiCalls.put("getLastChange", apiCallParamsLastChange);
    }

    /**
     * Writes "key value - " for every entry of each map in turn; HashMap iteration order is
     * unspecified, so the entry order can vary.
     */
    public String toString() {
        String string = "";
        for (Map.Entry<String, String> e : mConfig.entrySet()) {
            string += e.getKey() + " " + e.getValue() + " - ";
        }
        for (Map.Entry<String, String> e : mBackgroundImages.entrySet()) {
            string += e.getKey() + " " + e.getValue() + " - ";
        }
        for (Map.Entry<Integer, String> e : mNavContent.entrySet()) {
            string += e.getKey() + " " + e.getValue() + " - ";
        }
        return string;
    }

    public HashMap<String, String> getConfig() {
        return mConfig;
    }

    /**
     * The field is replaced only after conversion succeeds, so a JSONException leaves the old map
     * in place.
     */
    public void setConfig(final JSONObject config) throws JSONException {
        this.mConfig = parseJSONToHashMap(config);
    }

    public HashMap<String, String> getBackgroundImages() {
        return mBackgroundImages;
    }

    public void setBackgroundImages(final JSONObject backgroundImages) throws JSONException {
        this.mBackgroundImages = parseJSONToHashMap(backgroundImages);
    }

    public HashMap<Integer, String> getNavContent() {
        return mNavContent;
    }

    public void setNavContent(final JSONArray navContent) {
        this.mNavContent = parseJSONArrayToHashMap(navContent);
    }
}
