package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.activities.ChangelogActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/** J3: after an update, the first page swipe on the home shows the changelog, once. */
public class J03ChangelogTest extends AppTest {

    /** What the version before the update left in the preferences. */
    static void updatedFrom(int versionCode) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app.version", Context.MODE_PRIVATE).edit()
                .putInt("version.code.last", versionCode).putInt("version.code", versionCode).commit();
    }

    /** Swipes the home pager to the page, as a finger would: the pager settles and goes idle. */
    static Intent swipeTo(MainActivity main, int page) {
        BlockPagerFragment home = (BlockPagerFragment) main.currentFragment;
        waitFor("the home blocks", () -> home.adapter != null && home.adapter.getBlocks().size() > 1);
        idle(300);
        shadowOf(main).clearNextStartedActivities();
        home.viewPager.setCurrentItem(page, true);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.viewPager.computeScroll(); // what drawing a frame does
        }
        idle(100);
        return nextStarted(main);
    }

    @Test
    public void changelogShowsOnceAfterAnUpdate() {
        onBoardingSeen();
        updatedFrom(190);
        MainActivity main = launch(MainActivity.class);
        Intent changelog = swipeTo(main, 1);
        assertEquals(ChangelogActivity.class.getName(), changelog.getComponent().getClassName());

        ChangelogActivity shown = launch(ChangelogActivity.class, changelog);
        assertTrue(showsText(shown.getWindow().getDecorView(), shown.getString(R.string.changelog)));
        view(shown, R.id.changelog_confirm_btn).performClick();
        assertTrue(shown.isFinishing());

        assertNull(swipeTo(main, 0));
    }

    @Test
    public void noChangelogWithoutAnUpdate() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        assertNull(swipeTo(main, 1));
    }
}
