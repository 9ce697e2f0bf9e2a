/*
 * Verifies that history events (an item read, a channel opened) go into the local "history" table
 * first. They reach the stub backend only when the home page reloads or sendHistory is called, and
 * the local rows are deleted after that. An upload to an unreachable address must leave the rows
 * in place, so that the next successful upload carries them.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.core.controllers.HistoryCtrl;
import it.qualebex.qualebex.core.localdatabase.DBHelper;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import stub.backend.StubBackend;

/** J80: reads and channel openings are kept on the device and uploaded with the next home load. */
public class J80HistoryTest extends AppTest {

    /**
     * Counts the rows of the app's local history table through a fresh DBHelper, so it sees only
     * what the app has written.
     */
    static long stored() {
        return DatabaseUtils.queryNumEntries(new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), "history");
    }

    /**
     * Scans every record the stub backend has received for one with this subject and action whose
     * value, as a string, contains the given text; the value needs only to hold the text, not
     * equal it.
     */
    static boolean uploaded(String subject, String action, String value) {
        for (Map<String, Object> e : StubBackend.store().history) {
            // Each uploaded record keeps its fields under the "event" key.
            Map<String, Object> event = (Map<String, Object>) e.get("event");
            if (subject.equals(event.get("subject")) && action.equals(event.get("action"))
                    && String.valueOf(event.get("value")).contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void readsAndChannelsAreUploadedWithTheNextHomeLoad() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        // the headline's title (its centre holds the channel links)
        tap(home.adapter.fragments.get(0).getView().findViewById(R.id.title));
        // Hands the reader intent started by the tap to J23DmpTest.read; the ITEM OPEN "101" check
        // below relies on it.
        J23DmpTest.read(nextStarted(main));
        // This tap is what the later CHANNEL OPEN "cronaca" check relies on.
        tap(view(main, R.id.one_argument));
        // At least two rows: the read and the channel opening.
        assertTrue(stored() >= 2);
        // Nothing has been sent yet: events wait on the device until the next home load.
        assertTrue(!uploaded("ITEM", "OPEN", "101"));

        // Reloading the home page is what triggers the upload of the stored events.
        home.reload();
        waitFor("the upload", () -> uploaded("ITEM", "OPEN", "101"));
        assertTrue(uploaded("CHANNEL", "OPEN", "cronaca"));
        // Rows leave the table only after the upload is accepted, so this is polled on its own.
        waitFor("the uploaded events to leave the device", () -> stored() == 0);
    }

    @Test
    public void failedUploadKeepsTheEventsForTheNextOne() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        J18HomeTest.home(main);
        // Stores one CHANNEL OPEN event directly, without going through the UI.
        main.historyEventsCtrl.saveOpenChannel("sport");
        // Kept so that the real backend address can be restored after the failed attempt.
        String backend = StubBackend.baseUrl();
        System.setProperty(StubBackend.PROPERTY, "http://127.0.0.1:9"); // a closed port: no backend
        // Called directly; the test relies on the backend address being read per call, so the
        // switched property takes effect.
        new HistoryCtrl(main).sendHistory(null);
        idle(500);
        // The failed send must not have deleted anything.
        assertTrue(stored() > 0);

        // With the address restored, the second sendHistory reaches the backend and sends the
        // event kept from the failure.
        System.setProperty(StubBackend.PROPERTY, backend);
        new HistoryCtrl(main).sendHistory(null);
        waitFor("the upload", () -> uploaded("CHANNEL", "OPEN", "sport"));
        waitFor("the uploaded events to leave the device", () -> stored() == 0);
    }
}
