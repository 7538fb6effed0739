/*
 * Username form row that behaves exactly like the text form row, adding no fields or overrides.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ViewConstructor")
public class TableUsernameFormItemView extends TableTextFormItemView {

	public TableUsernameFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}
}
