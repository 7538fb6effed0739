/*
 * Shows an error notice instead of navigating: a click displays the red action_error crouton
 * inside the fragment container, and the action offers no intent.
 */
package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Error"-Action.
 *
 */
public class ActionError extends Action {

    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param params
     *            Parameter als JSON
     * @throws JSONException
     */
    public ActionError(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * {@inheritDoc}.
     */
    public void click(View item) {
        // Crouton needs an Activity, so the context passed to the constructor or setContext must
        // be one, or the cast fails.
        Crouton.makeText((Activity) mContext, mContext.getString(R.string.action_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
    }

    /**
     * {@inheritDoc}.
     */
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }
}
