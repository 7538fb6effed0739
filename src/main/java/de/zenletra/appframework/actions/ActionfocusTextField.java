/*
 * Puts the cursor into a text field inside the tapped view. It finds the EditText with id 1337,
 * requests focus and asks the input method manager to show the soft keyboard. When no such field
 * exists, nothing happens.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionfocusTextField extends Action {

	public ActionfocusTextField(Context context, JSONObject params)
			throws JSONException {
		super(context, params);
	}

	public void click(View item) throws JSONException,
			IllegalArgumentException {
		EditText et = (EditText)item.findViewById(1337);
		
		if (et != null) {
			et.requestFocus();
			
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
			// may decline to show the keyboard.
			imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
		}

	}

	public Intent getIntent() throws JSONException, IllegalArgumentException {
		return null;
	}

}
