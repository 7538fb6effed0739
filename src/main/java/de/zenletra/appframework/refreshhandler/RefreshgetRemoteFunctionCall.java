/*
 * Reloads the current fragment's content under the RemoteFunctionCall type name; exceptions from
 * these steps are printed and swallowed.
 */
package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.RemoteFunctionCall;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getRemoteFunctionCall.  
*
***/

public class RefreshgetRemoteFunctionCall extends RefreshHandler {

	public RefreshgetRemoteFunctionCall(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
		try{
			showLoadingDialog();
			mActivity.addPendingLoader();
			
			
			mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
			// ContentManager receives the fragment, the simple class name as type key, and
			// mIsReloadingData, which refreshWithoutDB sets to true only for the length of its
			// refresh call.
			ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), RemoteFunctionCall.class.getSimpleName(), mIsReloadingData);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
