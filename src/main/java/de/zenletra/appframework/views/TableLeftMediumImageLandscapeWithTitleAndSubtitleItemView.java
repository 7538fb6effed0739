/*
 * Builds one table row from a landscape-image item: it inflates the row layout, fills the title
 * and, when present, the subtitle, starts loading the image and attaches the result to itself.
 * injectData does all the work and is meant to run once per view, since every call inflates a
 * fresh layout and adds it as another child. The context passed to the constructor must be an
 * Activity, because the image load goes through it.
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
import de.zenletra.appframework.entities.TableLeftMediumImageLandscapeWithTitleAndSubtitleItem;

@SuppressLint("ViewConstructor")
public class TableLeftMediumImageLandscapeWithTitleAndSubtitleItemView extends StyledFrameLayout {

	private TableLeftMediumImageLandscapeWithTitleAndSubtitleItem mItem;

	public TableLeftMediumImageLandscapeWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	public void injectData(CustomEntity customEntity) {
		mItem = (TableLeftMediumImageLandscapeWithTitleAndSubtitleItem) customEntity;
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((LinearLayout) inflater.inflate(
				R.layout.table_left_medium_image_landscape_with_title_and_subtitle, null, false));

		ColoredTextView titleView = (ColoredTextView) this.getLayout().findViewById(R.id.title);
		titleView.setText(mItem.getTitle());
		titleView.setAsTitle();

		// getSubtitle() must not return null here; an empty string leaves the subtitle view
		// untouched and unstyled.
		if (!mItem.getSubtitle().equals("")) {
			ColoredTextView subtitleTextView = (ColoredTextView) this.getLayout()
					.findViewById(R.id.subtitle);
			subtitleTextView.setText(mItem.getSubtitle());
			subtitleTextView.setAsSubTitle();
		}
		
		final ImageView imageView = (ImageView) this.getLayout().findViewById(R.id.image);
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				displayImage(mItem.getImage(), imageView);
			}
		});

		// An empty image or the literal text "null" falls back to the launcher icon, and copying
		// the width into the height makes the image box square.
		if (mItem.getImage().equals("") || mItem.getImage().equals("null")) {
			imageView.setImageResource(R.drawable.ic_launcher);
			imageView.getLayoutParams().height = imageView.getLayoutParams().width;
		}

		addView(this.getLayout());
		
	}
	
}
