package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.helper.ConnectionChangeReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action is used for the offline dependance of cells. Searches parameter content for groupId
 * and hideItems
 * 
 * @see Action
 * 
 */
public class ActionhideItemsWhenOffline extends Action {

	/** Network change receiver of this action, listens for network conditions changes. */
	private ConnectionChangeReceiver mNetworkChangeReceiver;

	/**
	 * Group ids from the "hideItems" param. The list is rebuilt from scratch on every
	 * initHideItems call.
	 */
	private ArrayList<String> mItemsToHide;

	public ActionhideItemsWhenOffline(Context pContext, JSONObject params) throws JSONException {
		super(pContext, params);
		initHideItems();
	}

	private void initHideItems() {

		// A fresh list each time, so repeated calls from getItemsToHide never add duplicates.
		mItemsToHide = new ArrayList<String>();

		JSONArray hideItems = mParams.optJSONArray("hideItems");
		if (hideItems != null) {
			// A malformed entry ends the loop. Ids read before it are kept and the rest are
			// dropped.
			try {
				if (hideItems.length() > 0) {
					for (int i = 0; i < hideItems.length(); i++) {
						JSONObject hideItem = hideItems.getJSONObject(i);

						// get group id of group to hide
						mItemsToHide.add(hideItem.getString("groupId"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Get params and listens for network conditions changes.
	 * 
	 * @see Action
	 */
	@Override
	public void click(View view) throws JSONException, IllegalArgumentException {

		IntentFilter filters = new IntentFilter();
		filters.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		// Important, register ConnectionChangeReceiver, or it won't work!
		if (mContext instanceof ActivityMain) {
			// a receiver of an earlier click is replaced
			if (mNetworkChangeReceiver != null) {
				((ActivityMain) mContext).unregisterReceiver(mNetworkChangeReceiver);
			}
			// The receiver gets the current fragment's hide elements, not mItemsToHide.
			mNetworkChangeReceiver = new ConnectionChangeReceiver((ActivityMain) mContext,((ActivityMain) mContext).getCurrentFragment().getHideElements());
			((ActivityMain) mContext).registerReceiver(mNetworkChangeReceiver, filters);

			// Set indicator for active connection receiver
			ConnectionChangeReceiver.sReceiverIsActive = true;
		}
	}

	/**
	 * Action does not support the getIntent method.
	 * 
	 * @see Action
	 */
	@Override
	public Intent getIntent() throws JSONException, IllegalArgumentException {
		return null;
	}

	/**
	 * DoOnPauseAction is important or the pause crashes because these variables in connection
	 * manager are static.
	 * 
	 * @see Action
	 */
	@Override
	public void doOnPauseAction() {
		// The field is cleared after unregistering, so a second pause does not unregister again.
		// The static flag is reset so other code sees no active receiver.
		if(mNetworkChangeReceiver != null){
		 try {
			if(mContext instanceof ActivityMain){
				if(mNetworkChangeReceiver != null) {
					((ActivityMain) mContext).unregisterReceiver(mNetworkChangeReceiver);
					// Set indicator for inactive connection receiver
					ConnectionChangeReceiver.sReceiverIsActive = false;
					mNetworkChangeReceiver = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	public List<String> getItemsToHide() {
		// Re-parses mParams on every call, so the returned list reflects the params at call time.
		initHideItems();
		if(mItemsToHide != null){
			return mItemsToHide;
		}
		else{
			// return empty List if mItemsToHide = null
			return new ArrayList<String>();
		}
		
	}
	
	

}
