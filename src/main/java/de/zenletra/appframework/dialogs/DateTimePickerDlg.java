/*
 * Shows a two-tab dialog with a date picker on one tab and a 24-hour time picker on the other.
 * Both pickers start from mSelectedDate, and the date range is limited through the base class's
 * setDateBorders. On OK the fields of both pickers are combined into one Date, which is passed
 * with a "dd.MM.yyyy HH:mm" label to mCorrespondingDateView. As in the other pickers, the caller
 * must set the base class fields before the dialog is created.
 */
package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TimePicker;

import de.zenletra.appframework.dev.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDlg extends DialogPickerFragment
{
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_time_picker_form, null);
        // initTabHost looks up the tab host inside mRootView, so it can only run after the inflate
        // above.
        initTabHost();

        mDatePicker = (DatePicker) mRootView.findViewById(R.id.dialog_date_picker);
        mTimePicker = (TimePicker) mRootView.findViewById(R.id.dialog_time_picker);

        Calendar c = Calendar.getInstance();
        c.setTime(mSelectedDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives values from 0 to 23, which matches the 24-hour view set below. For
        // example, 2:30 pm starts the picker at 14 and 30.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setIs24HourView(true);

        mDatePicker.init(year, month, day, null);
        setDateBorders(mDatePicker);

        return new AlertDialog.Builder(getActivity())
                .setView(mRootView)
                .setTitle(mTitle).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                int day = mDatePicker.getDayOfMonth();
                                int month = mDatePicker.getMonth();
                                int year = mDatePicker.getYear();
                                // In 24-hour mode getCurrentHour returns 0 to 23, so the value can
                                // go straight into HOUR_OF_DAY in createDate.
                                int hour = mTimePicker.getCurrentHour();
                                int minute = mTimePicker.getCurrentMinute();

                                // The picker month is zero-based, so day 5 with month 0 is
                                // formatted as 05.01. createDate sets seconds and milliseconds to
                                // zero, so the label and the Date agree to the minute.
                                Date date = createDate(day, month, year, hour, minute);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
                                mCorrespondingDateView.updateDate(date, sdf.format(date));
                            }
                        }
                )
                .create();
    }

    /**
     * Adds two tabs, each showing one of the content views of the inflated layout. setup() is
     * required before addTab when a TabHost is found by id rather than supplied by a TabActivity.
     */
    private void initTabHost()
    {
        TabHost tabHost = (TabHost)mRootView.findViewById(R.id.dlg_tab_host);
        tabHost.setup();

        // The same literal is used as the tab's tag, which identifies it, and as its indicator,
        // which is the visible label.
        TabHost.TabSpec dateTab = tabHost.newTabSpec("Datum");
        dateTab.setIndicator("Datum");
        dateTab.setContent(R.id.date_content);
        tabHost.addTab(dateTab);

        TabHost.TabSpec timeTab = tabHost.newTabSpec("Zeit");
        timeTab.setIndicator("Zeit");
        timeTab.setContent(R.id.time_content);
        tabHost.addTab(timeTab);
    }
}
