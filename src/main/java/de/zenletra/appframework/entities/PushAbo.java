/*
 * Takes the parameters CustomEntity builds for the API point named in the launching activity's
 * intent, adds the stored push token, and carries an active flag.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.helper.SharedPreferenceHelper;

import java.util.HashMap;

public class PushAbo extends CustomEntity
{
    private boolean mActive = false;

    @Override
    public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData)
    {
        super.initApiCallParams(context, isOfflineCall, reloadingData);
        // The intent must carry an apiPoint extra. If the inherited map has no entry for it, no
        // token is added and the key is stored with a null value.
        HashMap<String, String> params = mApiCalls.get(context.getIntent().getExtras().getString("apiPoint"));

        if (params != null)
            params.put("push_token", SharedPreferenceHelper.getInstance(context).getString("pushToken", ""));

        mApiCalls.put(context.getIntent().getStringExtra("apiPoint"), params);
    }

    @Override
    public String toString()
    {
        return "";
    }

    public boolean isActive()
    {
        return mActive;
    }

    public void setActive(boolean active)
    {
        mActive = active;
    }
}
