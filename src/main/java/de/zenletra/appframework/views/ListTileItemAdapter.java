/*
 * Binds ListTileItem entries to square grid cells, each with an optional coloured title bar and an
 * image sized as a share of the display width. getView takes the item at the position and reuses
 * or inflates the list_tile_item layout. It then styles the title, works out the tile edge length
 * and passes the image to displayImage from the parent adapter. The parent adapter also supplies
 * mContext, mColors and the caching flag.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.ListTileItem;
import de.zenletra.appframework.helper.ColorStateListHelper;
import de.zenletra.appframework.helper.DisplaySizeHelper;

import java.util.ArrayList;

public class ListTileItemAdapter extends CustomListAdapter {

	private ArrayList<ListTileItem> mItems;

	/**
	 * The parent gets null as its list and this adapter keeps its own in mItems, so swap data with
	 * setItems followed by notifyDataSetChanged.
	 */
	public ListTileItemAdapter(Context context, ArrayList<ListTileItem> items, boolean cacheImages) {
		super(context, null, cacheImages);
		this.mItems = items;
        mCacheImages = cacheImages;
	}

	public void setItems(ArrayList<ListTileItem> items) {
		mItems = items;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListTileItem item = mItems.get(position);
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_tile_item, parent, false);
		}
		
		ColoredTextView tileTitle = (ColoredTextView) convertView.findViewById(R.id.tileTitle);
		
		// An empty title hides the title bar, and the title must be non-null. A colour string goes
		// through Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
		if (item.getTitle().equals("")) {
			tileTitle.setVisibility(View.GONE);
		} else {	
			tileTitle.setVisibility(View.VISIBLE);
			if (item.getColor() != null) {
				tileTitle.setBackgroundColor(Color.parseColor(item.getColor()));
			} else {
				tileTitle.setBackgroundColor(mColors.getTableCellBackground());
			}

			tileTitle.setAsTitle();
			tileTitle.setText(item.getTitle());
			tileTitle.setTextColor(new ColorStateListHelper.ColorStateListTitle(tileTitle.getChoosenColor()).getColorStateList());
		}
		
        // Phones use two columns, so a 1080 px display gives 540. Tablets use three columns, minus
        // the drawer width in landscape, four tiny paddings and two grid spacings. With width
        // 1600, drawer 320, padding 4 and spacing 8: (1280 - 16 - 16) / 3 = 416. The inner int
        // cast truncates before the spacing is subtracted.
        int tileSize = DisplaySizeHelper.getDisplayWidth(mContext) / 2;

        if (mContext.getResources().getBoolean(R.bool.isTablet)) {
            int width = DisplaySizeHelper.getDisplayWidth(mContext);

            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width -= mContext.getResources().getDimension(R.dimen.drawerWidth);
            }
            int numColumns = 3;

            tileSize = (int) ((int) (width - 4.0F * mContext.getResources().getDimension(R.dimen.paddingTiny))
                    - 2.0F * mContext.getResources().getDimension(R.dimen.gridview_tile_spacing)) / numColumns;
        }

        ImageView tileImage = (ImageView) convertView.findViewById(R.id.tileImage);
        // Width and height go straight into the existing layout params, so a recycled view is
        // resized on every bind and each tile stays square.
        tileImage.getLayoutParams().width = tileSize;
        tileImage.getLayoutParams().height = tileSize;
		
		displayImage(item.getImage(), tileImage);
		
		return convertView;
	}
}
