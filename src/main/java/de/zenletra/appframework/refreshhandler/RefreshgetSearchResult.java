/*
 * Reloads the current fragment's content under the SearchResult type name, using the same show,
 * count, callback and load sequence as the other handlers.
 */
package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.SearchResult;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getSearchResult.  
*
***/

public class RefreshgetSearchResult extends RefreshHandler {

	public RefreshgetSearchResult(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
		try{
			
			showLoadingDialog();
			mActivity.addPendingLoader();
			
			
			// The DismissLoadingDialog runnable is handed to the fragment so that the indicator
			// turned on above can be hidden later; it is registered before the load call.
			mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
			ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), SearchResult.class.getSimpleName(), mIsReloadingData);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
