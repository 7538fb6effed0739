/*
 * Describes the app's tab bar as an ordered list of TabBarItem entries and builds the parameters
 * for the getNavigation API call. initApiCallParams replaces mApiCalls with that single entry,
 * holding app id, os and device type.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Navigation extends CustomEntity
{
    ArrayList<TabBarItem> mItems = new ArrayList<>();

    @Override
    public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData)
    {
        mApiCalls = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();

        params.put("appId", App.getInstance(context).getAppIdAsString());
        params.put("os", "android");
        params.put("deviceType", DisplaySizeHelper.getDeviceType(context));

        // Any authentication data other than [{}] is sent as loginData, and the call is marked as
        // a POST request.
        if (!UserManager.getInstance(context).getAuthentificationData().equals("[{}]"))
        {
            params.put("loginData", UserManager.getInstance(context).getAuthentificationData());
            setIsPostRequest(true);
        }

        mApiCalls.put("getNavigation", params);
    }

    @Override
    public String toString()
    {
        String s = "";
        // Every item, including the last, is followed by " - ", so items a and b give "a - b - ".
        for (TabBarItem item : mItems)
            s = s + item.toString() + " - ";
        return s;
    }

    public void setItems(ArrayList<TabBarItem> items)
    {
        mItems = items;
    }

    public ArrayList<TabBarItem> getItems()
    {
        return mItems;
    }

    public void addItem(TabBarItem item)
    {
        mItems.add(item);
    }
}
