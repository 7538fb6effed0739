/*
 * Shows a fixed next-page row: injectData inflates its layout, removes the accessory icon from the
 * border and attaches the layout to this view.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableShowNextPageItem;

@SuppressLint("ViewConstructor")
public class TableShowNextPageItemView extends StyledFrameLayout {

    /**
     * Holds the entity given to injectData; the layout built here does not depend on its contents.
     */
    public TableShowNextPageItem mItem;

    public TableShowNextPageItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
        super(context, isTableTypeGrouped, cacheImages);
    }

    @Override
    public void injectData(CustomEntity data) {
        // The entity must be a TableShowNextPageItem, or the cast throws.
        mItem = (TableShowNextPageItem) data;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setLayout((ColoredFrameLayout) inflater.inflate(R.layout.table_show_next_page_item, null, false));
        ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
        border.removeIconForAccessoryView();
        addView(getLayout());
    }

}
