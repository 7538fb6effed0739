/*
 * Binds a single subtitle-colored text and an optional image into a ColoredFrameLayout row. The
 * row's background comes from the item's color string, or is transparent when there is none, and
 * the border is made transparent. Items with an action get a pressed-state color list on the text
 * and enable the frame's accessory icon.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.helper.ColorStateListHelper;

import java.util.ArrayList;

/**
 * Class for filling the custom list with items which have a text and an optional image.
 */
public class ListTextItemAdapter extends CustomListAdapter {
    public ListTextItemAdapter(Context context, ArrayList<ListTextRowItem> items, boolean cacheImages) {
        super(context, items, cacheImages);
    }

    public void setItems(ArrayList<ListTextRowItem> items) {
        // Only replaces the reference; the caller must notify the adapter afterwards.
        this.mItems = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_text_row_item, parent, false);
        }

        ListTextRowItem item = mItems.get(position);

        ColoredFrameLayout coloredFrameLayout = ((ColoredFrameLayout) convertView.findViewById(R.id.border));

        if (item.getColor() != null) {
            // Throws IllegalArgumentException if the item color is not in a format
            // Color.parseColor accepts, such as "#RRGGBB".
            coloredFrameLayout.setCustomBackground(Color.parseColor(item.getColor()), false);
        } else {
            coloredFrameLayout.setCustomBackground(Color.TRANSPARENT, false);
        }
        // Gives right padding of the shared icon width only if this frame already has clickable
        // sub-views.
        coloredFrameLayout.setPadding(false);

        // Text
        ColoredTextView text = (ColoredTextView) convertView.findViewById(R.id.text);

        text.setAsSubTitle();
        // Plain text, unlike the HTML parsing in ListImageTextItemAdapter.
        text.setText(item.getText());

        if (item.getAction() != null) {

            coloredFrameLayout.setHasClickableSubViews(true);

            // Built from the subtitle color that setAsSubTitle chose just above.
            ColorStateList stateList = new ColorStateListHelper.ColorStateListSubTitle(text.getChoosenColor())
                    .getColorStateList();
            text.setTextColor(stateList);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        if (item.getImage() != null) {
            image.setVisibility(View.VISIBLE);
            // Loading goes through the shared ImageLoader and honors the adapter's caching flag.
            displayImage(item.getImage(), image);
        } else {
            image.setVisibility(View.GONE);
        }

        return convertView;
    }
}
