/*
 * Polls for a changed page on a fixed-rate timer. Each tick calls loadData, which stops the timer
 * and starts a DownloadManager with this object as callback. The result comes back through
 * setCustomEntity, which either pushes a changed page to the current fragment or restarts the
 * timer. mLoadingData keeps only one download running, and mStopProgress makes results be ignored
 * after stopProgress.
 */
package de.zenletra.appframework.helper;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.contenthandler.DownloadManager;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.Page;
import de.keyboardsurfer.android.widget.crouton.Configuration;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Helper for auto refreshing page contents.
 *
 */
public class AutoRefreshHelper implements AsyncCallback {

	private ActivityMain mActivity;

	private Page mEntity;

	protected int mPending = 0;

	private boolean mLoadingData = false;

	private boolean mStopProgress = false;

	private Timer mTimer;

	private int mRefreshTime;

	// Custom configurations
	protected static final Configuration CONFIGURATION_INFINITE = new Configuration.Builder().setDuration(
			Configuration.DURATION_INFINITE).build();

	public AutoRefreshHelper(ActivityMain activity, Page prevEntity) {
		mEntity = prevEntity;
		mActivity = activity;
		// prevEntity must not be null. Its refresh time is both the first delay and the period of
		// the timer in milliseconds, and Timer rejects a period of zero or less.
		mRefreshTime = mEntity.getRefreshTime();
	}

	/**
	 * Loads the data.
	 */
	public void loadData() {
		if (!mLoadingData && ConnectionHelper.isOnline(mActivity)) {
			mLoadingData = true;
			stopRefreshTimer();

			if (ConnectionHelper.isOnline(mActivity)) {
				DownloadManager downloadManager = new DownloadManager(mActivity);
				downloadManager.setCallback(this);
				downloadManager.execute(new Page());
			}
		}
	}

	/**
	 * Helper for starting refresh timer.
	 */
	public void startRefreshTimer() {
		if (mEntity != null && mTimer == null) {
			TimerTask refreshTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's background thread, not the UI thread.
					loadData();
				}
			};
			mTimer = new Timer();
			mTimer.scheduleAtFixedRate(refreshTask, mRefreshTime, mRefreshTime);
			mStopProgress = false;
		}
	}

	/**
	 * Helper for stopping refresh timer.
	 */
	public void stopRefreshTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// A cancelled Timer cannot be reused, so clearing the field lets startRefreshTimer create
		// a new one.
		mTimer = null;
	}

	/**
	 * Methods stops auto refresh timer and any other progress.
	 */
	public void stopProgress() {
		stopRefreshTimer();
		mStopProgress = true;
	}

	@Override
	public void setCustomEntity(CustomEntity customEntity) throws JSONException {
		mLoadingData = false;
		if (!mStopProgress) {
			// Equal hashes or a null result mean nothing changed, so polling resumes. A new hash
			// replaces mEntity, and the timer stays stopped on that path.
			if (customEntity != null && !customEntity.getHash().equals(mEntity.getHash())) {
				try {
					mEntity = (Page) customEntity;
					mActivity.getCurrentFragment().setCustomEntity(mEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				startRefreshTimer();
			}
		}
	}

	@Override
	public void addPendingLoader() {
	}

	@Override
	public void addPendingLoader(int pPending) {
	}

	@Override
	public void finishPendingLoader(boolean pNewContent) {
	}
}
