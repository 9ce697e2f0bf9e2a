/*
 * Hosts BadgesFragment for user "2" inside a bare CoreActivity and checks that the badge grid
 * shows both category headings and badge names. The host helper is shared: J60 shows
 * UserArticlesFragment through it in the same way.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.profile.BadgesFragment;
import it.qualebex.network.uielements.CoreActivity;

/** J59: the badges screen shows a user's earned and locked badges by category. */
public class J59BadgesTest extends AppTest {

    /** Shows the fragment full screen in a plain app screen, as a profile page would host it. */
    static View host(Fragment fragment) {
        CoreActivity screen = launch(CoreActivity.class);
        // Replacing android.R.id.content makes the fragment fill the window. commitNow attaches it
        // at once, so after the short idle getView returns its laid-out root.
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        idle(100);
        return fragment.getView();
    }

    @Test
    public void badgesOfAUserByCategory() {
        signIn();
        View root = host(BadgesFragment.getInstance("2"));
        RecyclerView grid = root.findViewById(R.id.badges_rv);
        // The grid is read only once it has child views, since the badges arrive after the
        // fragment is shown.
        waitFor("the badges", () -> grid.getChildCount() > 0);
        assertTrue(showsText(grid, "Partecipazione"));
        assertTrue(showsText(grid, "Primo commento"));
        assertTrue(showsText(grid, "Segnalazioni"));
        assertTrue(showsText(grid, "Reporter"));
        assertTrue(showsText(grid, "Lettore assiduo"));
    }
}
