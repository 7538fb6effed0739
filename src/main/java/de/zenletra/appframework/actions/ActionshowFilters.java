/*
 * Builds an intent for a filter screen from the ApiAction request data. It sets no target class.
 * It carries the api method as apiPoint, that method's params, the POST flag and the whole action
 * JSON as a string.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowFilters extends ApiAction {

    public ActionshowFilters(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public Intent getIntent() {
        // Clears the shared root flag and marks the intent as not a root element.
        sWasLastClickedActionRootElement = false;
        final Intent intent = new Intent();
        intent.putExtra("isRootElement", false);

        // Each entry overwrites the same extras, so with several methods only the last entry
        // visited survives.
        for (Map.Entry<String, HashMap<String, String>> entry : mParamsMap.entrySet()) {
            final String methodName = entry.getKey();
            intent.putExtra("apiPoint", methodName);
            intent.putExtra("params", entry.getValue());
            intent.putExtra("type", mIsPostRequest);
            intent.putExtra("action", mAction.toString());
            // pageId is copied only when the method's params contain one.
            if (entry.getValue().get("pageId") != null)
                intent.putExtra("pageId", entry.getValue().get("pageId"));
        }
        return intent;
    }
}
