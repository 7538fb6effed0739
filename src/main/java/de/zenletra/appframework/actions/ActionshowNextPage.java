/*
 * click does not navigate. It passes the intent built by ApiAction to
 * ActivityMain.loadNextPageElements, so more elements are loaded into the current page. The
 * context must be ActivityMain.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;

import de.zenletra.appframework.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowNextPage extends ApiAction {

    public ActionshowNextPage(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(View v) {
        ((ActivityMain) mContext).loadNextPageElements(getIntent());
    }


}
