/*
 * Holds app-wide configuration: global information, a Colors theme and a map of named image URLs.
 * initApiCallParams builds a getConfig call with the same parameters and login rule as Changelog.
 * The image getters read fixed keys from the map that setImages parses.
 */
package de.zenletra.appframework.entities;

import android.app.Activity;

import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.UserManager;
import de.zenletra.appframework.helper.VersionHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class Config extends CustomEntity {

	private GlobalInformation 	mGlobalInformation;
	private Colors 				mColors;
	private HashMap<String, String> mImages;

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
		
		mApiCalls.put("getConfig", params);
	}
	
	public Config() {
		super();
	}
		
	@Override
	public String toString() {
		// All three parts must be set, or this throws NullPointerException.
		return mGlobalInformation.toString() + " - " + mColors.toString() + " - " + mImages.toString();
	}

	public GlobalInformation getGlobalInformation() {
		return mGlobalInformation;
	}

	public void setGlobalInformation(GlobalInformation globalInformation) {
		this.mGlobalInformation = globalInformation;
	}
	
	public Colors getColors() {
		return mColors;
	}

	public void setColors(Colors colors) {
		this.mColors = colors;
	}

	public HashMap<String, String> getImages() {
		return this.mImages;
	}
	
	public void setImages(JSONObject images) {
		// Replaces any earlier map, keeping each key of the JSON object with its value as a
		// string, as parseJSONToHashMap does.
		mImages = parseJSONToHashMap(images);
	}

	public String getBackgroundUrlImage() {
		// Returns "" only when setImages never ran. Once a map is present, a missing key gives
		// null, so callers can see either value.
		return ((this.mImages != null) ? this.mImages.get("background_url") : "");
	}

	public String getBackgroundUrlLandscapeImage() {
		return ((this.mImages != null) ? this.mImages.get("background_url_landscape") : "");
	}

	public String getBackgroundUrlImageBig() {
		return ((this.mImages != null) ? this.mImages.get("background_url_big") : "");
	}

	public String getBackgroundUrlLandscapeImageBig() {
		return ((this.mImages != null) ? this.mImages.get("background_url_landscape_big") : "");
	}

	public String getIconForAccessoryView() {
		// With no map, this falls back to a drawable URI instead of an empty string. The
		// route-view icon uses the same fallback.
		return ((this.mImages != null) ? this.mImages.get("icon_for_accessory_view") : "drawable://2130837686");
	}

	public String getIconForRouteView() {
		return ((this.mImages != null) ? this.mImages.get("icon_for_route_view") : "drawable://2130837686");
	}
}
