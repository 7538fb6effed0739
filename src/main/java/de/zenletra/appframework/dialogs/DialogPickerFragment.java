/*
 * Base for the picker dialogs. It holds the configuration the caller sets through plain setters:
 * title, start and reference dates, range flags and the target view. It also builds Date values
 * from picker fields and limits a DatePicker's selectable range relative to mDate and the current
 * time. Subclasses read these fields in onCreateDialog, so the setters must be called before the
 * dialog is shown.
 */
package de.zenletra.appframework.dialogs;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;

import de.zenletra.appframework.views.TableDatePickerFormItemView;

import java.util.Calendar;
import java.util.Date;

public abstract class DialogPickerFragment extends DialogFragment
{
    protected String mTitle;

    /**
     * mDate is the reference point for setDateBorders and the start time in TimePickerDlg.
     * mSelectedDate is the value the date pickers open on.
     */
    protected Date mDate;
    protected Date mSelectedDate;
    protected boolean mAllowedInPast = false;

    protected TableDatePickerFormItemView mCorrespondingDateView;
    protected View mRootView;

    protected boolean mUseCurrentTime = false;


    public void setSelectedDate(Date date)
    {
        mSelectedDate = date;
    }

    public void setDate(Date date)
    {
        mDate = date;
    }

    public void setAllowedInPast(boolean past)
    {
        mAllowedInPast = past;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setCorrespondingDateView(TableDatePickerFormItemView correspondingDateView)
    {
        mCorrespondingDateView = correspondingDateView;
    }

    public void setUseCurrentTime(boolean useCurrentTime)
    {
        mUseCurrentTime = useCurrentTime;
    }

    /**
     * Starts from the current instant and overwrites every field from year down to millisecond, so
     * no part of the current time remains. month is zero-based. Calendar is lenient by default, so
     * out-of-range values such as day 0 are normalized rather than rejected.
     */
    protected Date createDate(int day, int month, int year, int hour, int minute)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * setMinDate and setMaxDate need API 11 (Honeycomb), which is why the version is checked; on
     * older devices the picker is left unrestricted.
     */
    protected void setDateBorders(DatePicker datePicker)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Date currentDate = new Date(System.currentTimeMillis());
            // The difference is positive when mDate lies in the past and negative when it lies in
            // the future.
            long diffMillis = currentDate.getTime() - mDate.getTime();

            // mDate lies within one day of now
            if (Math.abs(diffMillis) <= DateUtils.DAY_IN_MILLIS)
            {
                // When mDate is within a day of now, it becomes the earliest selectable date
                // unless past dates are allowed, and no maximum is set.
                if (!mAllowedInPast)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        datePicker.setMinDate(mDate.getTime());
                    }
                }
            }
            else if (mUseCurrentTime)
            {
                // With mUseCurrentTime the range runs between now and mDate in whichever order
                // they fall. For example, mDate three days ahead gives a range from now to mDate,
                // and mDate three days back gives a range from mDate to now.
                if (currentDate.before(mDate))
                {
                    datePicker.setMinDate(currentDate.getTime() - 1000);
                    datePicker.setMaxDate(mDate.getTime());
                }
                else
                {
                    datePicker.setMinDate(mDate.getTime());
                    datePicker.setMaxDate(currentDate.getTime());
                }
            }
            else
            {
                // Without mUseCurrentTime only one bound is set: mDate becomes a floor if it lies
                // in the future and a ceiling if it lies in the past.
                if (currentDate.before(mDate))
                {
                    datePicker.setMinDate(mDate.getTime());
                }
                else
                {
                    datePicker.setMaxDate(mDate.getTime());
                }
            }
        }
    }
}
