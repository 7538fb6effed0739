package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.Page;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. getPage.  
*
***/

public class RefreshgetPage extends RefreshHandler {

	public RefreshgetPage(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
		
		try{
				
		showLoadingDialog();
		// The loader is counted and the dismiss callback added before loading.
		mActivity.addPendingLoader();
		
		
		mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
		// The type name "Page" selects the content; the flag is true only from refreshWithoutDB.
		ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), Page.class.getSimpleName(), mIsReloadingData);
			
		}catch (Exception e) {
			// Exceptions are only printed and refresh returns normally.
			e.printStackTrace();
		}
	}

}
