/*
 * Shows a row with a title, an optional subtitle and two optional images, one at the top right and
 * one at the bottom. Each image view is hidden when its URL is empty or the literal text "null".
 * Otherwise the image is loaded through displayImage on the UI thread.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableTopRightImageAndBottomImageWithTitleAndSubtitleItem;

@SuppressLint("ViewConstructor")
public class TableTopRightImageAndBottomImageWithTitleAndSubtitleItemView extends StyledFrameLayout {
	private TableTopRightImageAndBottomImageWithTitleAndSubtitleItem mItem;

	public TableTopRightImageAndBottomImageWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity data) {
		// The data must be a TableTopRightImageAndBottomImageWithTitleAndSubtitleItem, otherwise
		// the cast throws.
		mItem = (TableTopRightImageAndBottomImageWithTitleAndSubtitleItem) data;

		LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setLayout((LinearLayout) factory.inflate(R.layout.table_top_right_image_and_bottom_image_with_title_and_subtitle, null, false));

		ColoredTextView txtTitle = (ColoredTextView) getLayout().findViewById(R.id.title);
		txtTitle.setText(mItem.getTitle());
		txtTitle.setAsTitle();

		// An empty subtitle leaves the subtitle view as inflated, without text or subtitle
		// styling.
		if(!mItem.getSubtitle().equals("")) {
			ColoredTextView txtSubtitle = (ColoredTextView) getLayout().findViewById(R.id.subtitle);
			txtSubtitle.setText(mItem.getSubtitle());
			txtSubtitle.setAsSubTitle();
		}
		
		final ImageView imageView = (ImageView) getLayout().findViewById(R.id.rating_image);
		
		// Both "" and the string "null" count as no image and hide the bottom view.
		if (mItem.getBottomImage().equals("") || mItem.getBottomImage().equals("null")) {
			imageView.setVisibility(GONE);
		} else {
			((Activity) this.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					displayImage(mItem.getBottomImage(), imageView);
				}
			});
		}
		
		final ImageView topImageView = (ImageView) getLayout().findViewById(R.id.top_image);

		// The same empty or "null" rule hides the top-right image view.
		if (mItem.getTopRightImage().equals("") || mItem.getTopRightImage().equals("null")) {
			topImageView.setVisibility(GONE);
		} else {
			((Activity) this.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					displayImage(mItem.getTopRightImage(), topImageView);
				}
			});
		}
		
		addView(getLayout());
	}

}
