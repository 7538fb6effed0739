/*
 * Base type for API-backed entities. It turns a launching Intent into API call parameters, keeps
 * request flags and the raw JSON, and compares entities by the "data" object of that JSON.
 * initApiCallParams fills mApiCalls, keyed by endpoint name, which callers read through
 * getApiCalls, while Config and Changelog replace it with fixed parameters. The protected parse
 * helpers turn JSON fragments into maps for subclass setters.
 */
package de.zenletra.appframework.entities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.UserManager;
import de.zenletra.appframework.helper.VersionHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomEntity {
	
	/**
	 * Maps an endpoint name to its request parameters. It stays null until initApiCallParams or
	 * setApiCalls runs.
	 */
	protected HashMap<String, HashMap<String, String>> mApiCalls;
	
	/**
	 * Named boolean flags. An absent flag reads as true for isValid and as false for the others.
	 */
	private HashMap<String, Boolean> mProperties   = new HashMap<String, Boolean>();
	private GroupMap			  	 mParent;
	private JSONObject 				 mAsJsonObject;
	private String					 mHash;
	
	protected CustomEntity			 mRootEntity;
	protected View 					 mCustomView   = null;
	protected String 				 mColor 	   = null;

	
	public void initApiCallParams(Activity context, boolean isOfflineCall, boolean reloadingData) {
		mApiCalls = new HashMap<String, HashMap<String, String>>();
		Intent intent = context.getIntent(); 
		
		// An offline call takes the first queued extra intent from ActivityMain and removes it, so
		// each offline call uses up one queued request. The context must then be an ActivityMain.
		if(isOfflineCall) {
			intent = ((ActivityMain)context).getExtraIntent().get(0);
			((ActivityMain)context).removeExtraIntent(intent);
		}
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> params 	   = (HashMap<String, String>) intent.getSerializableExtra("params");
		
		
		// With no "params" extra, mApiCalls stays an empty map.
		if(params != null) {	
			// A fresh load restarts paging at "0", while a reload keeps the caller's page index.
			if(!reloadingData && params.containsKey("pageIndex")) {
				params.put("pageIndex", "0");
			}
			
			params.put("os", "android");
			params.put("deviceType", DisplaySizeHelper.getDeviceType(context));
			// Logged-in requests always go as POST with login data. Otherwise the Intent's boolean
			// "type" extra chooses POST, defaulting to false.
			if( !UserManager.getInstance(context).getAuthentificationData().equals("[{}]") ){
				setIsPostRequest(true);
				params.put("loginData", UserManager.getInstance(context).getAuthentificationData());
			}
			else {
				setIsPostRequest(intent.getBooleanExtra("type", false));
			}
			
			if(this instanceof Page) {
				params.put("appVersion", VersionHelper.getAppVersion(context));
			}
				
			mApiCalls.put(intent.getStringExtra("apiPoint"), params);
		}
	}
	
	@Override
	public boolean equals(Object customEntity) {
		boolean equals = false;
		try {
			if(this.getAsJsonObject() != null && customEntity != null && ((CustomEntity) customEntity).getAsJsonObject() != null) {
				JSONObject entity1 = this.getAsJsonObject().getJSONObject("data");
				if(((CustomEntity) customEntity).getAsJsonObject().toString().equals("{}")) {
					equals = true;
				}
				else {
					JSONObject entity2 = ((CustomEntity) customEntity).getAsJsonObject().getJSONObject("data");
					equals = compareJSON(entity1, entity2);
				}
			}	
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return equals;
	}

	/**
	 * Objects must have equal key counts. Arrays are compared element by element, nested objects
	 * recurse, and other values use equals. A scalar key that json2 lacks is skipped, so {"a":1}
	 * and {"b":2} compare equal. An array or object key that json2 lacks throws, which yields
	 * false.
	 */
	private boolean compareJSON(JSONObject json1, JSONObject json2) {
		boolean equals = true;
		if(json1.length() != json2.length()) {
			equals = false;
		}
		else {
			Iterator<?> keys = json1.keys();
		    try {
				while( keys.hasNext() ) {
				    String key = (String)keys.next();
					if(json1.get(key) instanceof JSONArray) {
			    		JSONArray elements1 = (JSONArray)json1.get(key);
			    		JSONArray elements2 = (JSONArray)json2.get(key);
			    		if(elements1.length() != elements2.length()) {
			    			return false;
			    		}
			    		for(int i = 0; i < elements1.length(); i++) {
			    			if(elements1.get(i) instanceof JSONObject) {
			    				equals = compareJSON(elements1.getJSONObject(i), elements2.getJSONObject(i));
			    				if(!equals) {
			    					return equals;
			    				}
			    			}
			    			else {
			    				// Array elements that are not objects are compared by their text,
			    				// so the number 1 and the string "1" match.
			    				String compElement1 = elements1.get(i).toString();
			    				String compElement2 = elements2.get(i).toString();
			    				if(!compElement1.equals(compElement2)) {
			    					return false;
			    				}
			    			}
			    		}
			    		continue;
			    	}
			    	else if(json1.get(key) instanceof JSONObject) {
						equals = compareJSON((JSONObject)json1.get(key), (JSONObject)json2.get(key));
						if(!equals) {
							break;
						}
					}
			    	else if(json2.has(key) && !json1.get(key).equals(json2.get(key))) {
			    		equals = false;
			    		break;
				    }
				}
			}
			catch (Exception e) {
				equals = false;
				e.printStackTrace();
			}
		}
		return equals;
	}

	@Override
	public abstract String toString();
	
	public void setCacheImages(boolean cacheImages){
	}

	/**
	 * Calls a no-argument isCacheImages declared directly on the root entity's class, since
	 * getDeclaredMethods skips inherited ones. Returns false when there is no root, no such
	 * method, or the call fails.
	 */
	public boolean isCacheImages(){
		if(mRootEntity != null) {
			try {
				for (Method method: mRootEntity.getClass().getDeclaredMethods())
				{
				    if (method.getName().equals("isCacheImages"))
				    {
				    	Object[] args = new Object[0];
				    	return (Boolean)method.invoke(mRootEntity, args);
				    }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}
	
	public CustomEntity getRootEntity() {
		return mRootEntity;
	}

	public void setRootEntity(CustomEntity rootEntity) {
		this.mRootEntity = rootEntity;
	}
	
	public boolean isValid() {
		return (mProperties.get("isValid") != null) ? mProperties.get("isValid") : true;
	}
	
	public void setIsValid(boolean isValid) {
		mProperties.put("isValid", isValid);
	}
	
	public void setApiCalls(HashMap<String, HashMap<String, String>> apiCalls) {
		mApiCalls = apiCalls;
	}

	public HashMap<String, HashMap<String, String>> getApiCalls() {
		return mApiCalls;
	}
	
	protected HashMap<String, String> parseJSONToHashMap(JSONObject jsonObject) {
		
		HashMap<String, String> hashMapObject = new HashMap<String, String>();
		
		try {
			Iterator<?> keys = jsonObject.keys();
		    while( keys.hasNext() ) {
		        String key = (String)keys.next();
		        // A failure stops at that key and returns the keys read so far.
		        hashMapObject.put(key, jsonObject.getString(key));
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hashMapObject;
	}
	
	protected SparseArray<String> parseJSONToSparseArray(JSONArray jsonArray) {
		SparseArray<String> sparseObject = new SparseArray<String>();
		
		for(int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each element maps its "id" to its "title" as text. A bad element is skipped on
				// its own, and a repeated id keeps the later title.
				sparseObject.put(jsonObject.getInt("id"), String.valueOf(jsonObject.get("title")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return sparseObject;
	}
	
	@SuppressLint("UseSparseArrays")
	protected HashMap<Integer, String> parseJSONArrayToHashMap(JSONArray jsonArray) {
		
		HashMap<Integer, String> hashMapObject = new HashMap<Integer, String>();
		
		try {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject =  (JSONObject)jsonArray.get(i);
				String lastId = "";
				int parentId = 0;
				Iterator<?> keys = jsonObject.keys();
			    while( keys.hasNext() ) {
			        String key = (String)keys.next();
			        // Within one element, a value that optInt reads as non-zero becomes the map
			        // key, and any other value becomes the map value. For example, {"parent": 5,
			        // "name": "Home"} gives 5 -> "Home". If there are several of either kind, the
			        // last one iterated wins, and with none non-zero the key is 0.
			        if(jsonObject.optInt(key) != 0) {
			        	parentId = jsonObject.getInt(key);
			        }
			        else {
			        	lastId = jsonObject.getString(key);
			        }
			    }
			    hashMapObject.put(parentId, lastId);
			}
		} catch (Exception e) {
			// One bad element ends the loop, keeping the entries from earlier elements.
			e.printStackTrace();
		}
		
		return hashMapObject;
	}		
	
	public void setParent(GroupMap parent) {
		mParent = parent;
	}
	
	public GroupMap getParent() {
		return mParent;
	}
	
	public boolean isPostRequest() {
		return (mProperties.get("isPostRequest") != null) ? mProperties.get("isPostRequest") : false;
	}
	
	public void setIsPostRequest(boolean value) {
		mProperties.put("isPostRequest", value);
	}
	
	public void setJsonObject(JSONObject jsonObject) {
    	this.mAsJsonObject = jsonObject;
    }
    
    public JSONObject getAsJsonObject() {
    	return mAsJsonObject;
    }
    
    public boolean isApiCall() {
		return (mProperties.get("isApiCall") != null) ? mProperties.get("isApiCall") : false;
	}
	
    public void setIsApiCall(boolean value) {
		mProperties.put("isApiCall", value);
	}
    
    public boolean isReloadingData() {
		return (mProperties.get("isReloadingData") != null) ? mProperties.get("isReloadingData") : false;
	}
	
    public void setReloadingData(boolean value) {
		mProperties.put("isReloadingData", value);
	}
    
    public void setHash(String value) {
		mHash = value;
	}
	
    public String getHash() {
		return mHash;
	}
    
	public String getColor() {
		return mColor;
	}

	public void setColor(String color) {
		this.mColor = color;
	}
}
