package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.helper.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs-out the user.
 * 
 * @see Action
 * 
 */
public class ActionlogoutUser extends Action {

	public ActionlogoutUser(Context pContext, JSONObject params) throws JSONException {
		super(pContext, params);
	}

	/**
	 * Logs-out the user.
	 * 
	 * @see Action
	 */
	@Override
	public void click(View view) throws JSONException, IllegalArgumentException {
        try {

            // Exceptions from logout are only printed, so this click never throws despite its
            // declared exceptions.
            UserManager.getInstance(this.mContext).logout(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Action does currently not support the getIntent method.
	 * 
	 * @see Action
	 */
	@Override
	public Intent getIntent() throws JSONException, IllegalArgumentException {
		return null;
	}

}
