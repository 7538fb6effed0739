/*
 * Builds the single getChangelog API call from the app id, app version, OS and device type. Login
 * data is added, and POST chosen, whenever the user's authentication data differs from "[{}]". The
 * offline and reloading flags are ignored, and each call replaces mApiCalls.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.UserManager;
import de.zenletra.appframework.helper.VersionHelper;

import java.util.HashMap;

public class Changelog extends Page {
	
	@Override
	public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData) {
		mApiCalls = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("appId", App.getInstance(context).getAppIdAsString());
		params.put("appVersion", VersionHelper.getAppVersion(context));
		params.put("os", "android");
		params.put("deviceType", DisplaySizeHelper.getDeviceType(context));
		if( !UserManager.getInstance(context).getAuthentificationData().equals("[{}]") ){
			params.put("loginData", UserManager.getInstance(context).getAuthentificationData());
			setIsPostRequest(true);
		}
		
		mApiCalls.put("getChangelog", params);
	}
}
