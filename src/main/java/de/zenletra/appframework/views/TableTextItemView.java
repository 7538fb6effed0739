/*
 * Shows a read-only text row whose links can be made clickable. When the item's text is empty, no
 * layout is inflated or added, so the row stays empty.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableTextItem;

@SuppressLint("ViewConstructor")
public class TableTextItemView extends StyledFrameLayout {
	private TableTextItem mItem;
	/**
	 * Defaults to true but is always overwritten from the item in injectData before it is used.
	 */
	private boolean mClickableLinks = true;

	public TableTextItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	@SuppressLint("InflateParams")
	public void injectData(CustomEntity data) {
		mItem = (TableTextItem) data;
		mClickableLinks = mItem.getClickableLinks();
		// An empty text skips inflating, so getLayout is not set by this call.
		if (!mItem.getText().equals("")) {
			LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setLayout((LinearLayout) factory.inflate(R.layout.table_text_item, null, false));

			ColoredTextView txtText = (ColoredTextView) getLayout().findViewById(R.id.text);
			txtText.setAsSubTitle();
			txtText.setClickableLinks(mClickableLinks);
			txtText.setText(mItem.getText());
			addView(getLayout());
		}
	}
}
