/*
 * Form cell with a title, an on/off switch and an optional image. Toggling the switch runs the
 * item's FormAction, marks the form changed, and through FormularHelper and mPageGroupMaps hides
 * one target group and item and shows the other. showInitialDependentElements applies the starting
 * state when the cell is visible. getFormData reports the switch as a Boolean, and checkFormErrors
 * flags a required switch that is left off.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.FormAction;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableSwitchFormItem;
import de.zenletra.appframework.helper.FormularHelper;

@SuppressLint("ViewConstructor")
public class TableSwitchFormItemView extends StyledFrameFormLayout {
	private TableSwitchFormItem mItem;
	private CompoundButton mSwitcher;

	public TableSwitchFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public void injectData(CustomEntity item) {
		this.mItem = (TableSwitchFormItem) item;
		this.setLayout((LinearLayout) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.table_switch_form_item, null, false));

		ColoredTextView title = (ColoredTextView) this.getLayout().findViewById(R.id.title);
		title.setAsTitle();
		title.setText(this.mItem.getTitle());

		this.mSwitcher = (CompoundButton) this.getLayout().findViewById(R.id.switcher);

		// The default is applied before the listener is attached, so setting it triggers neither
		// the form action nor hasChangedForm.
		this.mSwitcher.setChecked(this.mItem.getDefaultValue());

		this.mSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			/**
			 * Method invoked on checked change. This method executes the form
			 * defined form action and change the related dependent elements.
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((FormAction) TableSwitchFormItemView.this.mItem.getOnChangeAction()).executeFormAction(TableSwitchFormItemView.this.mItem, TableSwitchFormItemView.this);
                // Marks the form changed only after the form action has run.
                hasChangedForm();
				// Each branch hides the opposite targets before showing its own. If both index
				// pairs point to the same item, the later show call wins and the item stays
				// visible.
				if (isChecked) {
					FormularHelper.showDependingFormItems(TableSwitchFormItemView.this.mPageGroupMaps, TableSwitchFormItemView.this.mItem.getInactiveTargetGroupIndex(), TableSwitchFormItemView.this.mItem.getInactiveTargetItemIndex(), false);
					FormularHelper.showDependingFormItems(TableSwitchFormItemView.this.mPageGroupMaps, TableSwitchFormItemView.this.mItem.getActiveTargetGroupIndex(), TableSwitchFormItemView.this.mItem.getActiveTargetItemIndex(), true);
				} else {
					FormularHelper.showDependingFormItems(TableSwitchFormItemView.this.mPageGroupMaps, TableSwitchFormItemView.this.mItem.getActiveTargetGroupIndex(), TableSwitchFormItemView.this.mItem.getActiveTargetItemIndex(), false);
					FormularHelper.showDependingFormItems(TableSwitchFormItemView.this.mPageGroupMaps, TableSwitchFormItemView.this.mItem.getInactiveTargetGroupIndex(), TableSwitchFormItemView.this.mItem.getInactiveTargetItemIndex(), true);
				}
			}
		});

		final ImageView imageView = (ImageView) this.getLayout().findViewById(R.id.image);
		// Only null skips the image; any non-null URL, empty ones included, is passed to
		// displayImage.
		if (this.mItem.getImageUrl() != null) {
			((Activity) TableSwitchFormItemView.this.getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					displayImage(TableSwitchFormItemView.this.mItem.getImageUrl(), imageView);
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}

		this.addView(this.getLayout());
	}
	
	@Override
	public void addAdditionalData(ActivityMain activity) {
		// A hidden cell leaves its dependent items unchanged at startup.
		if(getVisibility() == View.VISIBLE) {
			showInitialDependentElements();
		}
	}

	/* (non-Javadoc)
	 * @see de.zenletra.appframework.views.StyledFrameFormLayout#showInitialDependentElements()
	 */
	@Override
	public void showInitialDependentElements() {
		// An index of -1 means no target, and either index being -1 skips that state. This method
		// only shows targets and never hides any.
		if (!this.mSwitcher.isChecked() && this.mItem.getInactiveTargetGroupIndex() != -1 && this.mItem.getInactiveTargetItemIndex() != -1) {
			// show inactive targets on init
			FormularHelper.showDependingFormItems(this.mPageGroupMaps, this.mItem.getInactiveTargetGroupIndex(), this.mItem.getInactiveTargetItemIndex(), true);
		} else if (this.mSwitcher.isChecked() && this.mItem.getActiveTargetGroupIndex() != -1 && this.mItem.getActiveTargetItemIndex() != -1) {
			// show on init
			FormularHelper.showDependingFormItems(this.mPageGroupMaps, this.mItem.getActiveTargetGroupIndex(), this.mItem.getActiveTargetItemIndex(), true);
		}
	}

	/**
	 * Method to get the form data.
	 * 
	 * @return object of form data.
	 */
	@Override
	public Object getFormData() {
		// The boolean is autoboxed, so callers receive a Boolean.
		return this.mSwitcher.isChecked();
	}
	

    @Override
    public boolean checkFormErrors() {
        // A required switch is valid only when on. If required and off, the error message shows
        // and the text and border take the error color, returning true. Otherwise the message is
        // hidden and the border goes back to the normal background.
        boolean hasErrors = false;
        ColoredTextView errorText = (ColoredTextView) this.findViewById(R.id.errorText);
        ColoredFrameLayout border = (ColoredFrameLayout) this.findViewById(R.id.border);
        
        if (this.mItem.isRequired() && !this.mSwitcher.isChecked()) {
            errorText.setText(this.mItem.getErrorMessage());
            errorText.setVisibility(View.VISIBLE);
            errorText.setTextColor(this.mColors.getTableCellBackgroundError());
            border.setBackgroundColor(this.mColors.getTableCellBackgroundError());
            hasErrors = true;
        } else {
            errorText.setVisibility(View.GONE);
            border.setBackgroundColor(this.mColors.getTableCellBackground());
        }
        
        return hasErrors;
    }
	

}
