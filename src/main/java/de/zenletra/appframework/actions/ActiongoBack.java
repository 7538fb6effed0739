package de.zenletra.appframework.actions;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goes back by closing the page.
 * 
 * @see ActionclosePage
 * 
 */
public class ActiongoBack extends ActionclosePage {

    /**
     * Behaves exactly like ActionclosePage; only the action name differs.
     */
    public ActiongoBack(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }
}
