/*
 * Builds the getOfflineCalls request and holds the list of MethodCall entries parsed from its
 * answer. The stored lastSync timestamp in milliseconds decides both the lastLoadedDate sent and
 * whether loadAll is true. initApiCallParams replaces mApiCalls with that single entry. Login
 * data, when present, switches the call to POST.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.UserManager;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class OfflineCalls extends CustomEntity
{
    private ArrayList<MethodCall> mMethods;

    @Override
    public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData)
    {
        mApiCalls = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        String date = "";
        // A missing lastSync preference reads as 0, which both branches below treat as no sync
        // recorded yet.
        long timestamp = SharedPreferenceHelper.getInstance(context).getLong("lastSync", 0L);

        if (timestamp == 0)
        {
            // With no recorded sync a fixed early date is sent, paired with loadAll set to true
            // further down.
            date = "1990-01-01 01:00:00";
        }
        else
        {
            Date lastSync = new Date(timestamp);
            // Formats in the device's default time zone with a 24-hour clock, matching the pattern
            // of the fixed date above.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
            date = sdf.format(lastSync);
        }

        params.put("appId", App.getInstance(context).getAppIdAsString());
        params.put("lastLoadedDate", date);

        String loadAll = "false";
        if (timestamp == 0)
            loadAll = "true";

        params.put("loadAll", loadAll);
        params.put("os", "android");
        params.put("deviceType", DisplaySizeHelper.getDeviceType(context));

        if (!UserManager.getInstance(context).getAuthentificationData().equals("[{}]"))
        {
            params.put("loginData", UserManager.getInstance(context).getAuthentificationData());
            setIsPostRequest(true);
        }

        mApiCalls.put("getOfflineCalls", params);
    }

    public void setMethods(ArrayList<MethodCall> methods)
    {
        mMethods = methods;
    }

    public ArrayList<MethodCall> getMethods()
    {
        return mMethods;
    }

    @Override
    public String toString()
    {
        String s = "";
        // mMethods stays null until setMethods is called, so without this check toString would
        // throw before any data is set.
        if (mMethods != null)
        {
            for (MethodCall mc : mMethods)
            {
                s = s + mc.toString() + " - ";
            }
        }
        return s;
    }
}
