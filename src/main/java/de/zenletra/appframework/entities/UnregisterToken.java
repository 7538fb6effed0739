/*
 * Builds the parameters for one "unregisterToken" API call from stored app, version, push-token
 * and login data. When login data is present, that data is included and the call is switched to a
 * POST request. The resulting map is stored in the inherited mApiCalls for the request code to
 * send.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.UserManager;
import de.zenletra.appframework.helper.VersionHelper;

import java.util.HashMap;

public class UnregisterToken extends CustomEntity {
    private String mData = "";

    @Override
    public void initApiCallParams(Activity sourceActivity, boolean isOfflineCall, boolean reloadData) {
        // Replaces any earlier map, so calling this again discards parameters built by a previous
        // call.
        mApiCalls = new HashMap<>();

        HashMap<String, String> unregisterToken = new HashMap<>();
        unregisterToken.put("appId", App.getInstance(sourceActivity).getAppIdAsString());
        unregisterToken.put("version", VersionHelper.getAppVersion(sourceActivity));
        unregisterToken.put("type", "android");
        // Falls back to an empty token when no "pushToken" preference is stored.
        unregisterToken.put("token", SharedPreferenceHelper.getInstance(sourceActivity).getString("pushToken", ""));
        // "[{}]" counts as no login data, so the login data and the POST switch are skipped. The
        // request type is then left as it was.
        if (!UserManager.getInstance(sourceActivity).getAuthentificationData().equals("[{}]")) {
            unregisterToken.put("loginData", UserManager.getInstance(sourceActivity).getAuthentificationData());
            setIsPostRequest(true);
        }

        mApiCalls.put("unregisterToken", unregisterToken);
    }

    public void setData(String data) {
        this.mData = data;
    }

    public String getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "";
    }
}
