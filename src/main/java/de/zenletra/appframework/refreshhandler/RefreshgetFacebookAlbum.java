/*
 * Reloads the current fragment's content under the FacebookAlbum type name, turning on the
 * progress indicator and counting a pending loader on the activity first.
 */
package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.FacebookAlbum;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getFacebookAlbum.  
*
***/

public class RefreshgetFacebookAlbum extends RefreshHandler {

	public RefreshgetFacebookAlbum(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
			
		try{
			
			showLoadingDialog();
			mActivity.addPendingLoader();
			
			
			mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
			ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), FacebookAlbum.class.getSimpleName(), mIsReloadingData);
		
		}catch (Exception e) {
			// Any exception from these steps is only printed, so callers of refresh or
			// refreshWithoutDB never see the failure.
			e.printStackTrace();
		}
			
	}

}
