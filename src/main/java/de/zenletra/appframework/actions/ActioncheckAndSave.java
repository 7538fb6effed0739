/*
 * Validates the current form, stores it and continues with a follow-up action. click clears the
 * fragment's edit flag, reads sendAllFormElements and validates mGroupMap. Valid data is saved as
 * NOT_SEND and the outbox receiver is started, while invalid data is kept as a draft. Valid data
 * is then written into the request parameters inherited from ApiAction. The successAction from
 * params runs when the page is storable or the device is online; otherwise an error dialog names
 * the cause.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.Constants;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetPage;
import de.zenletra.appframework.helper.ActionHelper;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.FormularHelper;
import de.zenletra.appframework.helper.OutboxReceiverStarter;
import de.zenletra.appframework.helper.UserManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "prüfen und speichern"-Action -> speichern + senden der Formular-Daten im Service + weiterleiten.
 * 
 *
 */
public class ActioncheckAndSave extends ApiAction {
    /**
     * JSON array returned by FormularHelper.checkFormData, or null when validation fails.
     */
    private JSONArray mFormArray;
    /**
     * When true, hidden or unfilled radio, text, select and file elements are also included in the
     * form data.
     */
    private boolean mSendAllFormElements = false;

    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param params
     *            Parameter als JSON
     * @throws JSONException
     */
    public ActioncheckAndSave(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * {@inheritDoc}.
     */
    public void click(View item) {
        FragmentgetPage frag = ((ActivityMain) mContext).getCurrentFragment();
        frag.setHasEditFormElements(false);

        // sendAllFormElements =?! auch versteckte, ungefüllte Elemente (Radio/Text/Select/File)
        try {
            // getBoolean throws when the key is missing or not a boolean, and the catch then falls
            // back to false.
            mSendAllFormElements = mParams.getBoolean("sendAllFormElements");
        } catch (Exception e) {
            e.printStackTrace();
            mSendAllFormElements = false;
        }

        // A non-null result marks the data as valid, so it is queued for sending; a null result
        // keeps the input only as a draft.
        if (FormularHelper.checkFormData(mGroupMap, mContext, mSendAllFormElements) != null) {
            frag.saveFormData(Constants.FormType.NOT_SEND, true);
            OutboxReceiverStarter.start(mContext);
        } else {
            frag.saveFormData(Constants.FormType.DRAFT, true);
        }

        // Prüfen, ob Daten korrekt -> zurückgeben oder null
        mFormArray = FormularHelper.checkFormData(mGroupMap, mContext, mSendAllFormElements);

        if (mFormArray != null) {
            // Takes the parameter map kept under mMethod in the inherited mParamsMap; the entries
            // added below are stored back under the same key.
            HashMap<String, String> postParam = mParamsMap.get(mMethod);
            // Login data is attached only when the user manager returns something other than the
            // literal "[{}]".
            if (!UserManager.getInstance(mContext).getAuthentificationData().equals("[{}]")) {
                postParam.put("loginData", UserManager.getInstance(mContext)
                        .getAuthentificationData());
            }

            if (mFormArray != null) {
                postParam.put("formData", mFormArray.toString());
            } else {
                postParam.put("formData", "null");
            }

            mParamsMap.put(mMethod, postParam);

            try {
                // Storable pages go on to the success action even offline; other pages need a
                // connection first.
                if (frag.getPage().isStorable() || ConnectionHelper.isOnline(mContext)) {
                    // Erfolgsaktion starten
                    if (mAction.has("params") && mAction.getJSONObject("params").has("successAction")) {
                        Action a = ActionHelper.getAction(mAction
                                .getJSONObject("params").getJSONObject("successAction"), mContext);
                        a.click(item);
                    }
                } else {
                    ((ActivityMain) mContext).getCurrentFragment().showCustomDialog(
                            mContext.getResources().getString(R.string.error),
                            mContext.getResources().getString(R.string.form_submit_no_connection));
                }
            } catch (Exception e) {
                // Any exception here, including one thrown by the success action's click, is only
                // logged.
                e.printStackTrace();
            }
        } else {
            ((ActivityMain) mContext).getCurrentFragment().showCustomDialog(
                    mContext.getResources().getString(R.string.error),
                    mContext.getResources().getString(R.string.form_submit_input_error));
        }
    }
}
