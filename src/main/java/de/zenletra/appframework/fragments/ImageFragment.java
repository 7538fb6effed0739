/*
 * Shows one image from a URL in a zoomable view inside the gallery activity. onCreateView keeps
 * the host activity and arguments and then calls showImage. showImage reads the title, URL and
 * cache flag from the arguments and lets the shared ImageLoader fetch the picture, hiding the
 * spinner when it arrives.
 */
package de.zenletra.appframework.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.ActivityGallery;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.StoreImageHelper;
import de.zenletra.appframework.views.ZoomableImageView;

/**
 * Fragment displaying single images.
 */
public class ImageFragment extends Fragment {
	private ProgressBar mProgressBar;

	private Bundle mArguments;

	private ZoomableImageView mZoomImage;

	private ActivityGallery mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be an ActivityGallery, which also serves as the zoom view's callback.
		mActivity = (ActivityGallery) getActivity();
		mArguments = getArguments();

		View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
		mZoomImage = (ZoomableImageView) view.findViewById(R.id.zoomImage);

		mProgressBar = (ProgressBar) view.findViewById(R.id.pending);
		// showImage runs only after both views are found, because it uses them directly.
		showImage();
		return view;
	}

	/**
	 * Get the zoomable image view instance.
	 *
	 * @return zoomable image view
	 */
	public ZoomableImageView getImageView() {
		return mZoomImage;
	}

	/**
	 * Download and show image.
	 */
	public void showImage() {
		mActivity.setTitle(mArguments.getString("actionbar_title"));

		mZoomImage.setCallback(mActivity);
		String imgUrl = mArguments.getString("gallery_imgage_url");

		boolean cacheImages = mArguments.getBoolean("bundleCacheImages");

		DisplayImageOptions.Builder displayOptions = StoreImageHelper.getDisplayImageOptions(cacheImages);

		// The ImageLoader singleton is initialized only once, by whichever screen first needs it.
		if (!ImageLoader.getInstance().isInited()) {
			StoreImageHelper.initImageLoader(mActivity);
		}
		ImageLoader.getInstance().displayImage(imgUrl, mZoomImage, displayOptions.build(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bmp) {
				// Only successful loads hide the progress bar, and the listener's other events
				// keep their default behavior.
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}
}
