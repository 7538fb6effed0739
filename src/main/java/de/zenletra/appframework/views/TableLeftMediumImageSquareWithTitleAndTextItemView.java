/*
 * Builds a table row with a square medium image, a title and a body text, reusing the
 * title-and-subtitle layout: the item's text is written into the subtitle view. injectData
 * inflates a new layout on each call and adds it as a child, so it is meant to run once per view.
 * The image is loaded through the Activity that the constructor's context must be.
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
import de.zenletra.appframework.entities.TableLeftMediumImageSquareWithTitleAndTextItem;

@SuppressLint("ViewConstructor")
public class TableLeftMediumImageSquareWithTitleAndTextItemView extends StyledFrameLayout {

	private TableLeftMediumImageSquareWithTitleAndTextItem mItem;
	
	public TableLeftMediumImageSquareWithTitleAndTextItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	public void injectData(CustomEntity currentItem) {

		mItem = (TableLeftMediumImageSquareWithTitleAndTextItem)currentItem;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((LinearLayout) inflater.inflate(R.layout.table_left_medium_image_square_with_title_and_subtitle, null, false));

		ColoredTextView titleView = (ColoredTextView) this.getLayout().findViewById(R.id.title);
		titleView.setText(mItem.getTitle());
		titleView.setAsTitle();
		// Unlike the subtitle rows, the text view is styled and filled with no empty check.
		ColoredTextView text = ((ColoredTextView) this.getLayout().findViewById(R.id.subtitle));
		text.setAsSubTitle();
		text.setText(mItem.getText());

		// No placeholder is set for a missing image here; what shows depends only on displayImage.
		final ImageView imageView = (ImageView) this.getLayout().findViewById(R.id.image);
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				displayImage(mItem.getImage(), imageView);
			}
		});

		addView(this.getLayout());

	}

	
}
