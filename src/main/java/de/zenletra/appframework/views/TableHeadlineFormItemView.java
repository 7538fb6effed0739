/*
 * Renders a form headline that can act as a toggle showing one of two sets of dependent form
 * items. The item gives an active and an inactive target, each a group and item index, with -1
 * meaning none. mActive starts from the item's default value and is mirrored by the indicator's
 * enabled state. Clicks flip the state and swap which target FormularHelper shows in
 * mPageGroupMaps, and the state itself is the form data.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableHeadlineFormItem;
import de.zenletra.appframework.helper.FormularHelper;

public class TableHeadlineFormItemView extends StyledFrameFormLayout  {

	private TableHeadlineFormItem mItem;
	private boolean mActive = false;	
	private ImageView mIndicator;

	public TableHeadlineFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity data) {
		mItem = (TableHeadlineFormItem) data;
		
		LinearLayout ll = (LinearLayout) ((LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.table_headline_form_item, null, false);
		
		setLayout(ll);
		
		ColoredTextView textView = (ColoredTextView) getLayout().findViewById(R.id.text);
		textView.setAsTitle();
		
		textView.setText(mItem.getTitle());
		
		// The indicator and the click toggle exist only when at least one target group index is
		// set. Otherwise the headline is plain text and mActive stays false.
		if(mItem.getActiveTargetGroupIndex() != -1 || mItem.getInactiveTargetGroupIndex() != -1) {
			mIndicator = (ImageView) getLayout().findViewById(R.id.table_headline_indicator);
			mIndicator.setVisibility(View.VISIBLE);
			mActive = mItem.getDefaultValue();
			mIndicator.setEnabled(mActive);
			
			// Toggling hides the items of the previous state and shows those of the new one
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The indicator is flipped from its own state rather than set from mActive, so
					// the two stay in step only while they start equal.
					mActive = !mActive;
					mIndicator.setEnabled(!mIndicator.isEnabled());
					
					// Hides the previous state's target first, then shows the new one, so a target
					// shared by both states ends up visible.
					if(mActive) {
						FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getInactiveTargetGroupIndex(), mItem.getInactiveTargetItemIndex(), false);
						FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getActiveTargetGroupIndex(), mItem.getActiveTargetItemIndex(), true);
					} else {
						FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getActiveTargetGroupIndex(), mItem.getActiveTargetItemIndex(), false);
						FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getInactiveTargetGroupIndex(), mItem.getInactiveTargetItemIndex(), true);
					}
				}
			});			
			
		}
		
		addView(getLayout());
	}

	@Override
	public void addAdditionalData(ActivityMain mainActivity) {		
		// Only a visible headline reveals its initial dependents and resyncs the indicator.
		if(getVisibility() == View.VISIBLE){
			showInitialDependentElements();
			if (mIndicator != null) {
				mIndicator.setEnabled(mActive);
			}
		}
	}
	
	@Override
	public void showInitialDependentElements(){
		// Unlike the click handler, this requires both the group and the item index before showing
		// a target, and it never hides anything.
		if(!mActive && mItem.getInactiveTargetGroupIndex() != -1 && mItem.getInactiveTargetItemIndex() != -1) {
			FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getInactiveTargetGroupIndex(), mItem.getInactiveTargetItemIndex(), true);
		} else if(mActive && mItem.getActiveTargetGroupIndex() != -1 && mItem.getActiveTargetItemIndex() != -1) {
			FormularHelper.showDependingFormItems(mPageGroupMaps, mItem.getActiveTargetGroupIndex(), mItem.getActiveTargetItemIndex(), true);
		}
	}
	
	@Override
	public Object getFormData() {
		return mActive;
	}
	
	@Override
	public boolean checkFormErrors(){
		// Headlines hold no input, so they never block the form.
		return false;
	}
}
