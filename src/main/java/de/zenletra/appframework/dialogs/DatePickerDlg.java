/*
 * Shows a date-only picker dialog built on the shared picker base. It inflates the form, starts
 * the picker on mSelectedDate and applies the base class's range limits. On OK it turns the chosen
 * day into a Date at midnight and passes that Date, with a "dd.MM.yyyy" label, to the linked form
 * view. The base class setters must have run before the dialog is created, because mSelectedDate,
 * mDate and mCorrespondingDateView are all read here.
 */
package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import de.zenletra.appframework.dev.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDlg extends DialogPickerFragment
{
    private DatePicker mDatePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_picker_form, null);
        mDatePicker = (DatePicker) mRootView.findViewById(R.id.dialog_date_picker);

        Calendar c = Calendar.getInstance();
        c.setTime(mSelectedDate);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0, and DatePicker.init and getMonth use
        // the same convention, so the value passes through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        mDatePicker.init(year, month, day, null);
        // This runs after init so the limits apply to the initialized picker. It bases the limits
        // on mDate, not on mSelectedDate.
        setDateBorders(mDatePicker);

        return new AlertDialog.Builder(getActivity())
                .setView(mRootView)
                .setTitle(mTitle).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Hour and minute are 0, so the result is the chosen day at
                                // 00:00:00.000 in the default time zone.
                                Date date = createDate(mDatePicker.getDayOfMonth(), mDatePicker.getMonth(), mDatePicker.getYear(), 0, 0);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
                                mCorrespondingDateView.updateDate(date, sdf.format(date));
                            }
                        }
                )
                .create();
    }
}
