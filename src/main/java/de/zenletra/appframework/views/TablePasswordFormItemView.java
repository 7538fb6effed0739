/*
 * Turns the text form row into a password field by replacing the superclass's addAdditionalData:
 * it builds its own FontEditText, masks the input, fills default or hint text and wires the shared
 * text watcher and end-editing action before adding the row layout. It reads mItem, mColors and
 * textWatcher from TableTextFormItemView, so those must be set before this runs, and it stores the
 * activity and edit text in the inherited fields.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.FormAction;
import de.zenletra.appframework.dev.R;

@SuppressLint("ViewConstructor")
public class TablePasswordFormItemView extends TableTextFormItemView {

	public TablePasswordFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void addAdditionalData(ActivityMain activity) {
		mActivity = activity;

		// A new edit text is created on each call, so each call adds another field to the
		// container.
		mEditText = new FontEditText(activity);
		mEditText.setId(1337);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mEditText.setLayoutParams(params);
		mEditText.setTextColor(mColors.getTableCellTitleText());
		mEditText.setHintTextColor(mColors.getTableCellSubtitleText());
		mEditText.setVisibility(View.VISIBLE);

		// Set Keyboard for PASSWORD
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// A password input type switches the font to monospace, so the typeface is set back to
		// sans-serif after it.
		mEditText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		
		// Only tablets get the dimension resource as an explicit pixel size; phones keep the edit
		// text's default size.
		if (getContext().getResources().getBoolean(R.bool.isTablet)) {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));      
		}

		// A non-empty default text wins over the placeholder, and line breaks are removed from
		// whichever is used.
		if (!mItem.getDefaultText().equals("")) {
			mEditText.setText(mItem.getDefaultText().replaceAll("\n", ""));
		}
		else if (!mItem.getPlaceholderText().equals("")) {
			mEditText.setHint(mItem.getPlaceholderText().replaceAll("\n", ""));
		}		
		mEditText.addTextChangedListener(textWatcher);
		// The end-editing action runs on every focus change, gaining and losing alike, since
		// hasFocus is not checked.
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((FormAction)mItem.getEndEditingAction()).executeFormAction(mItem, TablePasswordFormItemView.this);			
			}
		});

		LinearLayout ll = (LinearLayout) this.getLayout().findViewById(R.id.editTextRegex);
		ll.addView(mEditText);

		this.addView(this.getLayout());
	}

}
