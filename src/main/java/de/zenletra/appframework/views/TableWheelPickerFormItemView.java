/*
 * Provides a dropdown form row. injectData inflates the layout, and addAdditionalData then builds
 * a Spinner from the item's elements and attaches the layout. With no elements, neither the
 * spinner nor the layout is added. getFormData reports the selected index. checkFormErrors flags a
 * required item whose selection is still the placeholder index.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableWheelPickerFormItem;

@SuppressLint("ViewConstructor")
public class TableWheelPickerFormItemView extends StyledFrameFormLayout {

	private TableWheelPickerFormItem mItem;
	private Spinner mSpinner;

	public TableWheelPickerFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity data) {
		// The data must be a TableWheelPickerFormItem, otherwise the cast throws.
		mItem = (TableWheelPickerFormItem) data;

		LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setLayout((LinearLayout) factory.inflate(R.layout.table_wheel_picker_form_item, null, false));
	}

	@Override
	public void addAdditionalData(ActivityMain activity) {
		if (mItem.getElements().size() > 0) {
			// The element list is copied into an array because the ArrayAdapter is built from one.
			String[] array = new String[mItem.getElements().size()];

			for (int i = 0; i < mItem.getElements().size(); i++) {
				array[i] = mItem.getElements().get(i);
			}

			mSpinner = new Spinner(activity);
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_spinner_item, array);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner.setAdapter(spinnerAdapter);

			AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Each selection shown as a TextView marks the form as changed and restyles
					// that shown row: title color always, and a pixel size only on tablets.
					if (view instanceof TextView) {
						hasChangedForm();
						((TextView) view).setTextColor(ActivityMain.getConfig().getColors().getTableCellTitleText());
						if (getContext().getResources().getBoolean(R.bool.isTablet)) {
							((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSizeSpinner));
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			mSpinner.setOnItemSelectedListener(onItemSelectedListener);
			// An out-of-range default falls back to the first entry; with 3 elements and default
			// 5, index 0 is selected.
			if (mItem.getDefaultElementId() < mSpinner.getCount()) {
				mSpinner.setSelection(mItem.getDefaultElementId());
			} else {
				mSpinner.setSelection(0);
			}
			LinearLayout ll = (LinearLayout) getLayout().findViewById(R.id.spinner_layout);
			ll.addView(mSpinner);
			// The layout is attached only here, so an item with no elements leaves this view
			// empty.
			addView(getLayout());
		}
	}

	@Override
	public Object getFormData() {
		// Returns the index, not the element text, and 0 when no spinner was built.
		return (mSpinner != null) ? mSpinner.getSelectedItemPosition() : 0;
	}

	@Override
	public boolean checkFormErrors() {
		boolean error = false;

		// These lookups search this view's children, which hold the layout only when a spinner was
		// built.
		ColoredTextView errorText = (ColoredTextView) this.findViewById(R.id.errorText);
		ColoredFrameLayout border = (ColoredFrameLayout) this.findViewById(R.id.border);

		// without elements there is no spinner and nothing to choose
		if (mItem.isRequired() && mSpinner != null) {
			// With placeholder index 0, leaving the spinner on its first entry counts as no choice
			// and raises the error.
			if (mSpinner.getSelectedItemPosition() == mItem.getPlaceholderElementId()) {
				errorText.setText(mItem.getErrorMessage());
				errorText.setVisibility(View.VISIBLE);
				errorText.setTextColor(mColors.getTableCellBackgroundError());
				border.setBackgroundColor(mColors.getTableCellBackgroundError());

				error = true;
			}
		}
		return error;
	}
}
