/*
 * Posts an event through the "Evento" kind, with dates picked on a MaterialDatePicker range
 * picker. pickDays opens the picker from the calendar row, finds the 20th and 21st cells of the
 * month on screen with day, reads each date through a given formatter before tapping it, and
 * confirms. dateOf formats a cell's date the way the server stores it and shown the way the form
 * displays it, both in UTC because the picker's days are UTC midnights. The tests check the stored
 * dates and place, that a send without dates is blocked on every tap with an error on the dates
 * row, and that a default zone west of UTC does not shift the shown days.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.datepicker.MaterialDatePicker;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import org.junit.Test;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewEventUploadActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import stub.backend.StubBackend;

/** J47: the user posts an event with its dates and place. */
public class J47PublishEventTest extends AppTest {

    /**
     * Opens a fresh feed, picks "Evento" and launches the screen it leads to.
     */
    static NewEventUploadActivity eventForm() {
        Intent next = J45PublishReportTest.newPublication("Evento");
        assertEquals(NewEventUploadActivity.class.getName(), next.getComponent().getClassName());
        NewEventUploadActivity upload = launch(NewEventUploadActivity.class, next);
        idle(300);
        return upload;
    }

    /** The first month grid of the picker that shows the day. */
    static View day(View root, String number) {
        // Depth-first search of the picker's views; hidden grids are skipped so a cell is taken
        // only from a month on screen.
        if (root instanceof GridView && root.isShown()) {
            for (int i = 0; i < ((GridView) root).getChildCount(); i++) {
                View cell = ((GridView) root).getChildAt(i);
                // Exact text match, so "2" or "21" never match "20".
                if (cell instanceof TextView && ((TextView) cell).getText().toString().equals(number)) return cell;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = day(((ViewGroup) root).getChildAt(i), number);
                if (found != null) return found;
            }
        }
        // null when no visible grid shows the day; pickDays would then fail on it.
        return null;
    }

    /**
     * Opens the range picker from the calendar row, picks the 20th to the 21st of the month shown
     * and confirms; gives the two days as date writes them.
     */
    static String[] pickDays(NewEventUploadActivity upload, RecyclerView form, Function<View, String> date) {
        tap(form.findViewWithTag(NewContent.ContentType.CALENDAR).findViewById(R.id.new_content_calendar));
        idle(300);
        // The screen shows the picker under this tag, which is how the test reaches its dialog.
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) upload.getSupportFragmentManager().findFragmentByTag("NewEventDatePicker");
        assertNotNull(picker);
        View calendar = picker.requireDialog().getWindow().getDecorView();
        View from = day(calendar, "20");
        // The date is read before the tap, from the cell as laid out.
        String dal = date.apply(from);
        tap(from);
        // The same window is searched again for the end day after the first tap.
        View to = day(calendar, "21");
        String al = date.apply(to);
        tap(to);
        // The confirm button comes from the Material library's own ids.
        tap(calendar.findViewById(com.google.android.material.R.id.confirm_button));
        idle(300);
        return new String[] {dal, al};
    }

    /** The date a day cell of the picker stands for, as the server takes it. */
    static String dateOf(View cell) {
        // The grid's adapter item at the cell's position is that day's date; formatted as
        // yyyy-MM-dd it gives the text the server should store, such as year-month-20 for the
        // 20th.
        GridView grid = (GridView) cell.getParent();
        SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        // The picker's days are UTC midnights; formatting in a zone west of UTC would give the day
        // before.
        sent.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sent.format(grid.getItemAtPosition(grid.getPositionForView(cell)));
    }

    @Test
    public void publishEventWithDatesAndPlace() {
        NewEventUploadActivity upload = eventForm();
        RecyclerView form = J45PublishReportTest.fillText(upload, "Concerto al parco", "Musica dal vivo per tutti.");
        NewEventUploadFragment fragment = (NewEventUploadFragment) upload.currentFragment;

        // the dates, from the range picker the calendar row opens
        String[] picked = pickDays(upload, form, J47PublishEventTest::dateOf);
        String dal = picked[0];
        String al = picked[1];
        J45PublishReportTest.pickPlace(upload, fragment, form);

        Map<String, Object> mine = J45PublishReportTest.send(fragment, form, "Pubblicato");
        assertEquals("Concerto al parco", mine.get("title"));
        assertEquals("Evento Community", mine.get("model"));
        Map<?, ?> attributes = (Map<?, ?>) mine.get("attributes");
        // The stored Dal and Al match the UTC dates of the two cells picked.
        assertEquals(dal, attributes.get("Dal"));
        assertEquals(al, attributes.get("Al"));
        // Coordinates are stored as text, 43.6160 as "43.616".
        assertEquals("43.616", attributes.get("GPS Latitudine"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachTapFlagsTheMissingDates() {
        NewEventUploadActivity upload = eventForm();
        RecyclerView form = J45PublishReportTest.fillText(upload, "Concerto al parco", "Musica dal vivo per tutti.");
        NewEventUploadFragment fragment = (NewEventUploadFragment) upload.currentFragment;
        // the description row's title stands above its field, readable
        View description = form.findViewWithTag(NewContent.ContentType.DESCRIPTION);
        // Layout check: the field's top lies at or below the title's bottom, so the two do not
        // overlap.
        assertTrue(description.findViewById(R.id.new_content_desc).getTop() >= description.findViewById(R.id.new_content_desc_title).getBottom());
        J45PublishReportTest.pickPlace(upload, fragment, form);
        // Item count before any tap, to show no send adds one.
        int before = ((List<Map<String, Object>>) StubBackend.store().seed.get("items")).size();
        // Two rounds show the missing dates block every send, not only the first.
        for (int i = 0; i < 2; i++) {
            form.scrollToPosition(form.getAdapter().getItemCount() - 1);
            idle(100);
            tap(form.findViewById(R.id.content_confirm_btn_container));
            idle(300);
            // nothing goes out: no upload started, nothing stored
            assertTrue(fragment.uploadDialog.dialog == null);
            assertEquals(before, ((List<Map<String, Object>>) StubBackend.store().seed.get("items")).size());
        }
        // Scrolls so the calendar row is bound; findViewWithTag only finds rows that are laid out.
        form.scrollToPosition(6);
        idle(100);
        View dates = form.findViewWithTag(NewContent.ContentType.CALENDAR);
        // The dates row shows its own error, not the description's.
        assertTrue(showsText(dates, "Scegli le date dell'evento"));
        assertFalse(showsText(dates, "Aggiungi una descrizione"));
    }

    @Test
    public void westOfUtcTheFormShowsTheDaysPicked() {
        // a phone set to New York, five hours behind UTC, where the picker's days start
        TimeZone own = TimeZone.getDefault();
        // Changes the JVM-wide default zone; the finally block puts it back so other tests keep
        // theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            NewEventUploadActivity upload = eventForm();
            RecyclerView form = J45PublishReportTest.fillText(upload, "Concerto al parco", "Musica dal vivo per tutti.");
            // the 20th to the 21st of the month shown, as the picker's own days stand
            String[] picked = pickDays(upload, form, J47PublishEventTest::shown);
            String dal = picked[0];
            String al = picked[1];
            // the calendar row shows those two days, not the 19th and the 20th
            View dates = form.findViewWithTag(NewContent.ContentType.CALENDAR);
            // The expected text is also the assertion message, so a failure shows the range looked
            // for.
            assertTrue(dal + " - " + al, showsText(dates, dal + " - " + al));
        } finally {
            // Restored even when the assertion fails.
            TimeZone.setDefault(own);
        }
    }

    /** A day cell of the picker as the form writes it, dd/MM/yyyy. */
    static String shown(View cell) {
        // Same lookup as dateOf in the form's pattern, so the 20th comes out as 20/MM/yyyy.
        GridView grid = (GridView) cell.getParent();
        SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        form.setTimeZone(TimeZone.getTimeZone("UTC"));
        return form.format(grid.getItemAtPosition(grid.getPositionForView(cell)));
    }
}
