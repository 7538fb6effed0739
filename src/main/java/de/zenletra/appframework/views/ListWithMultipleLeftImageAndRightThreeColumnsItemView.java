/*
 * Renders a table cell whose content is a nested list of image-and-text rows. injectData casts the
 * entity, inflates the layout and builds a ListImageTextItemAdapter over the item's rows. It then
 * styles the border frame and, when the rows are clickable, adds a pressed-state selector and
 * coloured dividers before attaching the layout. notifyDataSetChanged later swaps the row list on
 * that same adapter, so it relies on injectData having created mAdapter.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.ListWithMultipleLeftImageAndRightThreeColumnsItem;

@SuppressLint("ViewConstructor")
public class ListWithMultipleLeftImageAndRightThreeColumnsItemView extends StyledFrameLayout {
	private ListWithMultipleLeftImageAndRightThreeColumnsItem mItem;
	private ListImageTextItemAdapter mAdapter;

    public ListWithMultipleLeftImageAndRightThreeColumnsItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
        super(context, isTableTypeGrouped, cacheImages);
    }

    @Override
    public void injectData(final CustomEntity data) {
        // The cast throws ClassCastException if an entity of another type is passed.
        mItem = (ListWithMultipleLeftImageAndRightThreeColumnsItem) data;

        setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_with_multiple_left_image_and_right_three_columns_item,
                null, false));

        CustomListView lv = (CustomListView) getLayout().findViewById(R.id.list_element);
        mAdapter = new ListImageTextItemAdapter(getContext(), mItem.getRows(), mCacheImages);

        lv.setAdapter(mAdapter);

        ColoredFrameLayout coloredFrameLayout = (ColoredFrameLayout) (getLayout().findViewById(R.id.border));
        coloredFrameLayout.setCustomBackground(mColors.getTableCellBackground(), true);
        coloredFrameLayout.setPadding(false);

        // Only the first row's action decides whether the whole list gets the selector and
        // dividers. An empty row list skips this and keeps the list's default look.
        if (!mItem.getRows().isEmpty() && mItem.getRows().get(0).getAction() != null) {
            ShapeDrawable sdSelected =  new ShapeDrawable(new RectShape());
            sdSelected.getPaint().setColor(mColors.getSelectedTableCellBackground());

            ShapeDrawable sdNormal =  new ShapeDrawable(new RectShape());
            sdNormal.getPaint().setColor(mColors.getTableCellBackground());

            // StateListDrawable returns the first entry whose states match, so the empty state set
            // is the fallback and must stay last. Pressed, selected, focused and active all show
            // the selected colour.
            StateListDrawable selector = new StateListDrawable();

            selector.addState(new int[]{android.R.attr.state_pressed}, sdSelected);
            selector.addState(new int[]{android.R.attr.state_selected}, sdSelected);
            selector.addState(new int[]{android.R.attr.state_focused}, sdSelected);
            selector.addState(new int[]{android.R.attr.state_active}, sdSelected);
            selector.addState(new int[]{}, sdNormal);

            // Both gradient stops are the same border colour, so the divider is a solid line and
            // the orientation has no visible effect.
            int[] col = {mColors.getTableGroupBorder(), mColors.getTableGroupBorder()};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, col);

            lv.setDivider(gradientDrawable);
            lv.setDividerHeight((int) getContext().getResources().getDimension(R.dimen.listViewDividerHeight));
            lv.setSelector(selector);
        }

        addView(getLayout());
    }

    @Override
    public void notifyDataSetChanged(CustomEntity data) {
        // Calling this before injectData throws NullPointerException, because mAdapter is still
        // unset.
        mItem = (ListWithMultipleLeftImageAndRightThreeColumnsItem) data;

        mAdapter.setItems(mItem.getRows());
        mAdapter.notifyDataSetChanged();
    }
}
