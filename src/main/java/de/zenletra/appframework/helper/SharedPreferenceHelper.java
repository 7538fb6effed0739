/*
 * Wraps a single app-private SharedPreferences file named AppFramework.Preferences behind a
 * process-wide singleton, with typed save and get methods that write synchronously with commit.
 * The file is opened once, from whichever context first calls getInstance, and later calls only
 * replace the stored context. The JSON entity methods rewrite keys the same way, so
 * saveEntityAsJSON and getEntityFromJSON agree on the stored name. getCustomEntity parses that
 * JSON back into an entity through EntityManager. Doubles are kept as their 64-bit pattern in a
 * long slot.
 */
package de.zenletra.appframework.helper;

import android.content.Context;
import android.content.SharedPreferences;

import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;

import java.util.Locale;

import org.json.JSONObject;

public class SharedPreferenceHelper {

    /**
     * Holds the most recently passed context, but only the first one is used to open the
     * preference file.
     */
    private static Context sContext;
    private static SharedPreferenceHelper sInstance;
    /**
     * Shared handle to the preference file, reused by every instance method and null until the
     * first getInstance call.
     */
    private static SharedPreferences sPrefs;


    /**
     * @param context     Must be a ActivityMain or a context
     */
    private SharedPreferenceHelper(Context context) {
        sContext = context;
    }

    /**
     * gets an instance of the SharedPreferenceHelper
     *
     * @param context     Must be a ActivityMain or a context
     *
     * @return instance
     */
    public static SharedPreferenceHelper getInstance(Context context) {
        // The instance and the file are created lazily on the first call, and openPreferences
        // reads sContext, which the constructor has just set.
        if (sInstance == null) {
            sInstance = new SharedPreferenceHelper(context);
            openPreferences();
        }
        // Every call replaces the stored context, while sPrefs keeps pointing at the file opened
        // from the first one.
        sContext = context;
        return sInstance;
    }

    /**
     * opens preferences
     */
    private static void openPreferences() {
        if (sPrefs == null)
            sPrefs = sContext.getSharedPreferences("AppFramework.Preferences", Context.MODE_PRIVATE);
    }

    /**
     * saves a JSONObject into sharedPreferences
     *
     * @param key     key under which the data should be saved in sharedpreferences
     * @param value       JSONObject to save
     */
    public void saveEntityAsJSON(String key, JSONObject value) {
        // A get prefix is added unless the key already starts with get or Previous, or equals
        // registerToken ignoring case. For example, Config becomes getConfig, while getConfig and
        // registerToken stay unchanged. getEntityFromJSON applies the same rule, so both methods
        // resolve to the same stored key.
        if (!(key.toLowerCase(Locale.GERMANY).equals("registerToken".toLowerCase(Locale.GERMANY))) && !(key.startsWith("get"))&& !(key.startsWith("Previous"))) {
            key = "get" + key;
        }
        // An empty JSONObject is not written, so any earlier value under the key is kept.
        if (value.length() > 0) {
            sPrefs.edit().putString(key, value.toString()).commit();
        }
    }

    /**
     * returns a stored JSONObject
     *
     * @param key key by which the object was saved
     * @return the stored JSON as String, "{}" if nothing is stored
     */
    public String getEntityFromJSON(String key) {
        if (!(key.toLowerCase(Locale.GERMANY).equals("registerToken".toLowerCase(Locale.GERMANY))) && !(key.startsWith("get"))&& !(key.startsWith("Previous"))) {
            key = "get" + key;
        }
        // Returning the text of an empty object when nothing is stored lets callers parse the
        // result without a null check.
        return sPrefs.getString(key, "{}");
    }

    public void saveString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is written, and
        // the other save methods do the same.
        sPrefs.edit().putString(key, value).commit();
    }

    public void saveEmptyString(String key) {
        saveString(key, "");
    }

    public String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public String getStringDefEmpty(String key) {
        return getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public void saveInteger(String key, int value) {
        sPrefs.edit().putInt(key, value).commit();
    }
    
    public int getInteger(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }
    
    public void saveLong(String key, long value) {
        sPrefs.edit().putLong(key, value).commit();
    }
    
    public long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }
    
    public void saveFloat(String key, float value) {
        sPrefs.edit().putFloat(key, value).commit();
    }
    
    public float getFloat(String key, float defValue) {
        return sPrefs.getFloat(key, defValue);
    }
    
    public void saveDouble(String key, double value) {
        // A double has no native preference type, so its raw 64-bit pattern is stored in a long
        // slot and read back with longBitsToDouble.
        saveLong(key, Double.doubleToRawLongBits(value));
    }
    
    public double getDouble(String key, double defValue) {
        // The default is converted to bits as well, so a missing key gives back defValue after the
        // round trip.
        return Double.longBitsToDouble(getLong(key, Double.doubleToLongBits(defValue)));
    }

    public void setApiLoginSuccessMessage(String successMessage) {
        saveString("apiLoginSuccessMessage", successMessage);
    }

    public void setApiLoginFailedMessage(String failedMessage) {
        saveString("apiLoginFailedMessage", failedMessage);
    }

    public void setApiLoginErrorMessage(String errorMessage) {
        // The login error message is stored under apiLoginServerErrorMessage, and
        // getApiLoginErrorMessage reads that same key.
        saveString("apiLoginServerErrorMessage", errorMessage);
    }

    public void setApiErrorMessage(String errorMessage) {
        saveString("apiErrorMessage", errorMessage);
    }
    
    public void setApiReloadMessage(String reloadMessage) {
        saveString("apiReloadMessage", reloadMessage);
    }
    
    public String getApiLoginSuccessMessage() {
        return getString("apiLoginSuccessMessage", "");
    }
    
    public String getApiLoginFailedMessage() {
        return getString("apiLoginFailedMessage", "");
    }
    
    public String getApiLoginErrorMessage() {
        return getString("apiLoginServerErrorMessage", "");
    }
    
    public String getApiErrorMessage() {
        return getString("apiErrorMessage", "");
    }

    public String getApiReloadMessage() {
        return getString("apiReloadMessage", "");
    }

    /**
     * The five API message keys are overwritten with empty strings rather than removed, so the
     * getters return an empty string in either case.
     */
    public void removeApiMessages() {
        saveString("apiReloadMessage", "");
        saveString("apiErrorMessage", "");
        saveString("apiLoginFailedMessage", "");
        saveString("apiLoginSuccessMessage", "");
        saveString("apiLoginServerErrorMessage", "");
    }

    public void remove(String key) {
    	sPrefs.edit().remove(key).commit();
    }
    
    /**
     * get entity from preferences, specified by the given key
     *
     * @param key key by which the entity was saved
     *
     * @return the entity, or null if it could not be created
     */
    public CustomEntity getCustomEntity(Context context, String key) {
        CustomEntity result = null;
        try {
            // Missing data reads as an empty JSON object, and any parse or creation failure is
            // caught and gives null.
            result = EntityManager.getInstance(context).initWithData(new JSONObject(getEntityFromJSON(key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearPreferences() {
    	// Removes every key in the file, including the stored JSON entities and the API messages.
    	sPrefs.edit().clear().commit();
    }

    public void setShouldBypassVarnish(boolean shouldBypassVarnish) {
        saveBoolean("shouldBypassVarnish", shouldBypassVarnish);
    }

    public boolean getShouldBypassVarnish() {
        return getBoolean("shouldBypassVarnish", false);
    }
}
