/*
 * Renders a table cell with a grid of tiles fed by ListTileItemAdapter. injectData inflates the
 * layout and sets two columns on phones and three on tablets, matching the tile sizes that adapter
 * computes. It applies spacing or border padding depending on the grouped flag, clears the tile
 * frame's background and, for clickable tiles, adds a selector drawn over them.
 * notifyDataSetChanged replaces the tile list on the existing adapter, so injectData must come
 * first.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.ListWithMultipleTilesItem;

@SuppressLint("ViewConstructor")
public class ListWithMultipleTilesItemView extends StyledFrameLayout {
	private ListWithMultipleTilesItem mItem;
	private ListTileItemAdapter mAdapter;
    /**
     * Kept because injectData needs the grouped flag to choose between grid spacing and a
     * padding-free border.
     */
    private boolean mIsTableTypeGrouped;

    public ListWithMultipleTilesItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
        super(context, isTableTypeGrouped, cacheImages);
        this.mIsTableTypeGrouped = isTableTypeGrouped;
    }

    @Override
    public void injectData(CustomEntity data) {
        mItem = (ListWithMultipleTilesItem) data;

        setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_with_multiple_tiles_item, null, false));

        CustomGridView gridView = (CustomGridView) getLayout().findViewById(R.id.list_element);

        int numColumns = 2;

        // Grouped tables separate tiles by paddingSmall both vertically and horizontally.
        // Ungrouped ones leave the grid spacing as the layout defines it and only switch off the
        // border padding.
        if (mIsTableTypeGrouped) {
            int spacing = (int) getResources().getDimension(R.dimen.paddingSmall);

            gridView.setVerticalSpacing(spacing);
            gridView.setHorizontalSpacing(spacing);
        } else {
            ColoredFrameLayout coloredFrameLayout = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
            coloredFrameLayout.setPadding(false);
        }
        // Three columns on tablets matches the divisor ListTileItemAdapter uses for tile size.
        // Changing one without the other means tiles no longer fill the column width exactly.
        if (getResources().getBoolean(R.bool.isTablet)) {
            numColumns = 3;
        }
        gridView.setNumColumns(numColumns);
        mAdapter = new ListTileItemAdapter(getContext(), mItem.getTiles(), mCacheImages);
        gridView.setAdapter(mAdapter);


        // set background transparent instead of mColors.getTableCellBackground()
        ColoredFrameLayout tileFrame = (ColoredFrameLayout) (gridView.getParent());
        // This relies on the grid's direct parent being a ColoredFrameLayout; any other parent
        // type makes the cast throw ClassCastException.
        tileFrame.setCustomBackground(Color.TRANSPARENT, false);

        // The first tile's action decides clickability for all tiles, and an empty tile list keeps
        // the grid's default selector.
        if (!mItem.getTiles().isEmpty() && mItem.getTiles().get(0).getAction() != null) {
            ShapeDrawable sdSelected =  new ShapeDrawable(new RectShape());
            sdSelected.getPaint().setColor(mColors.getSelectedTableCellBackground());

            ShapeDrawable sdNormal =  new ShapeDrawable(new RectShape());
            sdNormal.getPaint().setColor(mColors.getTableCellBackground());

            StateListDrawable selector = new StateListDrawable();

            selector.addState(new int[]{android.R.attr.state_pressed}, sdSelected);
            selector.addState(new int[]{android.R.attr.state_selected}, sdSelected);
            selector.addState(new int[]{android.R.attr.state_focused}, sdSelected);
            selector.addState(new int[]{android.R.attr.state_active}, sdSelected);
            selector.addState(new int[]{}, sdNormal);
            // The selector is drawn on top so the pressed colour shows over the tile image rather
            // than behind it.
            gridView.setDrawSelectorOnTop(true);
            gridView.setSelector(selector);
        }

        addView(getLayout());
    }

    @Override
    public void notifyDataSetChanged(CustomEntity data) {
        // Requires mAdapter from injectData, otherwise NullPointerException.
        mItem = (ListWithMultipleTilesItem) data;

        mAdapter.setItems(mItem.getTiles());
        mAdapter.notifyDataSetChanged();
    }
}
