/*
 * Closes the current page: the params message is stored as the API reload message in shared
 * preferences, then the activity's back handling runs. The action offers no intent.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.helper.SharedPreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Seite schliessen"-Action -> Seite wird geschlossen, API-Seite wird neu geladen!
 * 
 *
 */
public class ActionclosePage extends Action {
    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param params
     *            Parameter als JSON
     * @throws JSONException
     */
    public ActionclosePage(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * {@inheritDoc}.
     */
    public void click(View item) throws JSONException, IllegalArgumentException {
        if (mContext != null && mContext instanceof ActivityMain) {
            // getString throws JSONException when params lack a message, so the back press never
            // happens; a context that is not ActivityMain makes the click do nothing.
            SharedPreferenceHelper.getInstance(mContext).setApiReloadMessage(mParams.getString("message"));
            ((ActivityMain) mContext).onBackPressed();
        }
    }

    /**
     * {@inheritDoc}.
     */
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }
}
