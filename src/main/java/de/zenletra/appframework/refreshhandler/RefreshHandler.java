package de.zenletra.appframework.refreshhandler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;

/**
 * Base for refresh actions. Subclasses override refresh() to load one content type into the
 * current fragment.
 */
public class RefreshHandler {

	protected ActivityMain mActivity;

	protected boolean mIsReloadingData = false;


	/**
	 * Creates a refresh handler for the given activity
	 */
	public RefreshHandler(ActivityMain pActivity) {
		this.mActivity = pActivity;
	}



	/**
	 * refresh the data in this view, without db update if exists
	 */
	public void refreshWithoutDB() {
		// Subclasses read the flag while refresh() runs, so it is set first and reset afterwards.
		// It is true only during this call.
		mIsReloadingData = true;
		refresh();
		mIsReloadingData = false;
	}

	/**
	 * refresh the data in this view
	 */
	public void refresh() {
		// subclasses have to override this method
		throw new RuntimeException(this.mActivity.getString(R.string.refreshhandler_error));
	}

	/**
	 * Show the loader
	 */
	protected void showLoadingDialog() {
		// Shows the indicator that DismissLoadingDialog hides again.
		mActivity.setSupportProgressBarIndeterminateVisibility(true);
	}



	/**
	 * Hide the Loading dialog
	 */
	protected class DismissLoadingDialog implements Runnable {

		@Override
		public void run() {
			mActivity.setSupportProgressBarIndeterminateVisibility(false);
		}

	}



}
