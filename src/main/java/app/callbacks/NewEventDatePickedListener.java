/*
 * Handles confirmation of a Material date-range picker on the new-event form. It finds the
 * calendar row in the content RecyclerView by its view tag, writes the chosen range into it as
 * dd/MM/yyyy text, clears the row's input error and asks the fragment to re-check whether the
 * confirm button can be enabled.
 */
package app.callbacks;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class NewEventDatePickedListener implements MaterialPickerOnPositiveButtonClickListener {

    public final NewEventUploadFragment fragment;

    public NewEventDatePickedListener(NewEventUploadFragment newEventUploadFragment) {
        this.fragment = newEventUploadFragment;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object selection) {
        NewEventUploadFragment newEventUploadFragment = this.fragment;
        Pair pair = (Pair) selection;
        Long startMillis = (Long) pair.first;
        Long endMillis = (Long) pair.second;
        try {
            // findViewWithTag gives null when the calendar row is not currently laid out; the
            // holder is then null and nothing is updated, and any exception from this lookup or
            // the formatting is swallowed by the catch.
            NewEventAdapter.ContentCalendarHolder contentCalendarHolder = (NewEventAdapter.ContentCalendarHolder) newEventUploadFragment.getNewContentRecycler().findContainingViewHolder(newEventUploadFragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.CALENDAR));
            if (contentCalendarHolder != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Material picker selections are UTC-midnight milliseconds, so formatting in UTC
                // keeps the shown day from moving back in time zones behind UTC.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // When start equals end (a single-day pick) one dd/MM/yyyy date is shown;
                // otherwise the text is "start - end" with both dates in that format.
                contentCalendarHolder.setFormEdit(startMillis.equals(endMillis) ? String.format("%s", simpleDateFormat.format(startMillis)) : String.format("%s - %s", simpleDateFormat.format(startMillis), simpleDateFormat.format(endMillis)));
                contentCalendarHolder.resetInputError();
                newEventUploadFragment.checkEnableConfirmBtn();
            }
        } catch (Exception ignored) {
        }
    }
}
