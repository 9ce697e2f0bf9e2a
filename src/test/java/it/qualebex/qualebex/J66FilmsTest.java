/*
 * Opens the films screen from tab 2's cinema slot and checks that only the films scheduled at the
 * first cinema are listed. It then searches for a film and opens it. titles reads the adapter's
 * items directly, so that the lists are compared by title with order included.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;

/** J66: the cinema channel of tab 2 lists the films on at the cinema, and the user searches films. */
public class J66FilmsTest extends AppTest {

    static List<String> titles(FilmsActivity films) {
        return films.fragment.adapter4.items.stream().map(ContentDetails::getTitle).collect(Collectors.toList());
    }

    @Test
    public void cinemaListsFilmsOnAndSearchFindsFilms() {
        FilmsActivity films = launch(FilmsActivity.class,
                J61ChannelsTest.click(J61ChannelsTest.openChannels(), 2, R.id.channel_events_subtitle_2));
        // adapter4 is the films list adapter; the fragment and adapter are unset right after
        // launch, so both are checked before the count.
        waitFor("the films", () -> films.fragment != null && films.fragment.adapter4 != null
                && films.fragment.adapter4.getItemCount() > 0);
        idle(300);
        // the films on at the first cinema; the others aren't scheduled
        assertEquals(List.of("Il viaggio"), titles(films));

        EditText box = view(films, R.id.search_edit);
        box.setText("porto");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list must become exactly the one matching film, so the film listed earlier has to
        // drop out when the search replaces the items.
        waitFor("the film found", () -> titles(films).equals(List.of("Notte al porto")));
        idle(300);
        // Opens the only row through its click_view.
        tap(J40FeedTest.row(films.fragment.getRecyclerView(), 0).findViewById(R.id.click_view));
        Intent open = nextStarted(films);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
    }
}
