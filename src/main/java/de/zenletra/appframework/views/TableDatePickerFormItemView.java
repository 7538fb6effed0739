/*
 * Shows a titled date row in a form and reports the item's date as form data. injectData binds the
 * TableDatePickerFormItem, inflates the layout and fills the title and date text. updateDate
 * changes the item's view content and the shown text afterwards. getFormData and checkFormErrors
 * both read the item through getDefaultViewContent, so that value decides both what is submitted
 * and whether a required field counts as empty.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableDatePickerFormItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TableDatePickerFormItemView extends StyledFrameFormLayout {

	protected ActivityMain mActivity;
	protected TableDatePickerFormItem mItem;
	private ColoredTextView mDateText;

	public TableDatePickerFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity data) {
		mItem = (TableDatePickerFormItem) data;
		setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.table_date_picker_form_item, null, false));
		
		ColoredTextView title = (ColoredTextView) getLayout().findViewById(R.id.title);
		title.setAsTitle();
		title.setText(mItem.getTitle());
		
		mDateText = (ColoredTextView) getLayout().findViewById(R.id.date);
		mDateText.setAsSubTitle();
		
		// With no default value the row shows the fixed placeholder text instead of an empty
		// label.
		if (mItem.getDefaultViewContent() != null) {
			mDateText.setText(mItem.getDefaultViewContent().toString());
		} else {
			mDateText.setText("Keine Angabe");
		}
		
		addView(getLayout());
	}

	/**
	 * Stores the picked Date on the item via setViewContent and shows the caller's preformatted
	 * dateStr unchanged, so the caller must keep the two consistent.
	 */
	public void updateDate(Date date, String dateStr) {
		mItem.setViewContent(date);
		mDateText.setText(dateStr);
	}
	
	@Override
	public Object getFormData() {
		// An absent date is reported as the integer 0 rather than a string, so code reading the
		// form data must accept both types.
		if (mItem.getDefaultViewContent() == null) {
			return 0;
		}

		// Formats with the default locale and time zone as four-digit year, month and day, then
		// 24-hour hours and minutes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		return sdf.format((Date) mItem.getDefaultViewContent());
	}

	@Override
	public boolean checkFormErrors() {
		boolean error = false;
		ColoredTextView errorText= (ColoredTextView) getLayout().findViewById(R.id.errorText);
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		// Only a required item can fail, and it fails when the value is null or equals the
		// placeholder string. On tablets the error text also gets the default text size.
		if(mItem.isRequired() && (mItem.getDefaultViewContent() == null || mItem.getDefaultViewContent().equals("Keine Angabe"))) {
			errorText.setText(mItem.getErrorMessage());
			errorText.setVisibility(View.VISIBLE);
			errorText.setTextColor(mColors.getTableCellBackgroundError());
			if (getContext().getResources().getBoolean(R.bool.isTablet)) {
				errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
			}
			border.setBackgroundColor(mColors.getTableCellBackgroundError());
			error = true;
		} else {
			// Clears a previous error by hiding the message and restoring the normal border
			// colour.
			if(errorText != null) {
				errorText.setVisibility(View.GONE);
				border.setBackgroundColor(mColors.getTableCellBackground());
			}
		}
		return error;
	}

	public Date getDefaultDate() {
		return (Date) mItem.getDefaultViewContent();
	}

	public String getTitle() {
		return mItem.getTitle();
	}
	
}
