package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.Impressum;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getImpressum.  
*
***/

public class RefreshgetImpressum extends RefreshHandler {

	public RefreshgetImpressum(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
			
		showLoadingDialog();
		// Counted and registered before loadContent runs.
		mActivity.addPendingLoader();
		
		
		mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
		// The type name "Impressum" selects the content. Exceptions reach the caller.
		ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), Impressum.class.getSimpleName(), mIsReloadingData);
			
	}

}
