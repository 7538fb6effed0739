/*
 * Binds each ListTextRowItem to a row with a left image and three HTML-formatted texts inside a
 * ColoredFrameLayout. The row's background comes from the item's color string, or is transparent
 * when there is none, and the border is made transparent. Items with an action get pressed-state
 * color lists on their texts and enable the frame's accessory icon. The image is loaded through
 * displayImage when present and hidden otherwise.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.helper.ColorStateListHelper;

import java.util.ArrayList;

/**
 * Class for filling the custom list with items which have a left image and three columns on the right side.
 */
public class ListImageTextItemAdapter extends CustomListAdapter {
    public ListImageTextItemAdapter(Context context, ArrayList<ListTextRowItem> items, boolean cacheImages) {
        super(context, items, cacheImages);
    }

    public void setItems(ArrayList<ListTextRowItem> items) {
        // Only replaces the reference; the caller must notify the adapter for the list to refresh.
        this.mItems = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever state earlier bindings left on its views; only the
        // properties set below are refreshed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_image_text_row_item, parent, false);
        }

        ListTextRowItem item = mItems.get(position);

        ColoredFrameLayout coloredFrameLayout = ((ColoredFrameLayout) convertView.findViewById(R.id.border));

        if (item.getColor() != null) {
            // Color.parseColor accepts strings such as "#FF0000" and throws
            // IllegalArgumentException for unknown formats.
            coloredFrameLayout.setCustomBackground(Color.parseColor(item.getColor()), false);
        } else {
            coloredFrameLayout.setCustomBackground(Color.TRANSPARENT, false);
        }
        // Yields right padding equal to the shared icon width when this frame already has
        // clickable sub-views, otherwise no padding.
        coloredFrameLayout.setPadding(false);

        // Left image
        ImageView image = (ImageView) convertView.findViewById(R.id.image);

        // Left upper text and right three columns
        ColoredTextView topRight = (ColoredTextView) convertView.findViewById(R.id.top_text);
        ColoredTextView mid = (ColoredTextView) convertView.findViewById(R.id.middle_text);
        ColoredTextView bot = (ColoredTextView) convertView.findViewById(R.id.bottom_text);

        topRight.setAsTitle();
        mid.setAsSubTitle();
        bot.setAsSubTitle();

        // Each text is parsed as HTML, so tags in the item text render as styling.
        topRight.setText(Html.fromHtml(item.getTopText()));
        mid.setText(Html.fromHtml(item.getMiddleText()));
        bot.setText(Html.fromHtml(item.getBottomText()));

        if (item.getAction() != null) {

            // Lets the frame draw the accessory icon even though the row itself is not clickable.
            coloredFrameLayout.setHasClickableSubViews(true);

            // Each state list is built from the color the preceding setAs call just chose.
            ColorStateList stateList = new ColorStateListHelper.ColorStateListTitle(topRight.getChoosenColor())
                    .getColorStateList();
            topRight.setTextColor(stateList);

            stateList = new ColorStateListHelper.ColorStateListSubTitle(mid.getChoosenColor()).getColorStateList();
            mid.setTextColor(stateList);

            stateList = new ColorStateListHelper.ColorStateListSubTitle(bot.getChoosenColor()).getColorStateList();
            bot.setTextColor(stateList);
        }

        // GONE rather than INVISIBLE, so the texts take the freed space.
        if (item.getImage() != null) {
            image.setVisibility(View.VISIBLE);
            displayImage(item.getImage(), image);
        } else {
            image.setVisibility(View.GONE);
        }

        return convertView;
    }
}
