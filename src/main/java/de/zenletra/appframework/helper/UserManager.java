/*
 * Stores the current user's login credentials, encrypted, in the auth database, and decides
 * whether the user may see content. Saving credentials replaces any stored pair and then sends a
 * RegisterToken request through DownloadManager. Logout deletes the pair, resets navigation and
 * content loading in ActivityMain, and sends an UnregisterToken request. getAuthentificationData
 * returns the stored pair as a JSON array, which userHasAccess compares with an empty one. The
 * singleton keeps the latest context for running downloads and for the ActivityMain check.
 */
package de.zenletra.appframework.helper;

import android.content.Context;
import android.util.Base64;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.AuthDatabaseManager;
import de.zenletra.appframework.contenthandler.BackgroundFetcher;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.contenthandler.DownloadManager;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.RegisterToken;
import de.zenletra.appframework.entities.UnregisterToken;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserManager {

    private static final String mCipher = "PLACEHOLDER_CIPHER_KEY";
    /**
     * Replaced on every getInstance call, while the auth database manager keeps the context from
     * the first call only.
     */
    private static Context sContext = null;
    private static UserManager sInstance = null;
    private AuthDatabaseManager mAuthDbManager;

    private UserManager() {
        mAuthDbManager = new AuthDatabaseManager(sContext);
    }

    /**
     * The context is set before the constructor runs, because AuthDatabaseManager is built from
     * sContext.
     */
    public static UserManager getInstance(Context context) {
        sContext = context;
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public void saveAuthentication(String username, String password) {
        String cipherUsername = cipherString(username);
        String cipherPassword = cipherString(password);
        removeAuthentificationData(); // salted ciphers never replace the last credentials
        mAuthDbManager.insertContent(cipherUsername, cipherPassword);

        // Registration runs asynchronously after the new credentials are stored.
        RegisterToken registerToken = new RegisterToken();
        DownloadManager dm = new DownloadManager(sContext);
        dm.execute(new CustomEntity[]{registerToken});
    }

    private void removeAuthentificationData() {
        mAuthDbManager.deleteContent();
    }

    /**
     * Encrypt a given String through {@link org.cryptonode.jncryptor.AES256JNCryptor}
     * and return it Base64-encoded without line breaks
     *
     */
    private String cipherString(String plainString) {
        String cipher = null;
        JNCryptor cryptor = new AES256JNCryptor();
        byte[] plainBytes = plainString.getBytes();
        try {
            // JNCryptor uses a random salt and IV on each call, so equal inputs give different
            // cipher texts, and a failure returns null.
            cryptor.setPBKDFIterations(1000);
            cipher = Base64.encodeToString(cryptor.encryptData(plainBytes, mCipher.toCharArray()), Base64.DEFAULT);
            cipher = cipher.replaceAll("[\n]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     *
     * @return JSONArray with one JSONObject, whith in cipherUsername && cipherPassword, as String
     */
    public String getAuthentificationData() {
        JSONArray authArray = new JSONArray();
        try {
            AuthDatabaseManager.AuthCursor authCursor = mAuthDbManager.queryAuthData();
            JSONObject authJSON = new JSONObject();
            // Data is read only when exactly one row exists. Zero or several rows leave the object
            // empty, so the result is [{}] and the user counts as logged out.
            if (authCursor != null && authCursor.getCount() == 1 && authCursor.moveToFirst()) {
                while (!authCursor.isAfterLast()) {
                    authJSON.put("username", authCursor.getCipherUsername());
                    authJSON.put("password", authCursor.getCipherPassword());
                    authCursor.moveToNext();
                }

            }
            authCursor.close();
            authArray.put(authJSON);
        } catch (Exception e) {
            e.printStackTrace();
            authArray = new JSONArray().put(new JSONObject()); // a failed query reads as no user logged in
        }
        return authArray.toString();
    }

    /**
     * Access is granted when authentication is disabled, or when the stored data is anything other
     * than [{}].
     */
    public boolean userHasAccess() {
        boolean hasAccess = true;
        // case 1:
        if (ActivityMain.getConfig().getGlobalInformation().isAuthentificationEnabled() == false) {
            hasAccess = true;
        }
        // case 2:
        else if (ActivityMain.getConfig().getGlobalInformation().isAuthentificationEnabled() == true && getAuthentificationData().equals("[{}]") == false) {
            hasAccess = true;
        }
        // case 3:
        else {
            hasAccess = false;
        }
        return hasAccess;
    }
    
	public void logout(boolean automaticAction) {
		try {
            removeAuthentificationData();
			// Navigation is reset, offline loading stopped and the unregister request sent only
			// with an ActivityMain context. With any other context, only the credentials are
			// deleted.
			if (sContext instanceof ActivityMain) {
                ((ActivityMain) sContext).reloadFirstNavElement();
                ContentManager.getInstance((ActivityMain) sContext).stopLoadingOfflineData();
                ContentManager.getInstance((ActivityMain) sContext).reloadNavigation(automaticAction);

                UnregisterToken unregisterToken = new UnregisterToken();
                DownloadManager dm = new DownloadManager(sContext);
                dm.execute(new CustomEntity[]{unregisterToken});
			    BackgroundFetcher.getInstance((ActivityMain) sContext).loadOfflineCalls(true);
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
