/*
 * Shows a Facebook album as a grid of images loaded through Universal Image Loader; tapping an
 * image opens ActivityGallery with every image URL and id. The album arrives through
 * setCustomEntity, and onLoadFinished then either shows the grid or, on error, shows a dialog that
 * closes the activity. mCached decides what onResume does: reload while it is false, otherwise
 * redisplay once an album is present. The grid adapter is built once, when the grid is still
 * empty, and copies the album's URLs and ids into parallel lists indexed by grid position.
 */
package de.zenletra.appframework.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.ActivityGallery;
import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.TabOptionsCallback;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.ActionData;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.FacebookAlbum;
import de.zenletra.appframework.entities.FacebookAlbumImages;
import de.zenletra.appframework.helper.StoreImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentgetFacebookAlbum extends FragmentgetPage {

	private GridView mGridView;
	private TabOptionsCallback mTabOptionsCallback;

	private FacebookAlbum mFacebookAlbum;
	/**
	 * Set when a load starts with an album id, and again after an error-free load.
	 */
	private boolean mCached = false;
	/**
	 * Read from the "albumId" argument; if that is absent, no load starts here, mCached stays
	 * false, and onResume calls refresh instead.
	 */
	private String mApiAlbumId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		sActivity = (ActivityMain) getActivity();

		mArguments = getArguments();
		mView = inflater.inflate(R.layout.fragment_facebookalbum, container,
				false);

		mApiAlbumId = mArguments.getString("albumId");
		if (mApiAlbumId != null) {
			showLoadingDialog();
			addPendingLoader();
			// Set before the load finishes, so the onResume that follows waits rather than sending
			// a second request.
			mCached = true;
			ContentManager.getInstance(sActivity).loadContent(this,
					FacebookAlbum.class.getSimpleName(), false);
		}

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Not cached: load again. Cached and album present: redisplay. Cached but no album yet:
		// nothing, and onLoadFinished shows it later.
		if (!mCached) {
			refresh(false);
		} else if (mFacebookAlbum != null) {
			displayFragment();
		}
	}

	@Override
	protected void onLoadFinished() {
		if (!mErrors) {
			mCached = true;
			displayFragment();
		} else {
			dismissDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
			builder.setMessage(R.string.no_data)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									// Confirming the message closes the whole activity, not just
									// this fragment.
									sActivity.finish();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();

		}
	}

	@Override
	public void displayFragment() {

		// A missing or empty album leaves the grid untouched, but menu registration and dialog
		// dismissal below still run.
		if (mFacebookAlbum != null && !mFacebookAlbum.getImages().isEmpty()
				&& mCached) {
			mGridView = (GridView) mView.findViewById(R.id.mainGrid);

			// The adapter is set only while the grid is empty, so the redisplay from onResume does
			// not rebuild it.
			if (mGridView.getCount() <= 0) {
				try {
					mGridView.setAdapter(new ImageAdapter(mApiAlbumId));
					mGridView
							.setRecyclerListener(new AbsListView.RecyclerListener() {
								@Override
								public void onMovedToScrapHeap(View view) {
									// Drops the bitmap from cells going to the scrap heap; getView
									// sets a placeholder again when they are reused.
									ImageView iv = (ImageView) view;

									iv.setImageBitmap(null);

								}
							});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Registers the callback last built by initTabOptionsCallback; it is null until that
		// method has run.
		sActivity.registerOptionsCallback(mTabOptionsCallback);
		sActivity.supportInvalidateOptionsMenu();
		dismissDialog();
	}

	public void initTabOptionsCallback() {

		// Needs mFacebookAlbum to be set, so call this only after setCustomEntity.
		ArrayList<Object> optionsData = readActionData(mFacebookAlbum
				.getActionData());

		mTabOptionsCallback = new TabOptionsCallback(optionsData, sActivity);

	}

	private void refresh(boolean showLoading) {
		showLoadingDialog();
		// Clears any earlier failure so that onLoadFinished judges only this request.
		mErrors = false;
		addPendingLoader();
		ContentManager.getInstance(sActivity).loadContent(this,
				FacebookAlbum.class.getSimpleName(), false);

	}

	@Override
	public void setCustomEntity(CustomEntity dataEntity) throws JSONException {
		// Keeps the typed album for the adapter and the options menu before passing it to the
		// superclass.
		this.mFacebookAlbum = (FacebookAlbum) dataEntity;
		super.setCustomEntity(dataEntity);

	}

	private class ImageAdapter extends BaseAdapter {

		protected List<String> mImageVorschauUrls = new ArrayList<String>();
		protected List<String> mImageMediumUrls = new ArrayList<String>();
		protected List<String> mImageLargeUrls = new ArrayList<String>();
		protected List<String> mImageBigUrls = new ArrayList<String>();
		protected List<Long> imageIds = new ArrayList<Long>();
		protected List<String> facebookIds = new ArrayList<String>();
		protected ArrayList<ActionData> detailActionData;

		/**
		 * Fills parallel lists where index i in each one describes the album's i-th image; missing
		 * medium or large URLs fall back to the preview URL, and the title and action data are set
		 * again, with the same values, on every pass.
		 */
		public ImageAdapter(String id) throws JSONException {

			for (FacebookAlbumImages albumImage : mFacebookAlbum.getImages()) {
				imageIds.add((long) albumImage.getImageId());
				facebookIds.add(albumImage.getFacebookId());
				mImageVorschauUrls.add(albumImage.getImgVorschau());

				if (albumImage.getImgMedium() != null)
					mImageMediumUrls.add(albumImage.getImgMedium());
				else
					mImageMediumUrls.add(albumImage.getImgVorschau());

				if (albumImage.getImgLarge() != null)
					mImageLargeUrls.add(albumImage.getImgLarge());
				else
					mImageLargeUrls.add(albumImage.getImgVorschau());

				mImageBigUrls.add(albumImage.getImgBig());

				detailActionData = mFacebookAlbum.getActionData();
				getActivity().setTitle(mFacebookAlbum
						.getHeader());
			}

		}

		@Override
		public int getCount() {
			return mImageVorschauUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageView imageView;

			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(sActivity);
				// Half the screen width; for example, 1080 px gives 540 and a 538 by 538 cell
				// after subtracting 2.
				final float columnWidth = getResources().getDisplayMetrics().widthPixels / 2;
				imageView.setLayoutParams(new GridView.LayoutParams(
						(int) (columnWidth - 2), (int) (columnWidth - 2)));
			} else {

				imageView = (ImageView) convertView;
			}
			// Shows the placeholder first, so a recycled cell does not show its old image while
			// the new one loads.
			imageView.setImageResource(R.drawable.ic_launcher);

			String url = mImageBigUrls.get(position);
			// On API 10 and below the medium URL is loaded and cropped; newer devices load the big
			// image centered, and the listener switches it to crop once it arrives.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				url = mImageMediumUrls.get(position);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			}
			DisplayImageOptions.Builder displayOptions = StoreImageHelper
					.getDisplayImageOptions(mFacebookAlbum.isCacheImages());

			// Sets up the image loader on first use if nothing has done so yet.
			if (!ImageLoader.getInstance().isInited()) {
				StoreImageHelper.initImageLoader(sActivity);
			}
			ImageLoader.getInstance().displayImage(url, imageView,
					displayOptions.build(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							ImageView imageView = (ImageView) view;
							imageView
									.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					});
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final Intent intent = new Intent(getActivity(),
							ActivityGallery.class);
					intent.putExtra("apiPoint", "GalleryHolder");
					intent.putExtra(
							"imageUrls",
							mImageBigUrls
									.toArray(new String[mImageBigUrls.size()]));
					intent.putExtra(
							"imageThumbUrls",
							mImageVorschauUrls
									.toArray(new String[mImageVorschauUrls
											.size()]));
					// Copies the Facebook ids into the array sent as "imageIds", while "id"
					// carries only the tapped image's Facebook id.
					String[] fbIds = new String[facebookIds.size()];
					int i = 0;
					for(String fbId : facebookIds) {
						fbIds[i] = fbId;
						i++;
					}

					intent.putExtra("id", facebookIds.get(position));
					intent.putExtra("title", mFacebookAlbum.getHeader());
					intent.putExtra("imageIds", fbIds);
					intent.putExtra("cache_images",
							mFacebookAlbum.isCacheImages());
					try {

						// Sends the actions as a JSON array of objects holding image and action;
						// if a JSONException occurs, that extra is left out but the gallery still
						// starts.
						JSONArray json = new JSONArray();
						for (ActionData data : detailActionData) {
							JSONObject actionJson = new JSONObject();
							actionJson.put("image", data.getImage());
							actionJson.put("action", data.getAction().getAsJSON());
							json.put(actionJson);
						}
						intent.putExtra("actionData", json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getActivity().startActivity(intent);
				}

			});

			return imageView;
		}

	}
}
