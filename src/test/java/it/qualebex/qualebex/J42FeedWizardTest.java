/*
 * Checks the setup wizard for a user who follows nothing. With user 1's subscriptions removed, the
 * feed shows its onboarding box and starts FeedWizardActivity by itself; the wizard then goes
 * through local topics, national topics and zones, each advanced by the same next button.
 * Finishing marks the user in the stub's wizardDone set and stores the tapped topics in tap order,
 * after which the resumed feed shows their news. The second test shows a user already in
 * wizardDone gets a wizard that closes at once. rowWithText is also used by other tests to pick
 * rows from sheets and lists.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import stub.backend.StubBackend;

/** J42: a user who follows nothing sets up the feed with the wizard. */
public class J42FeedWizardTest extends AppTest {

    /**
     * Scans only the children currently laid out, not every adapter item, so a row scrolled out of
     * view is not found and the test fails with an AssertionError naming the text.
     */
    static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void wizardFollowsTopicsAndZoneThenCompletes() {
        // Removing the entry, rather than emptying it, gives user 1 no subscriptions at all, which
        // brings up the onboarding box.
        StubBackend.store().subscriptions.remove("1");
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(((TabLayout) view(main, R.id.bottom_tab_layout)).getTabAt(1).view);
        waitFor("the feed box", () -> main.findViewById(R.id.feed_onboard_container) != null
                && main.findViewById(R.id.feed_onboard_container).isShown());
        // No tap starts the wizard; it is already queued once the box shows.
        Intent wizard = nextStarted(main);
        assertEquals(FeedWizardActivity.class.getName(), wizard.getComponent().getClassName());

        FeedWizardActivity steps = launch(FeedWizardActivity.class, wizard);
        // The same list is refilled by the next step, so this reference stays valid for the
        // national topics.
        RecyclerView topics = view(steps, R.id.feed_wizard_flex_recycler);
        waitFor("the local topics", () -> topics.getChildCount() > 0);
        tap(rowWithText(topics, "Sport"));
        // Fixed wait so the selection settles before next is tapped.
        idle(300);
        View next = view(steps, R.id.feed_wizard_btn_container);
        tap(next);
        waitFor("the national topics", () -> showsText(topics, "Politica"));
        tap(rowWithText(topics, "Politica"));
        idle(300);
        tap(next);
        RecyclerView zones = view(steps, R.id.feed_wizard_recycler);
        waitFor("the zones", () -> showsText(zones, "Stazione"));
        // No zone is tapped; this third next finishes the wizard.
        tap(next);
        waitFor("the end", steps::isFinishing);
        waitFor("the completion", () -> StubBackend.store().wizardDone.contains("1"));
        // Topics are stored in tap order, local before national, with no zone entry since none was
        // picked.
        assertEquals("[{type=tag, id=sport}, {type=tag, id=politica}]", StubBackend.store().subscriptions.get("1").toString());

        // back on the feed, it shows the news of the chosen topics
        controller.pause().resume();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        waitFor("the feed", () -> list.getChildCount() > 0);
        assertTrue(showsText(J40FeedTest.row(list, 0), "Nuova pista ciclabile"));
        assertTrue(showsText(J40FeedTest.row(list, 1), "La squadra vince il derby"));
    }

    @Test
    public void aCompletedWizardClosesAtOnce() {
        signIn();
        // Marking user 1 done before the launch is what makes the wizard finish straight away.
        StubBackend.store().wizardDone.add("1");
        FeedWizardActivity steps = launch(FeedWizardActivity.class);
        waitFor("the wizard to close", steps::isFinishing);
    }
}
