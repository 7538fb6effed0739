/*
 * Opens the system contact editor with a prefilled new contact built from the params. click tracks
 * the first name, and starts the intent from getIntent. getIntent maps the name, mobile and
 * landline numbers, email, company and a one-line address to ContactsContract insert extras. Any
 * field whose key is absent is left out.
 */
package de.zenletra.appframework.actions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import de.zenletra.appframework.helper.GoogleAnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Kontakt hinzufügen"-Action.
 * 
 *
 */
public class ActioncontactAdd extends Action {

    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param params
     *            Parameter als JSON
     * @throws JSONException
     */
    public ActioncontactAdd(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * {@inheritDoc}.
     */
    public void click(View item) throws JSONException, IllegalArgumentException {
        // optString with a fallback yields the first name if present, else the last name, else an
        // empty string.
        this.mTrackingHeader = this.mParams.optString("firstName", this.mParams.optString("lastName"));
        GoogleAnalyticsHelper.getInstance(mContext).trackAction(this.getClass().getSimpleName(), mTrackingHeader);
        mContext.startActivity(getIntent());
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressLint("InlinedApi")
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        Intent contactEditIntent = new Intent(Intent.ACTION_INSERT);
        contactEditIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        String name = null;

        // Joins the name parts with one space: firstName "X" and lastName "Y" give "X Y"; when
        // only one is present, that value is used alone.
        if (this.mParams.has("firstName") || this.mParams.has("lastName")) {
            if (this.mParams.has("firstName") && this.mParams.has("lastName")) {
                                // Vorname Nachname
                name = this.mParams.getString("firstName") + " " + this.mParams.getString("lastName");
            } else if (this.mParams.has("lastName")) {
                // Nur Nachname
                name = this.mParams.getString("lastName");
            } else {
                // Nur Vorname
                name = this.mParams.getString("firstName");
            }
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }

        // Handy
        if (this.mParams.has("mobileNumber")) {
            // mobileNumber becomes the primary phone, typed as mobile.
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.PHONE, this.mParams.getString("mobileNumber")); 
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,    
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE); 
        }
        
        // Festnetz
        if (this.mParams.has("phoneNumber")) {
            // phoneNumber fills the secondary phone slot, typed as work.
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, this.mParams.getString("phoneNumber")); 
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,    
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK); 
        }
        
        // Email
        if (this.mParams.has("email")) {
            // The email address is always typed as work.
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, 
                    this.mParams.getString("email")); 
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                    ContactsContract.CommonDataKinds.Email.TYPE_WORK); 
        }

        // Firma
        if (this.mParams.has("company")) {
            // company is passed through unchanged.
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.COMPANY,
                    this.mParams.getString("company"));
        }
        
        // Anschrift
        if (this.mParams.has("street") || this.mParams.has("zip") || this.mParams.has("place")) {
            // Builds one line from street, zip and place, separated by single spaces. Example:
            // street "Main 1", zip "12345", place "Town" gives "Main 1 12345 Town". Without a
            // street the zip starts the text. With only a place, the result is " Town", with a
            // leading space.
            String address = "";
            if (this.mParams.has("street")) {
                 address += this.mParams.getString("street");
            }
            if (this.mParams.has("zip")) {
                if (this.mParams.has("street")) {
                    // Straße und PLZ mit Leerzeichen getrennt
                    
                   address += " " + this.mParams.getString("zip");
                } else {
                    // Nur PLZ
                    address += this.mParams.getString("zip");
                }
            }
            
            if (this.mParams.has("place")) {
                address += " " + this.mParams.getString("place");
            }
            contactEditIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
            
             // The postal address is always typed as work.
             contactEditIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,  ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        }
       
        return contactEditIntent;
    }
}
