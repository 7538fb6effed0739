/*
 * Process-wide singleton that works out the numeric app id. In test mode it reads a preference,
 * and otherwise it parses a string resource.
 */
package de.zenletra.appframework.entities;

import android.content.Context;

import de.zenletra.appframework.AppFrameworkApplication;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.SharedPreferenceHelper;

public class App {
	private static int sAppId = 1;
	
	private static Context sAppContext 	   = null;
	
	private static App sInstance = null;
	
	private App() {
		
	}
	
	public static App getInstance(Context context) {
		if(sInstance == null) {
			sInstance = new App();
			// Only the first caller's context is kept, and only as its application context.
			// getInstance must run before getAppId, which reads this field.
			sAppContext = context.getApplicationContext();
		}
		
		return sInstance;
	}
	
	public String getAppIdAsString() {
		return String.valueOf(getAppId());
	}
	
	public int getAppId() {
			// The id is worked out again on every call. sAppId starts at 1, so a non-numeric
			// resource on the first call gives 1.
			if(AppFrameworkApplication.isTestMode(sAppContext)) {
				sAppId = SharedPreferenceHelper.getInstance(sAppContext).getInteger("test_mode_app_id", 1); 
			}
			else {
				try {
					sAppId = Integer.parseInt(sAppContext.getString(R.string.appId));
				} catch (NumberFormatException nfe) {
					// keep the previous app id if the resource is not a number
				}
			}
			
			return sAppId;
	}
}
