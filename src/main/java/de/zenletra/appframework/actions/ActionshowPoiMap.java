/*
 * Adds no behaviour of its own, so everything comes from ApiAction.
 */
package de.zenletra.appframework.actions;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowPoiMap extends ApiAction {

    public ActionshowPoiMap(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }
}
