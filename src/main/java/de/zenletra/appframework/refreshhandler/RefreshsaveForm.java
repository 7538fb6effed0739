/*
 * Refreshes by loading the current fragment's content under the Form type name, printing any
 * exception instead of rethrowing it.
 */
package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.entities.Form;

/**
* This class is for use in applications
* for generate the Variation action "refresh" - e.g. saveForm.  
*
***/

public class RefreshsaveForm extends RefreshHandler {

	public RefreshsaveForm(ActivityMain pActivity) {
		super(pActivity);
	}

	@Override
	public void refresh() {
		try{
			
			// First the indicator goes on, then a pending loader is added, then the hide runnable
			// is queued, and last comes the load. Every refresh handler here follows this order.
			showLoadingDialog();
			mActivity.addPendingLoader();
			
			
			mActivity.getCurrentFragment().addCallback(new DismissLoadingDialog());
			ContentManager.getInstance(mActivity).loadContent(mActivity.getCurrentFragment(), Form.class.getSimpleName(), mIsReloadingData);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
