package de.zenletra.appframework.helper.facebook;

import com.facebook.android.FacebookError;

import de.zenletra.appframework.ActivityMain;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This class is used to get informations about the facebook User.
 * 
 * To log in the user we can also use the {@link FacebookHelper } class
 * 
 * @category Facebook
 */
public class FacebookUser extends FacebookHelper {

	/**
	 * Stores the callback
	 */
	private FacebookUICallback mCallback;

	/**
	 * stores the facebook user id
	 */
	private long mFacebookUserId;

	/**
	 * Stores the user data
	 */
	private HashMap<String, String> mUserData;

	/**
	 * Stores whether the graph request has to be authorized
	 */
	private boolean mAuth = false;

	/**
	 * Construktor
	 * 
	 * @param pActivity
	 *            Activity which uses this class
	 * @param pFacebookUserId
	 *            the id of the facebook user which we want to receive the data
	 *            from
	 * @param pAuth
	 *            whether the user details are fetched with an authorized
	 *            request
	 * @throws FacebookError
	 */
	public FacebookUser(ActivityMain pActivity, long pFacebookUserId,
			boolean pAuth) throws FacebookError {
		super(pActivity);
		this.mUserData = new HashMap<String, String>();

		this.mFacebookUserId = pFacebookUserId;
		this.mAuth = pAuth;

	}

	/**
	 * use this method to fetch the user detail
	 * 
	 * @throws FacebookError
	 */
	protected void fetchUserDetails(FacebookUICallback pCallback)
			throws FacebookError {
		
		// Stored before the request so the inner callbacks can forward to it. A second fetch
		// replaces it, so replies to an earlier fetch reach the newest callback.
		this.mCallback = pCallback;
		if (this.mAuth) {
			// Error and cancel are passed on unchanged. Complete goes through saveData, which
			// reports to mCallback only after the response is stored.
			this.doAuthorizedGraphRequest(String.valueOf(FacebookUser.this.mFacebookUserId), new FacebookUICallback() {
				@Override
				public void error(String pMessage) {
					FacebookUser.this.mCallback.error(pMessage);
				}
				@Override				
				public void complete(String pResponse) {
					FacebookUser.this.saveData(pResponse);
				}
				@Override
				public void cancel() {
					FacebookUser.this.mCallback.cancel();
				}
			}, null, null);
		} else {
			this.doGraphRequest(String.valueOf(FacebookUser.this.mFacebookUserId), new FacebookUICallback() {
				@Override
				public void error(String pMessage) {
					FacebookUser.this.mCallback.error(pMessage);
				}
				
				@Override
				public void complete(String pResponse) {
					FacebookUser.this.saveData(pResponse);
				}
				@Override
				public void cancel() {
					FacebookUser.this.mCallback.cancel();
				}
			});
		}
	}

	/**
	 * Returns the url of the user image
	 * @return The image Url from Facebook.com
	 */
	public String getImageUrl() {
		return "http://graph.facebook.com/" + this.mFacebookUserId + "/picture";
	}

	/**
	 * Stores the fetched data and notifies the callback
	 * 
	 */
	protected void saveData(String pFacebookResponse) {

		try {
			JSONObject userData = new JSONObject(new JSONTokener(pFacebookResponse));

			// Keys are merged into the map, so values from an earlier fetch remain unless this
			// response holds the same key.
			for (Iterator<String> keys = userData.keys(); keys.hasNext();) {
				String currentKey = keys.next();
				this.mUserData
						.put(currentKey, userData.getString(currentKey));
			}

			// The callback gets an empty string; the data is read afterwards through getUserData.
			this.mCallback.complete("");

		} catch (JSONException e) {
			// Keys put before the parse error stay in the map.
			this.mCallback.error(e.getMessage());
		}

	}

	/**
	 * Returns the wished userdata the user id if "id" is passed
	 * 
	 * @param pKey
	 *            String with the key
	 * @return the value stored for the key, parsed as long
	 */
	public long getUserData(String pKey) {
		// Only "id" is taken from the field. Any other key must hold a number, otherwise
		// Long.parseLong throws NumberFormatException, also when the key was never stored.
		if (pKey.equals("id"))
			return this.mFacebookUserId;
		else
			return Long.parseLong(this.mUserData.get(pKey));
	}

	/**
	 * Returns the facebook id.
	 * 
	 * @return the long facebook user id
	 */
	public long getFacebookUserId() {
		return this.mFacebookUserId;
	}

	/**
	 * Set the facebook user id.
	 * 
	 * @param facebookUserId
	 *            the facebook user id to set
	 */
	public void setFacebookUserId(long facebookUserId) {
		// Stored user data is not cleared, so it still belongs to the previous id until the next
		// fetch.
		this.mFacebookUserId = facebookUserId;
	}

	@Override
	public boolean equals(Object pFbUser) {
		if (!(pFbUser instanceof FacebookUser))
			return false;
		// Equality depends on the id alone, not on the fetched data.
		return (FacebookUser.this.mFacebookUserId == (((FacebookUser) pFbUser)
				.getFacebookUserId()));
	}

}
