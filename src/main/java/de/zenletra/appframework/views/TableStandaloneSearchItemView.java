/*
 * Builds a table cell with a search button and a single-line text field. injectData inflates the
 * layout, sets the button text, sends button taps to the item's submit action, and styles both
 * borders. addAdditionalData needs the item and layout that injectData sets up. It creates and
 * styles the text field, sends Enter or Done to the item's keyboard done action, and puts the
 * field into the layout. Both actions receive this view.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableStandaloneSearchItem;

public class TableStandaloneSearchItemView extends StyledFrameLayout {
	private TableStandaloneSearchItem mItem;
	private EditText mEditText;

	public TableStandaloneSearchItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity item) {
		this.mItem = (TableStandaloneSearchItem) item;

		this.setLayout((LinearLayout) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.table_standalone_search_item, null, false));
		
		TextView sendButton = (TextView) getLayout().findViewById(R.id.button);
		sendButton.setText(this.mItem.getSendButtonText());
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// An exception thrown by the submit action is printed and swallowed, so a
					// failing action does not escape the click handler.
					TableStandaloneSearchItemView.this.mItem.getOnSubmitAction().click(TableStandaloneSearchItemView.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		border.removeIconForAccessoryView();
		
		ColoredFrameLayout borderButton = (ColoredFrameLayout) getLayout().findViewById(R.id.borderButton);
		borderButton.removeIconForAccessoryView();

		borderButton.setCustomBackground(this.mColors.getTableCellButtonBackground(), true);

		this.addView(this.getLayout());
	}

	@Override
	public void addAdditionalData(ActivityMain context) {
		// Stores the activity as mContext before the field is built from it.
		this.mContext = context;
		this.mEditText = new FontEditText(context);

		this.mEditText.setId(1337);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.mEditText.setLayoutParams(layoutParams);

		// set style
		this.mEditText.setTextColor(this.mColors.getTableCellTitleText());
		this.mEditText.setHintTextColor(this.mColors.getTableCellSubtitleText());
		this.mEditText.setVisibility(VISIBLE);
		this.mEditText.setSingleLine();
		this.mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// On tablets the size is set in raw pixels, matching getDimension, which already returns
		// pixels.
		if(getContext().getResources().getBoolean(R.bool.isTablet)){
			this.mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
		}

		// The hint is set only for non-empty placeholder text, and line breaks are removed because
		// the field is single-line.
		if (!this.mItem.getPlaceholderText().equals("")) {
			this.mEditText.setHint(this.mItem.getPlaceholderText().replaceAll("\n", ""));
		}

		this.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Since && binds tighter than ||, this fires for an Enter key event or for the
                // Done IME action. For example, a hardware Enter with actionId 0 still runs the
                // action.
                if( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER   ||   actionId == EditorInfo.IME_ACTION_DONE) {
            		// all good, do action
                 try {
					TableStandaloneSearchItemView.this.mItem.getKeyboardDoneAction().click(TableStandaloneSearchItemView.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
                }
               // Returning false leaves the event unconsumed, so the default editor handling still
               // runs after the action.
               return false;
            }
       });

		// add edit text to layout
		LinearLayout ll = (LinearLayout) this.getLayout().findViewById(R.id.editTextSearch);
		ll.addView(this.mEditText);

		// The layout is removed before it is added again, because adding a view that already has a
		// parent throws IllegalStateException.
		this.removeView(this.getLayout());
		this.addView(this.getLayout());

	}
}
