/*
 * Logs the user in from the current form when clicked. When online, it collects the validated form
 * entries, stores three server messages in shared preferences, picks the username and password
 * entries by group and item indexes read from preferences, removes those index keys, saves the
 * credentials through UserManager and refreshes the current fragment. A null form result shows an
 * input error dialog, and being offline shows a red crouton; both casts require mContext to be an
 * ActivityMain.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.FormularHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs-in the user.
 * 
 * @see ApiAction
 * 
 */
public class Actionlogin extends ApiAction {

    /**
     * Holds the result of the latest checkFormData call; each online click overwrites it.
     */
    private JSONArray mFormArray;

    public Actionlogin(Context pContext, JSONObject action) throws JSONException {
        super(pContext, action);
    }

    /**
     * Logs-in the user.
     * 
     * @see ApiAction
     */
    @Override
    public void click(View view) {
        if(ConnectionHelper.isOnline(this.mContext)){
            // A null result sends control to the input error dialog in the else branch.
            mFormArray = FormularHelper.checkFormData(this.mGroupMap, this.mContext, false);

            if (this.mFormArray != null) {
                try {

                    // get() throws JSONException when a key is missing, and the outer catch then
                    // skips saving credentials and the refresh.
                    SharedPreferenceHelper.getInstance(this.mContext).setApiLoginSuccessMessage(this.mParams.get("messageLoginSuccesful").toString());
                    SharedPreferenceHelper.getInstance(this.mContext).setApiLoginFailedMessage(this.mParams.get("messageWrongLoginData").toString());
                    SharedPreferenceHelper.getInstance(this.mContext).setApiLoginErrorMessage(this.mParams.get("messageServerError").toString());


                    // Empty defaults: if no entry matches, an empty string is saved for that
                    // credential.
                    String plainUsername = "";
                    String plainPassword = "";

                    try {
                        // get item indexes
                        int userNameGroupIndex = SharedPreferenceHelper.getInstance(this.mContext).getInteger("usernameFormGroupIndex", -1);
                        // Each index defaults to -1 when not stored, so an entry then matches only
                        // if it carries -1.
                        int userNameItemIndex = SharedPreferenceHelper.getInstance(this.mContext).getInteger("usernameFormItemIndex", -1);
                        int passwordGroupIndex = SharedPreferenceHelper.getInstance(this.mContext).getInteger("passwordFormGroupIndex", -1);
                        int passwordItemIndex = SharedPreferenceHelper.getInstance(this.mContext).getInteger("passwordFormItemIndex", -1);

                        // get username and password from formArray
                        for (int i = 0; i < this.mFormArray.length(); i++) {
                            JSONObject item = mFormArray.getJSONObject(i);

                            // Example: username at group 0 item 2 and password at group 0 item 3;
                            // an entry with groupIndex 0 and itemIndex 3 fails this test and
                            // matches the next one. If both index pairs are equal, this branch
                            // always wins.
                            if (item.getInt("groupIndex") == userNameGroupIndex && item.getInt("itemIndex") == userNameItemIndex) {
                                plainUsername = item.getString("value");
                            } else if (item.getInt("groupIndex") == passwordGroupIndex && item.getInt("itemIndex") == passwordItemIndex) {
                                plainPassword = item.getString("value");
                            }
                        }

                        // delete formIndexes from SharedPref
                        SharedPreferenceHelper.getInstance(this.mContext).remove("usernameFormGroupIndex");
                        // Removed after the loop, so a later click reads -1 unless the indexes are
                        // stored again.
                        SharedPreferenceHelper.getInstance(this.mContext).remove("usernameFormItemIndex");
                        SharedPreferenceHelper.getInstance(this.mContext).remove("passwordFormGroupIndex");
                        SharedPreferenceHelper.getInstance(this.mContext).remove("passwordFormItemIndex");

                    } catch (Exception e) {
                        // A failure here skips the remaining removals, but credentials found so
                        // far are still saved.
                        e.printStackTrace();
                    }

                    // Save the credentials
                    UserManager.getInstance(this.mContext).saveAuthentication(plainUsername, plainPassword);

                    //Reload current fragment
                    ((ActivityMain) mContext).getCurrentFragment().refreshData();

                } catch (Exception e) {
                    // Catches failures from the message keys, the save and the refresh.
                    e.printStackTrace();
                }
            } else {
                ((ActivityMain) this.mContext).getCurrentFragment().showCustomDialog(this.mContext.getResources().getString(R.string.error),
                        this.mContext.getResources().getString(R.string.form_submit_input_error));
            }

        }
        else{
            ((ActivityMain) this.mContext).getCurrentFragment().showCrouton(CroutonColorsHelper.getRedStyle(), this.mContext.getString(R.string.no_data), false);
        }

    }
}
