/*
 * Shows a static map image in a table cell with an optional title and subtitle. injectData fills
 * the _WIDTH_ and _SCALE_ tokens of the item's map URL with the display width and 2. It stores the
 * result on the item with setImage and loads that URL into the image view. The title, subtitle,
 * and the block holding them are hidden when their text is null or empty.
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
import de.zenletra.appframework.entities.TableStaticMapWithTitleAndSubtitleItem;
import de.zenletra.appframework.helper.DisplaySizeHelper;

/**
 * Table view for a static map image as list item with optional title and subtitle
 */
@SuppressLint("ViewConstructor")
public class TableStaticMapWithTitleAndSubtitleItemView extends StyledFrameLayout {
	private TableStaticMapWithTitleAndSubtitleItem mItem;

	public TableStaticMapWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity item) {
		this.mItem = (TableStaticMapWithTitleAndSubtitleItem) item;
		this.setLayout((LinearLayout) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.static_map_with_title_and_subtitle, null, false));

		ColoredFrameLayout border = (ColoredFrameLayout) this.getLayout().findViewById(R.id.border);
		border.removeIconForAccessoryView();
		border.setPadding(false);
		// Adds 50 pixels of space above the cell.
		this.setPadding(0, 50, 0, 0);

		// hide the text block if neither title nor subtitle is set
		LinearLayout layout = (LinearLayout) this.getLayout().findViewById(R.id.layout_to_hide);
		// The whole text block hides only when both title and subtitle are null or empty; a single
		// missing one is hidden separately below.
		if ((this.mItem.getTitle() == null || this.mItem.getTitle().equals("")) && (this.mItem.getSubtitle() == null || this.mItem.getSubtitle().equals(""))) {
			layout.setVisibility(View.GONE);
		}

		ColoredTextView titleView = (ColoredTextView) this.getLayout().findViewById(R.id.title);

		// title
		if (this.mItem.getTitle() != null && !this.mItem.getTitle().equals("")) {
			titleView.setText(this.mItem.getTitle());
			titleView.setAsTitle();
			titleView.setEnabled(false);
		} else {
			titleView.setVisibility(View.GONE);
		}

		// subtitle
		ColoredTextView subtitle = (ColoredTextView) this.getLayout().findViewById(R.id.text);
		// setTextSize with a float uses scaled pixels (sp), so this is 16sp.
		subtitle.setTextSize(16f);

		// text
		if (this.mItem.getSubtitle() != null && !this.mItem.getSubtitle().equals("")) {
			subtitle.setAsSubTitle();
			subtitle.setText(this.mItem.getSubtitle());
		} else {
			subtitle.setVisibility(View.GONE);
		}

		// image
		String imageUrl = this.mItem.getMapImage();
		// For example, on a display 1080 pixels wide, a URL containing
		// size=_WIDTH_x300&scale=_SCALE_ becomes size=1080x300&scale=2.
		imageUrl = imageUrl.replace("_WIDTH_", String.valueOf(DisplaySizeHelper.getDisplayWidth(this.mContext))).replace("_SCALE_", "2");
		// Stored on the item so the runnable below reads the resolved URL through getImage.
		this.mItem.setImage(imageUrl);

		final ImageView imageView = (ImageView) this.getLayout().findViewById(R.id.image);

		((Activity) this.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				displayImage(TableStaticMapWithTitleAndSubtitleItemView.this.mItem.getImage(), imageView);
			}
		});

		this.addView(this.getLayout());
	}
}
