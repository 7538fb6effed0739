/*
 * Launches ActivitySignature with an optional action bar title and the signature name. The name
 * comes from setSignatureName, so a caller must set it before click or the extra is null.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivitySignature;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowSignatureForm extends Action {
    /**
     * Set only through setSignatureName, and null until then.
     */
    private String mSignatureName;

    public ActionshowSignatureForm(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(View v) throws JSONException, IllegalArgumentException {
        mContext.startActivity(getIntent());

    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        final Intent intent = new Intent(mContext, ActivitySignature.class);
        // opt returns null for a missing title, so no title extra is added. String.valueOf turns a
        // non-string title such as 5 into "5".
        if (mParams.opt("title") != null) {
            final String title = String.valueOf(mParams.get("title"));
            intent.putExtra("bundleActionbarTitle", title);
        }
        intent.putExtra("bundleSignatureName", mSignatureName);
        return intent;
    }

    /**
     * Has to be called before click or getIntent for the name to reach the signature screen.
     */
    public void setSignatureName(String pName) {
        mSignatureName = pName;
    }

}
