package de.zenletra.appframework.contenthandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.StoreImageHelper;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The {@link ImageBackgroundFetcher} represents the logic of storing the application images for an 'offline' functionality.
 * To have all images stored, the images will be fetched in the background parallel,
 * but with constraints according to the parallel processing.
 * So the loading process can be interrupted and continued.
 * 
 *  ##### Note: The queue of the {@link ImageBackgroundFetcher} has no size limitation.
 * 
 */
public class ImageBackgroundFetcher {

	/**
	 * Single shared instance; each getInstance(Context) call replaces the context used for config,
	 * network checks and the progress dialog.
	 */
	private static ImageBackgroundFetcher sInstance = null;
	private static Context sContext;
	private static final int MAX_LOADING_PARALLEL = 3;
	private int mCounter = 0;
	private int mStackSize = 0;
	private boolean mInterrupt = false;
	private Stack<String> mImageLoadingStack = new Stack<String>();

	private ImageBackgroundFetcher() {
	}

	public static ImageBackgroundFetcher getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageBackgroundFetcher();
		}
		sContext = context;
		return sInstance;
	}
	
	public static ImageBackgroundFetcher getInstance() {
		if (sInstance == null) {
			sInstance = new ImageBackgroundFetcher();
		}
		return sInstance;
	}

	/**
	 * Add an image url to the loading queue.
	 * 
	 * @param image the image url
	 */
	public void addImageToLoadingQueue(String image) {
		// URLs still in the queue are not added twice; mStackSize keeps the queue length as the
		// progress total.
		if (!mImageLoadingStack.contains(image)) {
			mImageLoadingStack.add(image);
			mStackSize = mImageLoadingStack.size();
		}
	}

	/**
	 * Stops the loading process and clears the current loading queue.
	 */
	public void cancelLoading() {
		mInterrupt = true;
		mImageLoadingStack.clear();
	}

	/**
	 * Stops the loading process but doesn't clear the current loading queue.
	 */
	public void interruptLoading() {
		mInterrupt = true;
	}

	/**
	 * Resumes the loading process.
	 */
	public void resumeLoading() {
		mInterrupt = false;
		executeLoading();
	}

	/**
	 * Starts to load all images, which are available in loading queue recursively.
	 * When there are no other images in the queue, the loading progress dialog will be hidden.
	 */
	public void executeLoading() {

		Config config = (Config) SharedPreferenceHelper.getInstance(sContext).getCustomEntity(sContext, "getConfig");
		// Does nothing without Wi-Fi, while interrupted, or with offline mode off; the queue is
		// kept for a later call.
		if (ConnectionHelper.isWifi(sContext) && !mInterrupt && config.getGlobalInformation().isOfflineFunctionalityEnabled()) {

			if (mImageLoadingStack != null && !mImageLoadingStack.isEmpty()) {
				
				// At most three images load at a time, taken from the top of the stack, so the
				// last added loads first.
				int imagesParallelSize = MAX_LOADING_PARALLEL;
				if(mImageLoadingStack.size() < MAX_LOADING_PARALLEL) {
					imagesParallelSize = mImageLoadingStack.size();
				}
				
				final ArrayList<String> imagesParallelList = new ArrayList<String>();
				for (int i = 0; i < imagesParallelSize; i++) {
					imagesParallelList.add(mImageLoadingStack.pop());
				}

				// The next batch starts only when every image of this one has called back,
				// whatever the outcome; a listener that never calls back stops the chain.
				final int arraySize = imagesParallelSize;
				mCounter = 0;

				for (String imageUrl : imagesParallelList) {

					// JSON-escaped slashes are undone, e.g. "a\/b.jpg" becomes "a/b.jpg".
					if (imageUrl.contains("\\/")) {
						imageUrl = imageUrl.replaceAll("\\\\/", "/");
					}
					if (imageUrl.contains("\\/")) {
						imageUrl = imageUrl.replaceAll("\\/", "/");
					}

					if (!ImageLoader.getInstance().isInited()) {
						StoreImageHelper.initImageLoader(sContext);
					}

					ImageLoader.getInstance().loadImage(imageUrl, StoreImageHelper.getDisplayImageOptions(true).build(), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							mCounter++;
							updateLoadingProgressDialog();
							if (mCounter >= arraySize) {
								executeLoading();
							}
						}

						@Override
						public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {

							mCounter++;
							updateLoadingProgressDialog();
							if (mCounter >= arraySize) {
								executeLoading();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

							mCounter++;
							updateLoadingProgressDialog();
							if (mCounter >= arraySize) {
								executeLoading();
							}
						}
					});
				}
			} else {
				// finished
				if (sContext instanceof ActivityMain) {
					((ActivityMain) sContext).hideOfflineFunctionalityProgressDialog();
				}
			}
		}
	}

	/**
	 * Updates the loading progress dialog.
	 */
	private void updateLoadingProgressDialog() {

		if (sContext instanceof ActivityMain) {
			// Counts images taken off the stack, not finished ones: with 10 queued, the whole
			// first batch shows 3 of 10.
			int progress = mStackSize - mImageLoadingStack.size();
			((ActivityMain) sContext).showOfflineFunctionalityProgressDialog(progress, mStackSize, "Bildern");
		}
	}

}
