/*
 * Builds a table row with a small square image, a title and an optional subtitle. injectData
 * inflates the row layout, fills the texts, hands the image to displayImage on the UI thread and
 * adds the layout as a child, so a second call would add a second copy. The constructor's context
 * must be an Activity for that image step.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableLeftSmallImageSquareWithTitleAndSubtitleItem;

@SuppressLint("ViewConstructor")
public class TableLeftSmallImageSquareWithTitleAndSubtitleItemView extends StyledFrameLayout {

	private TableLeftSmallImageSquareWithTitleAndSubtitleItem mItem;

	public TableLeftSmallImageSquareWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	public void injectData(CustomEntity currentItem) {
		mItem = (TableLeftSmallImageSquareWithTitleAndSubtitleItem)currentItem;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((LinearLayout) inflater.inflate(R.layout.table_left_small_image_square_with_title_and_subtitle, null, false));

		ColoredTextView titleView = (ColoredTextView) this.getLayout().findViewById(R.id.title);
		titleView.setText(mItem.getTitle());
		titleView.setAsTitle();

		
		final ColoredTextView subtitleTextView = (ColoredTextView) this.getLayout().findViewById(R.id.subtitle);
		// An empty subtitle hides its view with GONE, so it takes no space in the row;
		// getSubTitle() must not return null.
		if (!mItem.getSubTitle().equals("")) {
			subtitleTextView.setText(mItem.getSubTitle());
			subtitleTextView.setAsSubTitle();
		}
		else {
			subtitleTextView.setVisibility(View.GONE);
		}
		

		final ImageView imageView = (ImageView) this.getLayout().findViewById(R.id.image);
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				displayImage(mItem.getImage(), imageView);
			}
		});

		addView(this.getLayout());
	}

}
