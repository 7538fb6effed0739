/*
 * Binds three plain texts into a row inside a ColoredFrameLayout with a transparent background and
 * border. It also fills a badge with up to two initials taken from the middle text. Items with an
 * action get pressed-state color lists and enable the frame's accessory icon. The badge always
 * uses the title state list, on a background of the subtitle color from the stored config.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.helper.ColorStateListHelper;

import java.util.ArrayList;

/**
 * This class is an implementation of the CustomListAdapter.
 * It shows three texts and the first letters of the middle text.
 */
public class ListLocalFormItemAdapter extends CustomListAdapter {
    public ListLocalFormItemAdapter(Context context, ArrayList<ListTextRowItem> items, boolean cacheImages) {
        super(context, items, cacheImages);
    }

    public void setItems(ArrayList<ListTextRowItem> items) {
        // Only replaces the reference; the caller must notify the adapter afterwards.
        this.mItems = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Load item from list and create view for it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_local_form_row_item, parent, false);
        }

        ListTextRowItem item = mItems.get(position);

        ColoredFrameLayout coloredFrameLayout = ((ColoredFrameLayout) convertView.findViewById(R.id.border));
        // Every row here is transparent; item colors are ignored.
        coloredFrameLayout.setCustomBackground(Color.TRANSPARENT, false);
        coloredFrameLayout.setPadding(false);

        // Top, middle and bottom text
        ColoredTextView top = (ColoredTextView) convertView.findViewById(R.id.top_text);
        ColoredTextView middle = (ColoredTextView) convertView.findViewById(R.id.middle_text);
        ColoredTextView bottom = (ColoredTextView) convertView.findViewById(R.id.bottom_text);

        top.setAsTitle();
        middle.setAsSubTitle();
        bottom.setAsSubTitle();

        top.setText(item.getTopText());
        middle.setText(item.getMiddleText());
        bottom.setText(item.getBottomText());

        if (item.getAction() != null) {

            // Enables the accessory icon for rows with an action.
            coloredFrameLayout.setHasClickableSubViews(true);

            ColorStateList stateList = new ColorStateListHelper.ColorStateListTitle(top.getChoosenColor())
                    .getColorStateList();
            top.setTextColor(stateList);

            stateList = new ColorStateListHelper.ColorStateListSubTitle(middle.getChoosenColor()).getColorStateList();
            middle.setTextColor(stateList);

            stateList = new ColorStateListHelper.ColorStateListSubTitle(bottom.getChoosenColor()).getColorStateList();
            bottom.setTextColor(stateList);
        }

        // First letters of the middle text
        ColoredTextView firstLetters = (ColoredTextView) convertView.findViewById(R.id.firstLetters);
        String imageTxt = "";
        // Middle text
        if (!item.getMiddleText().contains(", ") && item.getMiddleText().length() > 0) {
            imageTxt = item.getMiddleText().substring(0, 1);
        } else {
            String[] splitted = item.getMiddleText().split(", ");
            // Example: "Smith, " splits into ["Smith"] because trailing empties are dropped,
            // giving "Sm"; "A, B" has one-letter parts and gives "".
            if (splitted.length == 1 && splitted[0].length() >= 2) {
                imageTxt = splitted[0].substring(0, 2);
            }
            if (splitted.length > 1 && splitted[0].length() > 1 && splitted[1].length() > 1) {
                imageTxt = splitted[0].substring(0, 1) + splitted[1].substring(0, 1);
            }
        }
        firstLetters.setAsTitle();
        // Uses the top text's chosen color, which setAsTitle on both views makes equal to the
        // badge's own title color.
        ColorStateList stateList = new ColorStateListHelper.ColorStateListTitle(top.getChoosenColor())
                .getColorStateList();
        firstLetters.setTextColor(stateList);
        // Taken from the adapter's stored Config, whereas the text colors come from ActivityMain's
        // config.
        firstLetters.setBackgroundColor(mColors.getTableCellSubtitleText());
        firstLetters.setText(imageTxt);

        return convertView;
    }
}
