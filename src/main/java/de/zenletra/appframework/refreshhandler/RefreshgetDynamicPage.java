/*
 * Refresh handler that reloads the current fragment's content under the DynamicPage type name. It
 * overrides the base refresh, which would otherwise throw.
 */
package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.DynamicPage;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getDynamicPage.  
*
***/

public class RefreshgetDynamicPage extends RefreshHandler {

	public RefreshgetDynamicPage(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
		
		try{
			
			showLoadingDialog();
			mActivity.addPendingLoader();
			
			
			// The hide runnable is registered on the fragment before loading starts. The type is
			// passed by simple class name, and mIsReloadingData is true only inside
			// refreshWithoutDB.
			mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
			ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), DynamicPage.class.getSimpleName(), mIsReloadingData);
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
