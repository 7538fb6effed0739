/*
 * Opens a date, time or combined date/time picker, chosen by "dateInfo", but only when the context
 * is ActivityMain. When the clicked view is a TableDatePickerFormItemView, the picker is first set
 * up from the params (a reference "date", "useCurrentTime", "datePast") and from that view. The
 * picker is then shown through the activity's support fragment manager, with dateInfo as its tag.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dialogs.DatePickerDlg;
import de.zenletra.appframework.dialogs.DateTimePickerDlg;
import de.zenletra.appframework.dialogs.DialogPickerFragment;
import de.zenletra.appframework.dialogs.TimePickerDlg;
import de.zenletra.appframework.views.TableDatePickerFormItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowDatePickerForm extends Action {

    public ActionshowDatePickerForm(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(final View v) throws JSONException, IllegalArgumentException {

        if (mContext instanceof ActivityMain) {
            DialogPickerFragment dlgFrag = null;
            String dateInformation = mParams.getString("dateInfo");
            // Any value other than the three handled ones leaves dlgFrag null. The later call then
            // throws NullPointerException, which the catch below prints, so no picker opens.
            if (dateInformation.equals("date_with_time")) {
                dlgFrag = new DateTimePickerDlg();
            } else if (dateInformation.equals("date")) {
                dlgFrag = new DatePickerDlg();
            } else if (dateInformation.equals("time")) {
                dlgFrag = new TimePickerDlg();
            }

            try {
                // For any other kind of view the picker is shown without a date, a title or a
                // linked view.
                if (v instanceof TableDatePickerFormItemView) {
                    // "date" must match yyyy-MM-dd HH:mm:ss with a fixed locale. A ParseException
                    // is caught below, and no dialog is shown.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
                    String dateStr = mParams.getString("date");
                    Date date = sdf.parse(dateStr);
                    dlgFrag.setDate(date);
                    boolean useCurrentTime = mParams.getBoolean("useCurrentTime");
                    dlgFrag.setUseCurrentTime(useCurrentTime);
                    boolean past = mParams.getBoolean("datePast");
                    dlgFrag.setAllowedInPast(past);
                    // The preselected date comes from the view's default date if it has one.
                    // Otherwise it is the current time when useCurrentTime is true, and the parsed
                    // "date" param when it is false.
                    if (((TableDatePickerFormItemView) v).getDefaultDate() != null) {
                        dlgFrag.setSelectedDate(((TableDatePickerFormItemView) v).getDefaultDate());
                    }else {
                        if(useCurrentTime){
                            dlgFrag.setSelectedDate(new Date(System.currentTimeMillis()));
                        }else {
                            dlgFrag.setSelectedDate(date);
                        }
                       
                    }
                    dlgFrag.setTitle(((TableDatePickerFormItemView) v).getTitle());
                    // The view is handed over so the dialog can refer back to the form item it
                    // belongs to.
                    dlgFrag.setCorrespondingDateView((TableDatePickerFormItemView) v);
                }
                dlgFrag.show((((ActivityMain) mContext).getSupportFragmentManager()), dateInformation);
            } catch (Exception e) {
                // Missing keys, parse errors and a null picker all end here, and the user sees
                // nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }

}
