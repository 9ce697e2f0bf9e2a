/*
 * Opens the events agenda from tab 2's events slot and drives it through the shared filter screen
 * and through the agenda's own search box. The filter round trip is the same as in J62: parcel the
 * request, launch FilterChoiceActivity, confirm, then hand the result back with receiveResult. The
 * same list view is checked before and after each step.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;

/** J65: the events channel of tab 2 opens the agenda, which the user filters and searches. */
public class J65EventsTest extends AppTest {

    @Test
    public void agendaListsEventsFiltersThemAndSearchFindsOnlyEvents() {
        EventsActivity events = launch(EventsActivity.class,
                J61ChannelsTest.click(J61ChannelsTest.openChannels(), 2, R.id.channel_events_subtitle_1));
        // adapter3 is the agenda's list adapter. The wait needs the fragment, the adapter and at
        // least one item, since the first two are unset right after launch.
        waitFor("the events", () -> events.fragment != null && events.fragment.adapter3 != null
                && events.fragment.adapter3.getItemCount() > 0);
        idle(300);
        RecyclerView list = events.fragment.getRecyclerView();
        // every kind of event at first
        assertTrue(showsText(list, "Festa del porto"));
        assertTrue(showsText(list, "Molo Rizzo"));

        // only today's events: the feast was in June 2024, so there are none
        tap(view(events, R.id.search_filtered_btn));
        Intent choose = nextStarted(events);
        FilterChoiceActivity filters = launch(FilterChoiceActivity.class, J62SearchTest.parcelled(choose));
        // The type list of the filter screen offers all genres.
        assertTrue(showsText(view(filters, R.id.filter_type_recycler), "Tutti i generi"));
        // Row 1 of the date filter list is the today choice; the tap goes to its radio button.
        View today = J40FeedTest.row(view(filters, R.id.filter_recycler), 1);
        assertTrue(showsText(today, "Oggi"));
        tap(today.findViewById(R.id.search_filter_radio));
        idle(400);
        tap(view(filters, R.id.filter_confirm_btn));
        shadowOf(events).receiveResult(choose, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // With only today's events allowed nothing matches, and the window shows the empty-agenda
        // text.
        waitFor("no events", () -> showsText(events.getWindow().getDecorView(), "Nessun evento"));
        assertFalse(showsText(list, "Festa del porto"));

        // the search looks among the events only, whatever the filters
        EditText box = view(events, R.id.search_edit);
        box.setText("porto");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the event found", () -> showsText(list, "Festa del porto"));
        // The article that matched the same query in J62 stays out of these results.
        assertFalse(showsText(list, "Nuova pista ciclabile"));
        // the event opens
        tap(J40FeedTest.row(list, 0).findViewById(R.id.click_view));
        assertEquals(ContentActivity.class.getName(), nextStarted(events).getComponent().getClassName());
    }
}
