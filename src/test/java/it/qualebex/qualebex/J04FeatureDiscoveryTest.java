/*
 * Checks the tours shown on first use: the four-step tooltip tour over the home tabs, the like
 * tour after the first page swipe, and the two-step walkthrough on the feed. It also checks that a
 * half-done tour resumes and that turning the screen mid-tour keeps the step. shown and allShown
 * read showing dialogs from the fragment manager, a tap closes the step on top, and done reads the
 * flag a finished tour leaves in the preferences.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;

/** J4: first-time tours: the tab tour and the like tour on the home, the walkthrough on the feed. */
public class J04FeatureDiscoveryTest extends AppTest {

    @Before
    public void noTourShowing() {
        // This static is cleared before each test as well as in AppTest's teardown, so no leftover
        // tooltip is taken as showing.
        Tooltip.instance = null;
    }

    /** The view of the tour dialog of the given type that is showing, or null. */
    static View shown(MainActivity main, Class<? extends DialogFragment> type) {
        // The 100 ms lets a dialog posted by the last tap appear or close before the fragments are
        // read.
        idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a dialog that exists and is showing counts, and the first such fragment is
            // returned.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return f.getView();
            }
        }
        return null;
    }

    /** The views of all the tooltips showing, the one shown last (on top) last. */
    static List<View> allShown(MainActivity main) {
        idle(100);
        List<View> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments are taken in the fragment manager's order, which is what puts the last one
            // shown at the end.
            if (f instanceof Tooltip && ((Tooltip) f).getDialog() != null && ((Tooltip) f).getDialog().isShowing()) {
                out.add(f.getView());
            }
        }
        return out;
    }

    static boolean done(MainActivity main, String key) {
        // A key missing from the preferences reads as false.
        return new PreferencesCtrl((android.content.Context) main).getSharedPreferences().getBoolean(key, false);
    }

    @Test
    public void homeTourWalksTheTabsThenTheLikeTourFollowsOnTheNextPage() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        waitFor("the home tour", () -> shown(main, Tooltip.class) != null);
        // Titles are given in step order. Step i shows "i+1 / 4", so the first step reads "1 / 4"
        // and the last "4 / 4".
        String[] titles = {"Home", "Feed", "Canali", "Notifiche"};
        for (int i = 0; i < 4; i++) {
            View step = shown(main, Tooltip.class);
            assertTrue(titles[i], showsText(step, titles[i]));
            assertTrue(showsText(step, (i + 1) + " / 4"));
            tap(step);
        }
        // After the fourth tap no tooltip is left.
        assertNull(shown(main, Tooltip.class));
        assertTrue(done(main, "DISCOVER_HOME_TIP"));
        assertTrue(FeatureDiscovery.isFeatureDone(new PreferencesCtrl((android.content.Context) main), FeatureDiscovery.HOME_TOOLTIP, 0));

        // The like tour comes on the next home page, so the swipe follows the finished tab tour.
        J03ChangelogTest.swipeTo(main, 1);
        waitFor("the like tour", () -> shown(main, Tooltip.class) != null);
        View like = shown(main, Tooltip.class);
        assertTrue(showsText(like, main.getString(R.string.save_your_favourite_items)));
        tap(like);
        // The like tour has a second step, which this tap closes.
        tap(shown(main, Tooltip.class));
        assertNull(shown(main, Tooltip.class));
        assertTrue(FeatureDiscovery.isFeatureDone(new PreferencesCtrl((android.content.Context) main), FeatureDiscovery.DIALOG_TOOLTIP, 0));
    }

    @Test
    public void feedWalkthroughShowsItsTwoStepsOnce() {
        // The feed is opened through J40FeedTest's helper, and the activity is taken from what it
        // returns.
        MainActivity main = J40FeedTest.openFeed().get();
        waitFor("the walkthrough", () -> shown(main, WalkthroughDialog.class) != null);
        View first = shown(main, WalkthroughDialog.class);
        assertTrue(showsText(first, "1 / 2"));
        assertTrue(showsText(first, main.getString(R.string.walkthrough_feed_title)));
        // Tapping the first step brings up the second, which is read again below.
        tap(first);
        View second = shown(main, WalkthroughDialog.class);
        assertTrue(showsText(second, "2 / 2"));
        assertTrue(showsText(second, main.getString(R.string.walkthrough_top_title)));
        tap(second);
        assertNull(shown(main, WalkthroughDialog.class));
        PreferencesCtrl prefs = new PreferencesCtrl((android.content.Context) main);
        assertTrue(FeatureDiscovery.isWalkthroughDone(prefs, WalkthroughDialog.TOP_FEED));
        assertTrue(FeatureDiscovery.isWalkthroughDone(prefs, WalkthroughDialog.BOTTOM_FEED));
    }

    @Test
    public void anInterruptedTourGoesOnFromTheFirstStepNotSeen() {
        onBoardingSeen();
        // Marking the first two tab steps as seen makes the tour start at step 3.
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor()
                .putBoolean("TOOLTIP_HOME_TIP", true).putBoolean("TOOLTIP_FEED_TIP", true).commit();
        MainActivity main = launch(MainActivity.class);
        waitFor("the home tour", () -> shown(main, Tooltip.class) != null);
        assertTrue(showsText(shown(main, Tooltip.class), "3 / 4"));
    }

    @Test
    public void turningTheScreenMidTourShowsTheSameStepAndTheTourEnds() {
        onBoardingSeen();
        // The activity is built directly, not through launch, because the controller is needed to
        // recreate it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the home tour", () -> shown(controller.get(), Tooltip.class) != null);
        tap(shown(controller.get(), Tooltip.class));
        // the phone is turned on step 2: the screen is made anew and shows that step again
        controller.recreate();
        MainActivity main = controller.get();
        // The tour has to show again in the new activity before its steps are read.
        waitFor("the tour again", () -> shown(main, Tooltip.class) != null);
        // More than one tooltip may be showing after recreation, and every one of them must be
        // step 2.
        for (View step : allShown(main)) {
            assertTrue(showsText(step, "Feed"));
            assertTrue(showsText(step, "2 / 4"));
        }
        // tapping what is on top to the end closes the tour, stored as seen under its own name
        for (int taps = 0; taps < 10 && !allShown(main).isEmpty(); taps++) {
            // The taps are capped at 10, so a tour that keeps opening tooltips fails the check
            // below instead of looping forever.
            List<View> steps = allShown(main);
            tap(steps.get(steps.size() - 1));
        }
        assertTrue(allShown(main).isEmpty());
        assertTrue(done(main, "DISCOVER_HOME_TIP"));
        // No flag was stored under a key built from a null name.
        assertFalse(done(main, "DISCOVER_null"));
        assertTrue(FeatureDiscovery.isFeatureDone(new PreferencesCtrl((android.content.Context) main), FeatureDiscovery.HOME_TOOLTIP, 0));
    }
}
