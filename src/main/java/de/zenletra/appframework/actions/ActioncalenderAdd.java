/*
 * Opens the system calendar editor with a prefilled event built from the action params. click
 * first picks the tracking label, then starts the intent from getIntent. getIntent maps title,
 * location, description, startDate and endDate onto calendar extras. Both dates must match
 * yyyy-MM-dd HH:mm:ss and are turned into epoch milliseconds.
 */
package de.zenletra.appframework.actions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import de.zenletra.appframework.helper.GoogleAnalyticsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Kalendereintrag erzeugen"-Action.
 * 
 *
 */
public class ActioncalenderAdd extends Action {

    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param params
     *            Parameter als JSON
     * @throws JSONException
     */
    public ActioncalenderAdd(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * {@inheritDoc}.
     */
    public void click(View item) throws JSONException, IllegalArgumentException {
        // Prefers the params title as the tracking label and keeps the name-derived header when
        // title is absent.
        mTrackingHeader = this.mParams.optString("title", mTrackingHeader);
        GoogleAnalyticsHelper.getInstance(mContext).trackAction(this.getClass().getSimpleName(), mTrackingHeader);
        mContext.startActivity(getIntent());
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressLint("InlinedApi")
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        Intent eventIntent = null;
        // From Ice Cream Sandwich on, the intent also carries location and description; the older
        // branch sets allDay to false and passes only the title and the times.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            eventIntent = new Intent(Intent.ACTION_EDIT);
            eventIntent.setType("vnd.android.cursor.item/event");
            if (mParams.has("title")) {
                eventIntent.putExtra("title", this.mParams.getString("title"));
            }
            if (mParams.has("location")) {
                eventIntent.putExtra("eventLocation",
                        this.mParams.getString("location"));
            }
            if (mParams.has("description")) {
                eventIntent.putExtra("description", this.mParams.getString("description"));
            }
            // Parses in the device's default time zone; Locale.GERMANY only fixes the formatter's
            // locale. The result of getTime is milliseconds since the epoch, the unit the
            // beginTime and endTime extras carry.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
            if (mParams.has("startDate")) {
                try {
                    Date date = dateFormat.parse(this.mParams.getString("startDate"));
                    eventIntent.putExtra("beginTime", date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (mParams.has("endDate")) {
                try {
                    Date date = dateFormat.parse(this.mParams.getString("endDate"));
                    eventIntent.putExtra("endTime", date.getTime());
                } catch (ParseException e) {
                    // Same handling for endDate: a parse failure drops only the endTime extra.
                    e.printStackTrace();
                }
            }
        } else {
            eventIntent = new Intent(Intent.ACTION_EDIT);
            eventIntent.setType("vnd.android.cursor.item/event");
            eventIntent.putExtra("allDay", false);
            if (mParams.has("title")) {
                eventIntent.putExtra("title", this.mParams.getString("title"));
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
            if (mParams.has("startDate")) {
                try {
                    Date date = dateFormat.parse(this.mParams.getString("startDate"));
                    eventIntent.putExtra("beginTime", date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (mParams.has("endDate")) {
                try {
                    Date date = dateFormat.parse(this.mParams.getString("endDate"));
                    eventIntent.putExtra("endTime", date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return eventIntent;
    }

}
