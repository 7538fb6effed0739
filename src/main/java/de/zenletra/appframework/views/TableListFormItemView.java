/*
 * Shows a form row with a title, a checkbox and an optional image, and feeds the checkbox into the
 * form. Toggling the box runs the item's form action, marks the form changed when that action
 * returns true, and passes the new state to the dependent form items named by the item's target
 * group and item indices. getFormData reports the checked state as a Boolean, checkFormErrors
 * never reports an error, and addAdditionalData applies the initial dependency state once the row
 * is visible. injectData must run before the other methods, since they read mCheckBox and mItem.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.FormAction;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableListFormItem;
import de.zenletra.appframework.helper.FormularHelper;

@SuppressLint("ViewConstructor")
public class TableListFormItemView extends StyledFrameFormLayout {

	private TableListFormItem mItem;
	private CheckBox mCheckBox;

	public TableListFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);		
	}

	@SuppressLint("InflateParams")
	public void injectData(CustomEntity currentItem) {
		mItem = (TableListFormItem)currentItem;

		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((LinearLayout) inflater.inflate(R.layout.table_list_form_item, null, false));

		ColoredTextView titleView = (ColoredTextView) this.getLayout().findViewById(R.id.title);
		titleView.setAsTitle();
		titleView.setText(mItem.getTitle());
		mCheckBox = (CheckBox) this.getLayout().findViewById(R.id.checkBox);

		// Looks up the platform's holo light checkbox drawable by name; getIdentifier gives 0 when
		// no such resource exists.
		int id = getResources().getIdentifier("btn_check_holo_light", "drawable", "android");
		mCheckBox.setButtonDrawable(id);
		// The default is applied before the listener is attached, so loading the form neither runs
		// the action nor touches dependent items; showInitialDependentElements covers that later.
		mCheckBox.setChecked(mItem.getDefaultValue());

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (((FormAction)mItem.getAction()).executeFormAction(mItem.getParent(), buttonView)) {
					hasChangedForm();		
				}

				// Runs on every toggle, whatever the action returned, passing the new checked
				// state for the target items.
				FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getTargetGroupIndex(), mItem.getTargetItemIndex(), isChecked);
			}
		});

		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A tap anywhere on the row acts like a tap on the box, which fires the listener
				// above.
				mCheckBox.performClick();
			}
		});

		final ImageView imageView = (ImageView) this.getLayout().findViewById(R.id.image);
		// Only a null URL hides the image with GONE; an empty string still goes to displayImage.
		if (mItem.getImageUrl() != null) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				public void run() {
					displayImage(mItem.getImageUrl(), imageView);
				}
			});
		}
		else {
			imageView.setVisibility(View.GONE);
		}

		addView(this.getLayout());
	}

	public Object getFormData() {
		return mCheckBox.isChecked();
	}

	public boolean checkFormErrors() {
		return false;	
	}

	public void addAdditionalData(ActivityMain activity) {
		// A row that is not VISIBLE does not reveal its dependent items.
		if (this.getVisibility() == View.VISIBLE) {
			showInitialDependentElements();
		}
	}

	@Override
	public void showInitialDependentElements() {
		// Needs the box checked and both of the item's own indices set; with either index at -1
		// nothing is shown even when the box is checked.
		if (mCheckBox.isChecked() && mItem.getGroupIndex() != -1 && mItem.getItemIndex() != -1) {
			FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getTargetGroupIndex(), mItem.getTargetItemIndex(), true);
		}
	}	

}
