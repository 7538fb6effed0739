/*
 * Passes its arguments unchanged to ListWithMultipleLeftImageAndRightThreeColumnsItemView and adds
 * no behavior. The lint suppression covers the missing standard view constructors.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * This view is an implementation of the ListWithMultipleLeftImageAndRightThreeColumnsItemView.
 */
@SuppressLint("ViewConstructor")
public class ListThreeColumnsItemView extends ListWithMultipleLeftImageAndRightThreeColumnsItemView {

    public ListThreeColumnsItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
        super(context, isTableTypeGrouped, cacheImages);
    }

}
