/*
 * Provides a form row with a title and a single-line text field. injectData must run first: it
 * stores the item and inflates the layout that addAdditionalData then fills with the edit field
 * before attaching the whole layout to this view. The text watcher marks the form as changed on
 * edits. When the text ends in a newline, it strips every newline and clicks the page's save or
 * search button. checkFormErrors validates the newline-free text against the item's regex and
 * shows or hides the error text and red border. getFormData hands back the raw text.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.FormAction;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableTextFormItem;

@SuppressLint("ViewConstructor")
public class TableTextFormItemView extends StyledFrameFormLayout {

	/**
	 * Set in addAdditionalData; the text watcher needs it to search the page content and to reach
	 * the input method service.
	 */
	protected ActivityMain mActivity;
	protected TableTextFormItem mItem;
	protected EditText mEditText;

	public TableTextFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	@SuppressLint("InflateParams")
	public void injectData(CustomEntity data) {
		// The data must be a TableTextFormItem, otherwise the cast throws.
		mItem = (TableTextFormItem) data;

		LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so nothing is shown yet; the layout is added to this view only
		// at the end of addAdditionalData.
		setLayout((LinearLayout) factory.inflate(R.layout.table_text_form_item, null, false));

		ColoredTextView txtTitle = (ColoredTextView) getLayout().findViewById(R.id.title);
		txtTitle.setAsTitle();
		txtTitle.setText(mItem.getTitle());
	}

	@Override
	public void addAdditionalData(ActivityMain activity) {
		mActivity = activity;

		// create edittext
		mEditText = new FontEditText(activity);
		mEditText.setId(1337);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mEditText.setLayoutParams(params);

		// edittext styles
		mEditText.setTextColor(mColors.getTableCellTitleText());
		mEditText.setHintTextColor(mColors.getTableCellSubtitleText());

		mEditText.setVisibility(EditText.VISIBLE);
		// Only tablets get an explicit pixel size from the dimension resource; other devices keep
		// the widget's default size.
		if (getContext().getResources().getBoolean(R.bool.isTablet)) {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
		}
		
		// defaulttext
		if (!mItem.getDefaultText().equals("")) {
			mEditText.setText(mItem.getDefaultText().replaceAll("\n", ""));
		} else {
			if (!mItem.getPlaceholderText().equals("")) {
				mEditText.setHint(mItem.getPlaceholderText().replaceAll("\n", ""));
			}
		}

		// Attached after the default text is set, so filling in the default does not reach the
		// watcher.
		mEditText.addTextChangedListener(textWatcher);

		// onFocusChanged listener for endEditingAction
		OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
			// Runs on both gaining and losing focus because hasFocus is not checked; the item's
			// end-editing action must be a FormAction or the cast throws.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((FormAction) mItem.getEndEditingAction()).executeFormAction(mItem, TableTextFormItemView.this);
			}
		};

		mEditText.setOnFocusChangeListener(onFocusChangeListener);

		// The field goes into the container with id editTextRegex, and then the filled layout
		// becomes this view's child.
		LinearLayout ll = (LinearLayout) getLayout().findViewById(R.id.editTextRegex);
		ll.addView(mEditText);

		addView(getLayout());
	}

	@Override
	public Object getFormData() {
		// Returns an empty string when addAdditionalData has not yet created the field.
		return (mEditText != null) ? mEditText.getText().toString() : "";
	}

	@Override
	public boolean checkFormErrors() {
		// Returns true when the input fails validation. String.matches needs the whole text to
		// match, so regex "[0-9]+" rejects "12a" but accepts "12". A null regex always passes.
		boolean error = false;

		// remove return from edittext
		String editTextInput = mEditText.getText().toString().replace("\n", "");

		// get the view which the error message
		ColoredTextView errorText = (ColoredTextView) getLayout().findViewById(R.id.errorText);
		// get the ColoredFrameLayout for the error background
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);

		// if a regex is set and the input does not match it, show the error
		if (mItem.getRegexAndroid() != null && !editTextInput.matches(mItem.getRegexAndroid())) {
			// set the errormessage and color back ground view
			errorText.setText(mItem.getRegexErrorMessage());
			errorText.setVisibility(View.VISIBLE);

			errorText.setTextColor(mColors.getTableCellBackgroundError());

			if (getContext().getResources().getBoolean(R.bool.isTablet)) {
				errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
			}
			border.setBackgroundColor(mColors.getTableCellBackgroundError());
			// Writing the stripped text back fires the text watcher again.
			mEditText.setText(editTextInput.replace("\n", ""));
			error = true;
		} else {
			// A valid input hides the error text and restores the normal cell background.
			if (errorText != null) {
				errorText.setVisibility(View.GONE);
				border.setBackgroundColor(mColors.getTableCellBackground());
			}
		}
		return error;
	}

	protected TextWatcher textWatcher = new TextWatcher() {
		// Holds the full text from the previous call; it is null until the first change, so that
		// first change is only recorded and does not mark the form as changed.
		private CharSequence mBefore;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any exception in this handler, for example from a missing page view or focus, is
			// printed and swallowed so typing continues.
			try {
				if (mBefore != null) {
					// if the text differs from the previous text the form has changed
					if (!mBefore.equals(s.toString())) {
						hasChangedForm();
					}
				}
				mBefore = s.toString();
				if (s.length() > 0) {
					// if enter is pressed the form will be checked
					CharSequence last = s.subSequence(s.length() - 1, s.length());
					// Typing "abc" and then Enter gives "abc\n", whose last character triggers
					// submission.
					if (last.toString().equalsIgnoreCase("\n")) {
						View view = mActivity.findViewById(R.id.pageContent);
						
						String withoutRN = mEditText.getText().toString().replaceAll("\n", "");
						// This setText re-enters onTextChanged with "abc", which no longer ends in
						// a newline, so the submit path runs only once.
						mEditText.setText(withoutRN);

						// simulate action ohne button fokus
						if (view.findViewWithTag("checkAndSave") != null) {
							((ColoredFrameLayout) view.findViewWithTag("checkAndSave")).performClick();
						} else {
							// The save button tagged "checkAndSave" is preferred; the search
							// button is clicked only when no save button exists on the page.
							if (view.findViewWithTag("showSearchFormular") != null) {
								((ColoredFrameLayout) view.findViewWithTag("showSearchFormular")).performClick();
							}
						}
						// Hides the soft keyboard through the window token of whichever view
						// currently holds focus in the activity.
						InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
						inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), 0); 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
