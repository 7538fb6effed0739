/*
 * Builds an intent to ActivityMain for the fixed "getEeGeo" api point. The screen is marked as not
 * a root element, and the intent carries request params, the request type and, when positive, the
 * page id.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;

import de.zenletra.appframework.ActivityMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowEeGeo extends ApiAction {

    public ActionshowEeGeo(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public Intent getIntent() {
        // Clears the shared root flag, so the page opened next is not treated as a root element.
        sWasLastClickedActionRootElement = false;
        final Intent intent = new Intent();
        intent.setClass(mContext, ActivityMain.class);
        intent.putExtra("isRootElement", false);

        // The map key is ignored, and each pass overwrites the same extras. With several entries,
        // only the params of the last entry visited remain.
        for (Map.Entry<String, HashMap<String, String>> entry : mParamsMap.entrySet()) {
            intent.putExtra("apiPoint", "getEeGeo");
            intent.putExtra("params", entry.getValue());
            intent.putExtra("type", mIsPostRequest);
        }
        // The page id is sent as a string, and only when it is positive, so 0 or a negative id
        // adds no extra.
        if (mPageId > 0) {
            intent.putExtra("pageId", String.valueOf(mPageId));
        }
        return intent;
    }
}
