/*
 * Date-picker listener for the user profile: writes the picked year, month and day into a shared
 * Calendar and shows the result, formatted with the supplied SimpleDateFormat, in the fragment's
 * year input.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class UserProfileDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final UserProfileFragment fragment;
    public final Calendar calendar;
    public final SimpleDateFormat dateFormat;

    public UserProfileDateSetListener(UserProfileFragment userProfileFragment, Calendar calendar, SimpleDateFormat simpleDateFormat) {
        this.fragment = userProfileFragment;
        this.calendar = calendar;
        this.dateFormat = simpleDateFormat;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        UserProfileFragment userProfileFragment = this.fragment;
        Calendar calendar = this.calendar;
        SimpleDateFormat simpleDateFormat = this.dateFormat;
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the picker's month is
        // zero-based like Calendar's, so 0 means January and needs no shift. Time-of-day fields
        // keep whatever the calendar already held.
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        userProfileFragment.yearInput.setText(simpleDateFormat.format(calendar.getTime()));
    }
}
