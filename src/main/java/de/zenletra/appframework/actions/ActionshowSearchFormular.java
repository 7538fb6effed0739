/*
 * Submits a search form. When offline, it shows a no-connection error dialog. Otherwise it checks
 * the form groups with FormularHelper.checkFormData. If the input is valid, it stores the
 * serialized form data as "formData" in the params of mMethod, marks the request as root, takes
 * the page id from the current fragment and hands over to ApiAction.click. Invalid input shows an
 * input error dialog instead.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.FormularHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowSearchFormular extends ApiAction {

    /**
     * Holds the result of the last check, or null when the input was invalid.
     */
    private JSONArray mFormArray;

    public ActionshowSearchFormular(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(View v) {
        /*
         * If not online show error
         */
        if (!ConnectionHelper.isOnline(mContext)) {
            ((ActivityMain) mContext).getCurrentFragment().showCustomDialog(mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.form_submit_no_connection));
        } else {
            // A null result means the input failed validation. A non-null JSON array is the data
            // to submit.
            mFormArray = FormularHelper.checkFormData(mGroupMap, mContext, false);
            if (mFormArray != null) {
                // The params map for mMethod must already exist in mParamsMap. It is changed in
                // place and put back under the same key.
                final HashMap<String, String> params = mParamsMap.get(mMethod);
                if (mFormArray != null) {
                    params.put("formData", mFormArray.toString());
                } else {
                    params.put("formData", "null");
                }
                mParamsMap.put(mMethod, params);

                // The request is marked as root and given the current fragment's page id before
                // super.click, which builds the request from these fields.
                setAsRootElement();
                mPageId = ((ActivityMain) mContext).getCurrentFragment().getPageId();
                super.click(v);
            } else {
                ((ActivityMain) mContext).getCurrentFragment().showCustomDialog(mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.form_submit_input_error));
            }
        }
    }

}
