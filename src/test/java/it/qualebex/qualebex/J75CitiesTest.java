/*
 * Checks the list of other city apps. openCities reaches CitiesActivity from the Menu row; the
 * first test waits for two rows and follows a tap on the second to a store page intent, and the
 * second stops StubBackend before launch and expects an error toast with the progress still shown
 * and the list hidden.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;
import stub.backend.StubBackend;

/** J75: the Menu lists the other city apps; a tap opens the app's store page. */
public class J75CitiesTest extends AppTest {

    /**
     * Onboarding is marked as seen so the main screen opens directly, before the Menu is reached.
     */
    static CitiesActivity openCities() {
        onBoardingSeen();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_cities));
        Intent cities = nextStarted(menu.getActivity());
        assertEquals(CitiesActivity.class.getName(), cities.getComponent().getClassName());
        // The screen is launched with the very intent the Menu row started, so any extras it
        // carries reach CitiesActivity.
        return launch(CitiesActivity.class, cities);
    }

    @Test
    public void aCityOpensItsStorePage() {
        CitiesActivity cities = openCities();
        RecyclerView list = view(cities, R.id.recycler);
        // Both conditions are awaited, so the list must be visible and hold exactly the backend's
        // two cities.
        waitFor("the cities", () -> list.isShown() && list.getChildCount() == 2);
        assertTrue(showsText(list, "Ancona"));
        // Index 1 is the second row, so the order comes from the backend's data.
        assertTrue(showsText(list.getChildAt(1), "Pesaro"));
        assertTrue(!view(cities, R.id.progress).isShown());

        // The tap lands on the row's title view, so the row's click handling must reach it.
        tap(list.getChildAt(1).findViewById(R.id.title));
        Intent store = nextStarted(cities);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The whole link is compared, so any added query parameter fails the check.
        assertEquals("https://play.google.com/store/apps/details?id=it.qualebex.pesarotoday", store.getDataString());
    }

    @Test
    public void failedLoadKeepsTheProgressAndSaysSo() {
        // Stopping the backend before the launch makes the screen's first load fail.
        StubBackend.stop();
        CitiesActivity cities = launch(CitiesActivity.class);
        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(cities.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
        // On failure the progress stays visible while the list stays hidden.
        assertTrue(view(cities, R.id.progress).isShown());
        assertTrue(!view(cities, R.id.recycler).isShown());
    }
}
