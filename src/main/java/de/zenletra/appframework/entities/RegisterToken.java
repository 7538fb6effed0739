/*
 * Builds the registerToken request, which sends the stored push token with app id, app version,
 * platform and device type, and holds a data string. The Activity override delegates to the
 * Context overload through the application context, so callers holding only a Context can build
 * the same parameters.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;
import android.content.Context;

import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.UserManager;
import de.zenletra.appframework.helper.VersionHelper;

import java.util.HashMap;

public class RegisterToken extends CustomEntity
{
    private String mData = "";

    public void initApiCallParams(Context context)
    {
        mApiCalls = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();

        params.put("appId", App.getInstance(context).getAppIdAsString());
        params.put("version", VersionHelper.getAppVersion(context));
        params.put("type", "android");
        // An unset pushToken preference is sent as an empty string.
        params.put("token", SharedPreferenceHelper.getInstance(context).getString("pushToken", ""));
        params.put("os", "android");
        params.put("deviceType", DisplaySizeHelper.getDeviceType(context));

        // When authentication data is not [{}], it is added as loginData and the request becomes
        // POST.
        if (!UserManager.getInstance(context).getAuthentificationData().equals("[{}]"))
        {
            params.put("loginData", UserManager.getInstance(context).getAuthentificationData());
            setIsPostRequest(true);
        }

        mApiCalls.put("registerToken", params);
    }

    @Override
    public void initApiCallParams(Activity activity, boolean isOfflineCall, boolean reloadingData)
    {
        // The offline and reload flags are ignored; only the application context reaches the
        // overload.
        initApiCallParams(activity.getApplicationContext());
    }

    public void setData(String data)
    {
        mData = data;
    }

    public String getData()
    {
        return mData;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
