/*
 * Shows a row with a large image on the left beside a title and text, all taken from the bound
 * item. injectData does all the work: it inflates the layout, fills both texts, queues the image
 * load and adds the layout to the view.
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
import de.zenletra.appframework.entities.TableLeftLargeImageSquareWithTitleAndTextItem;

@SuppressLint("ViewConstructor")
public class TableLeftLargeImageSquareWithTitleAndTextItemView extends StyledFrameLayout {

	private TableLeftLargeImageSquareWithTitleAndTextItem mItem;	

	public TableLeftLargeImageSquareWithTitleAndTextItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity data) {
		mItem = (TableLeftLargeImageSquareWithTitleAndTextItem) data;
		setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.table_left_large_image_square_with_title_and_text_item, null, false));
		
		ColoredTextView title = (ColoredTextView) getLayout().findViewById(R.id.title);
		title.setText(mItem.getTitle());
		title.setAsTitle();
		
		ColoredTextView text = (ColoredTextView)getLayout().findViewById(R.id.text);
		text.setAsSubTitle();
		text.setText(mItem.getText());
		
		// The image is loaded through displayImage posted with runOnUiThread, which requires the
		// view's context to be an Activity. When the call is already on the UI thread, it runs at
		// once.
		final ImageView imageView = (ImageView) getLayout().findViewById(R.id.image);
		((Activity) getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				displayImage(mItem.getImage(), imageView);
			}
		});
		
		addView(getLayout());
	}
}
