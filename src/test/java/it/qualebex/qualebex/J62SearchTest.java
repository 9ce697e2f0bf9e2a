/*
 * Runs the full-text search from tab 2. search types a query into the fragment's box, sends the
 * search action, checks that the query travels as the SEARCH_TEXT extra, and launches
 * SearchContentsActivity. The first test reads the results and opens one. It then makes the round
 * trip through FilterChoiceActivity by hand: the request intent is parcelled before launch, and
 * the filter screen's result is handed back with receiveResult. J65 reuses parcelled for the same
 * filter screen.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/** J62: the search box of tab 2 opens the full-text search, whose filters narrow the results. */
public class J62SearchTest extends AppTest {

    /** Types the query in the search box of tab 2 and opens the search screen it starts. */
    static SearchContentsActivity search(String query) {
        ChannelsFragment channels = J61ChannelsTest.openChannels();
        EditText box = channels.getView().findViewById(R.id.search_edit);
        box.setText(query);
        // Sends the keyboard's search action to the box, as pressing the search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = nextStarted(channels.getActivity());
        assertEquals(query, next.getStringExtra("SEARCH_TEXT"));
        return launch(SearchContentsActivity.class, next);
    }

    /** The intent as another activity gets it on a device: through a parcel, its lists copied. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel after the write; without this createFromParcel would start reading at
        // the end of the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void searchFindsContentsAndFiltersNarrowThem() {
        SearchContentsActivity search = search("porto");
        // The wait needs the fragment, its adapter and more than one item, since the fragment and
        // adapter are unset right after launch.
        waitFor("the results", () -> search.fragment != null && search.fragment.adapter2 != null
                && search.fragment.adapter2.getItemCount() > 1);
        idle(300);
        RecyclerView list = search.fragment.getRecyclerView();
        assertTrue(showsText(list, "1 risultati"));
        assertTrue(showsText(list, "Nuova pista ciclabile sul lungomare"));
        // The query also becomes the bottom toolbar's title.
        assertEquals("porto", ((TextView) view(search, R.id.bottom_toolbar_title_center)).getText().toString());
        // a result opens its page
        tap(J42FeedWizardTest.rowWithText(list, "Nuova pista ciclabile sul lungomare").findViewById(R.id.click_view));
        assertEquals(ContentActivity.class.getName(), nextStarted(search).getComponent().getClassName());

        // the filters screen: events in place of articles, then back with the choice
        tap(view(search, R.id.search_filtered_btn));
        Intent choose = nextStarted(search);
        FilterChoiceActivity filters = launch(FilterChoiceActivity.class, parcelled(choose));
        RecyclerView types = view(filters, R.id.filter_type_recycler);
        // a badge answers after its bounce
        tap(J40FeedTest.row(types, 1));
        idle(400);
        tap(J40FeedTest.row(types, 0));
        idle(400);
        tap(view(filters, R.id.filter_confirm_btn));
        assertTrue(filters.isFinishing());
        // Robolectric does not deliver a finished activity's result, so the result code and intent
        // are handed to the search screen with the original request intent.
        shadowOf(search).receiveResult(choose, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        waitFor("the events found", () -> showsText(list, "Festa del porto"));
        assertFalse(showsText(list, "Nuova pista ciclabile sul lungomare"));
    }

    @Test
    public void searchWithoutResultsSaysSo() {
        SearchContentsActivity search = search("zanzibar");
        // A query with no match shows the empty-page text in the window.
        waitFor("the empty page", () -> showsText(search.getWindow().getDecorView(), "Nessun risultato"));
    }
}
