/*
 * Shows a privacy-policy text with a checkbox that controls analytics opt-out through
 * GoogleAnalyticsHelper. injectData inflates the layout, fills the text, unchecks the box when the
 * user has opted out and from then on sets the helper's opt-out flag to the opposite of the box
 * state. The helper is always reached through the application context kept at construction.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TablePrivacyPolicyItem;
import de.zenletra.appframework.helper.GoogleAnalyticsHelper;

@SuppressLint("ViewConstructor")
public class TablePrivacyPolicyItemView extends StyledFrameLayout {

	private TablePrivacyPolicyItem mItem;
	private Context mAppContext;
	
	public TablePrivacyPolicyItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	    // The application context is kept for the helper singleton, so the helper is never handed
	    // this view's own context.
	    mAppContext = context.getApplicationContext();
	}

	public void injectData(CustomEntity customEntity) {
		mItem = (TablePrivacyPolicyItem)customEntity;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((ColoredFrameLayout) inflater.inflate(R.layout.table_privacy_policy, null, false));

		ColoredFrameLayout frameLayout = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		frameLayout.setPadding(false);
		ColoredTextView textView = (ColoredTextView) getLayout().findViewById(R.id.text);
		textView.setText(mItem.getText());
		
		CheckBox checkBox = (CheckBox) getLayout().findViewById(R.id.checkBox);
	    boolean isOptOut = GoogleAnalyticsHelper.getInstance(mAppContext).isOptOut();  
	    // An opted-in user keeps whatever checked state the layout sets; only opt-out forces the
	    // box off.
	    if (isOptOut)
	    	checkBox.setChecked(false);
		
		// The listener is attached after the initial state is set, so that setChecked(false) does
		// not write back to the helper.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            if (isChecked) {
		                // Opting in: data may be sent
		            	GoogleAnalyticsHelper.getInstance(mAppContext).setOptOut(false);
		            }
		            else {
		            	// Opting out: don't send data
		            	GoogleAnalyticsHelper.getInstance(mAppContext).setOptOut(true);
		            }
		    }
		});
		
		addView(this.getLayout());
	}

	
	/**
	 * Does nothing with the group name it is given.
	 */
	public void setGroupName(String groupName) { }
}
