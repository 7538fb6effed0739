/*
 * Shows a titled free-text input in a form and checks its length against the item's minimum and
 * maximum character counts. injectData inflates the title row. addAdditionalData then creates the
 * FontEditText, styles it, attaches the length watcher and the focus listener, and only then adds
 * the layout, so mEditText is null until it has run. Length is checked on every edit for display,
 * and again in checkFormErrors, where only required items can fail. Leaving the field runs the
 * item's end-editing FormAction with this view.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.FormAction;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableFreeTextFormItem;

@SuppressLint("ViewConstructor")
public class TableFreeTextFormItemView extends StyledFrameFormLayout {

	protected ActivityMain mActivity;
	protected TableFreeTextFormItem mItem;
	protected FontEditText mEditText;

	public TableFreeTextFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity data) {
		mItem = (TableFreeTextFormItem) data;
		setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.table_free_text_form_item, null, false));

		ColoredTextView title = (ColoredTextView) getLayout().findViewById(R.id.title);
		title.setAsTitle();
		title.setText(mItem.getTitle());
	}

	@Override
	public void addAdditionalData(ActivityMain mainActivity) {
		mActivity = mainActivity;
		mEditText = new FontEditText(mainActivity);
		mEditText.setId(1337);
		
		// Rows are set only for a positive count. The text then starts at the top, so a multi-line
		// box fills downward.
		if(mItem.getDefaultRowsCount() != null && mItem.getDefaultRowsCount().intValue() > 0) {
			mEditText.setLines(mItem.getDefaultRowsCount());
			mEditText.setGravity(Gravity.TOP);
		}
		
		if (mItem.getPlaceholderText() != null && !mItem.getPlaceholderText().equals("")) {
			// Line breaks in the placeholder are removed so the hint stays on one line.
			mEditText.setHint(mItem.getPlaceholderText().replaceAll("\n", ""));
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mEditText.setLayoutParams(params);
		mEditText.setTextColor(mColors.getTableCellTitleText());
		mEditText.setHintTextColor(mColors.getTableCellSubtitleText());
		mEditText.setVisibility(View.VISIBLE);		
		if (getContext().getResources().getBoolean(R.bool.isTablet)) {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
		}
		mEditText.addTextChangedListener(textWatcher);

		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only losing focus fires the action. The cast requires the end-editing action to
				// be a FormAction.
				if (!hasFocus) {
					((FormAction) mItem.getEndEditingAction()).executeFormAction(mItem, TableFreeTextFormItemView.this);
				}
			}
		});

		LinearLayout ll = (LinearLayout) getLayout().findViewById(R.id.editTextRegex);
		ll.addView(mEditText);

		addView(getLayout());
	}

	/**
	 * Shows or hides the error text on each change. Unlike checkFormErrors, it counts line breaks
	 * and ignores isRequired. With min 3 and max 10, typing ab flags an error even on an optional
	 * item, while 3 to 10 characters clear it.
	 */
	protected TextWatcher textWatcher = new TextWatcher() {

		private CharSequence mBefore;

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any exception while validating is printed and swallowed, so the edit itself still
			// goes through.
			try {
				ColoredTextView errorText = (ColoredTextView) getLayout().findViewById(R.id.errorText);
				ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
				if (mEditText.length() > mItem.getMaxCharCount() || mEditText.length() < mItem.getMinCharCount()) {
					errorText.setText(mItem.getErrorMessage());
					errorText.setVisibility(View.VISIBLE);
					errorText.setTextColor(mColors.getTableCellBackgroundError());
					border.setBackgroundColor(mColors.getTableCellBackgroundError());
				} else {
					errorText.setVisibility(View.GONE);
					border.setBackgroundColor(mColors.getTableCellBackground());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	};
	
	@Override
	public Object getFormData() {
		// Returns an empty string before addAdditionalData has created the field.
		return mEditText != null ? mEditText.getText().toString() : "";
	}
	
	@Override
	public boolean checkFormErrors(){
		boolean error = false;
		// Line breaks are dropped before counting, so ab followed by a newline counts as two
		// characters.
		String editTextInput = mEditText.getText().toString().replace("\n", "");
		ColoredTextView errorText = (ColoredTextView) getLayout().findViewById(R.id.errorText);
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		if(mItem.isRequired() && (editTextInput.length() > mItem.getMaxCharCount() || editTextInput.length() < mItem.getMinCharCount())) {
			errorText.setText(mItem.getErrorMessage());
			errorText.setVisibility(View.VISIBLE);
			errorText.setTextColor(mColors.getTableCellBackgroundError());
			if (getContext().getResources().getBoolean(R.bool.isTablet)) {
				errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
			}
			border.setBackgroundColor(mColors.getTableCellBackgroundError());
			// On error the field is rewritten without line breaks, which fires the text watcher
			// again.
			mEditText.setText(editTextInput.replace("\n", ""));
			error = true;
		} else {
			if(errorText != null) {
				errorText.setVisibility(View.GONE);
				border.setBackgroundColor(mColors.getTableCellBackground());
			}
		}
		return error;
	}
}
