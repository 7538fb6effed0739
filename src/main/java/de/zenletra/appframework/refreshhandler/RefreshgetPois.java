package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.Pois;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getPois.  
*
***/

public class RefreshgetPois extends RefreshHandler {

	public RefreshgetPois(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
			
		showLoadingDialog();
		// Counted and registered before loading starts.
		mActivity.addPendingLoader();
		
		
		mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
		// The type name "Pois" selects the content. With no try block, exceptions reach the
		// caller.
		ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), Pois.class.getSimpleName(), mIsReloadingData);
		
	}

}
