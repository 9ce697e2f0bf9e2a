/*
 * Drives the "hide topics" flow end to end: from content 101 the disable row starts the dislike
 * screen, the "Politica" switch is turned on and saved, then the same intent is launched again to
 * show the saved state and turn it back off. The topic helper finds a switch by locating its row
 * title through J36FollowTagTest.find and stepping up to the parent row. Each result is checked in
 * the stub backend's dislikes store, keyed by user id "1", and not only on screen.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import stub.backend.StubBackend;

/** J39: from a content's footer the user switches off its topics ("don't show me this"). */
public class J39HideTopicsTest extends AppTest {

    /**
     * Relies on the title view sitting directly inside the row that also holds the switch; if no
     * title matches, getParent is called on null and the test fails there.
     */
    static CompoundButton topic(DislikeActivity screen, String title) {
        View row = (View) J36FollowTagTest.find(screen.recyclerView, R.id.dislike_title, title).getParent();
        return row.findViewById(R.id.dislike_switch);
    }

    @Test
    public void topicIsSwitchedOffAndBackOn() {
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        tap(J36FollowTagTest.find(content, R.id.disable_desc, null));
        Intent next = nextStarted(content);
        assertEquals(DislikeActivity.class.getName(), next.getComponent().getClassName());

        DislikeActivity screen = launch(DislikeActivity.class, next);
        waitFor("the topics", () -> screen.recyclerView.isShown() && J36FollowTagTest.find(screen.recyclerView, R.id.dislike_title, "Politica") != null);
        // Both topics start unchecked, so a switched-on topic means hidden, not followed.
        assertTrue(!topic(screen, "Politica").isChecked() && !topic(screen, "Cronaca").isChecked());
        tap(topic(screen, "Politica"));
        tap(screen.saveButton);
        // getOrDefault keeps the poll from failing while the store has no entry for the user yet.
        waitFor("the dislike", () -> StubBackend.store().dislikes.getOrDefault("1", List.of()).size() == 1);
        assertEquals("politica", ((Map<?, ?>) StubBackend.store().dislikes.get("1").get(0).get("data")).get("id"));
        waitFor("the screen to close", screen::isFinishing);

        // Launching a second screen with the same intent proves the checked state is read back
        // from the store, not kept by the finished screen.
        DislikeActivity again = launch(DislikeActivity.class, next);
        waitFor("the topics", () -> again.recyclerView.isShown() && J36FollowTagTest.find(again.recyclerView, R.id.dislike_title, "Politica") != null);
        assertTrue(topic(again, "Politica").isChecked() && !topic(again, "Cronaca").isChecked());
        tap(topic(again, "Politica"));
        tap(again.saveButton);
        // Turning the switch off and saving empties the user's list; the entry itself stays, so
        // get("1") is not null here.
        waitFor("the removal", () -> StubBackend.store().dislikes.get("1").isEmpty());
    }
}
