/*
 * Reuses TableTextFormItemView unchanged, only passing the constructor arguments through and
 * adding no behaviour of its own.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ViewConstructor")
public class TableSearchTextFormItemView extends TableTextFormItemView {
    public TableSearchTextFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
        super(context, isTableTypeGrouped, cacheImages);
    }
}
