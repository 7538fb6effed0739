package de.zenletra.appframework.actions;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has to be executed when the radius search text field lost its focus.
 * Behaves like ActionformTextDidEndEditing.
 * 
 * @see FormAction
 * 
 */
public class ActionformRadiusTextDidEndEditing extends ActionformTextDidEndEditing {

    /**
     * Adds no behaviour. Radius text fields get the same focus handling and regex check as plain
     * text fields.
     */
    public ActionformRadiusTextDidEndEditing(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }
}
