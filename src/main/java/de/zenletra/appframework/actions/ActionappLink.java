/*
 * Opens another app through a URI. A click reports itself to the analytics helper, then starts a
 * VIEW intent for params.android.scheme. If that start throws, it tries
 * params.android.fallback_scheme, and shows a red error crouton only when the fallback also fails.
 */
package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.GoogleAnalyticsHelper;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppLink-Action.
 */
public class ActionappLink extends Action {

    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param params
     *            Parameter als JSON
     * @throws JSONException
     */
    public ActionappLink(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * {@inheritDoc}.
     */
    public void click(View item) throws JSONException {
    	GoogleAnalyticsHelper.getInstance(mContext).trackAction(this.getClass().getSimpleName(), mHeader);
        try {
            mContext.startActivity(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for any exception from the first attempt, including one thrown by getIntent;
            // a missing android object or fallback_scheme key throws a JSONException out of click.
            String url = this.mParams.getJSONObject("android").getString("fallback_scheme");
            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                mContext.startActivity(fallbackIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
                Crouton.makeText((Activity) mContext, mContext.getString(R.string.action_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
            }
        }
    }

    /**
     * {@inheritDoc}.
     */
    public  Intent getIntent() throws JSONException, IllegalArgumentException {
        // Needs mParams to hold an android object with a scheme string, otherwise getJSONObject or
        // getString throws JSONException.
        String url = this.mParams.getJSONObject("android").getString("scheme");
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent;
    }

}
