/*
 * Shows a 24-hour time picker that starts on mDate, not on mSelectedDate. On OK it passes the
 * chosen time as a Date with an "HH:mm" label to mCorrespondingDateView. No range limits are
 * applied, and only the hour and minute of the result carry meaning.
 */
package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import de.zenletra.appframework.dev.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerDlg extends DialogPickerFragment
{
    private TimePicker mTimePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker_form, null);
        mTimePicker = (TimePicker) mRootView.findViewById(R.id.dialog_time_picker);

        Calendar c = Calendar.getInstance();
        // mDate must be set before the dialog is created, because it is read here directly.
        c.setTime(mDate);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
        mTimePicker.setIs24HourView(true);

        return new AlertDialog.Builder(getActivity())
                .setView(mRootView)
                .setTitle(mTitle).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Clearing focus commits any value typed into the picker's text
                                // fields, so the reads below see the edited value.
                                mTimePicker.clearFocus();
                                int hour = mTimePicker.getCurrentHour();
                                int minute = mTimePicker.getCurrentMinute();

                                // Calendar is lenient, so day 0, month 0 and year 0 normalize to
                                // some real date instead of failing. The date part is arbitrary,
                                // and the "HH:mm" label below shows only the time; for example,
                                // 9:05 is formatted as "09:05".
                                Date date = createDate(0, 0, 0, hour, minute);
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMANY);
                                mCorrespondingDateView.updateDate(date, sdf.format(date));
                            }
                        }
                )
                .create();
    }
}
