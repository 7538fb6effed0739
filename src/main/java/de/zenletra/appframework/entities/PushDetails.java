/*
 * Builds the getPushDetails request for the push id stored under pushDetailsId, and holds the
 * Action returned for it. initApiCallParams replaces mApiCalls with that single entry, sending app
 * id, push id, os and device type. When authentication data is not [{}], it also sends login data
 * as a POST request.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.UserManager;

import java.util.HashMap;

public class PushDetails extends CustomEntity
{
    private Action mAction;

    @Override
    public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData)
    {
        mApiCalls = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();

        params.put("appId", App.getInstance(context).getAppIdAsString());
        // A missing pushDetailsId preference is sent as the string 0.
        params.put("pushId", String.valueOf(SharedPreferenceHelper.getInstance(context).getInteger("pushDetailsId", 0)));
        params.put("os", "android");
        params.put("deviceType", DisplaySizeHelper.getDeviceType(context));

        if (!UserManager.getInstance(context).getAuthentificationData().equals("[{}]"))
        {
            params.put("loginData", UserManager.getInstance(context).getAuthentificationData());
            setIsPostRequest(true);
        }

        mApiCalls.put("getPushDetails", params);
    }

    @Override
    public String toString()
    {
        String s = "";
        // Stays empty until an action is set.
        if (mAction != null)
            s += mAction.toString();
        return s;
    }

    public Action getAction()
    {
        return mAction;
    }

    public void setAction(Action action)
    {
        this.mAction = action;
    }
}
