/*
 * Tests the people manager opened from the Menu's follow row. Its first tab lists followed people
 * with follow and unfollow buttons, and its second tab lists blocked people with block and unblock
 * buttons. Each change is checked in the stub backend through J52FollowUserTest.follows and
 * J53BlockUserTest.ignored. The second test blocks a followed person from their profile and
 * expects the list to drop them once the profile's result is passed back. drawFrames is also used
 * by J56ContentManagerTest to switch pages after a tab tap.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/** J55: from the Menu the user manages the people followed and blocked. */
public class J55FollowedUsersTest extends AppTest {

    /**
     * Draws the screen's frames for a while, as a device does: a ViewPager moves to the page of a
     * tapped tab only as it is drawn, which Robolectric never does by itself.
     */
    static void drawFrames(android.app.Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out size, so the activity must already be
        // laid out; a zero width or height makes createBitmap throw.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Fifty draws with a 16 ms idle after each add up to about 800 ms of frames.
        for (int i = 0; i < 50; i++) {
            decor.draw(new android.graphics.Canvas(frame));
            idle(16);
        }
    }

    @Test
    public void followedAndBlockedPeopleAreListedAndChanged() {
        signIn();
        // Person 3 is blocked before the screen opens, so the blocked tab has someone to list. The
        // LinkedHashSet copy keeps the set mutable for the unblock and block later, which the
        // immutable Set.of could not do.
        stub.backend.StubBackend.store().ignored.put("1", new java.util.LinkedHashSet<>(java.util.Set.of("3")));
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_follow_users));
        Intent next = nextStarted(menu.getActivity());
        assertEquals(EditUserFollowActivity.class.getName(), next.getComponent().getClassName());
        EditUserFollowActivity edit = launch(EditUserFollowActivity.class, next);
        RecyclerView follows = view(edit, R.id.edit_follow_recycler);
        waitFor("the people", () -> showsText(follows, "Luca"));
        View giulia = J40FeedTest.row(follows, 0);
        assertTrue(showsText(giulia, "Giulia Bianchi"));
        // each person once (the national portal follows no people of the local one), both on the page at once
        assertEquals(2, follows.getAdapter().getItemCount());
        // If Luca's row ends within the recycler's height, both rows are laid out together without
        // a scroll.
        assertTrue(J42FeedWizardTest.rowWithText(follows, "Luca").getBottom() <= follows.getHeight());
        tap(giulia.findViewById(R.id.item_unfollow_btn_container));
        waitFor("the unfollow", () -> !J52FollowUserTest.follows("2"));
        // Row 1 is Luca, person 3, who is not followed; tapping its follow button must add him.
        tap(J40FeedTest.row(follows, 1).findViewById(R.id.item_follow_btn_container));
        waitFor("the follow", () -> J52FollowUserTest.follows("3"));
        tap(edit.tabLayout.getTabAt(1).view);
        drawFrames(edit);
        RecyclerView blocked = view(edit, R.id.edit_unfollow_recycler);
        waitFor("the blocked people", () -> showsText(blocked, "Luca"));
        // The same row 0 first offers an unblock and then a block, so both directions are checked
        // on one person.
        tap(J40FeedTest.row(blocked, 0).findViewById(R.id.tag_btn_not_ignore_container));
        waitFor("the unblock", () -> !J53BlockUserTest.ignored("3"));
        tap(J40FeedTest.row(blocked, 0).findViewById(R.id.tag_btn_ignore_container));
        waitFor("the block again", () -> J53BlockUserTest.ignored("3"));
    }

    @Test
    public void personBlockedFromTheirProfileLeavesTheList() {
        signIn();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_follow_users));
        EditUserFollowActivity edit = launch(EditUserFollowActivity.class, nextStarted(menu.getActivity()));
        RecyclerView follows = view(edit, R.id.edit_follow_recycler);
        waitFor("the people", () -> showsText(follows, "Luca"));
        idle(300);
        View giulia = J40FeedTest.row(follows, 0);
        assertTrue(showsText(giulia, "Giulia Bianchi"));
        // her picture, once loaded, opens her profile
        View picture = giulia.findViewById(R.id.item_follow_profile_picture);
        // The test waits for the click listener rather than the image, so that the tap actually
        // starts the profile before nextStarted is read.
        waitFor("her picture", picture::hasOnClickListeners);
        tap(picture);
        Intent opened = nextStarted(edit);
        assertEquals(PublicProfileActivity.class.getName(), opened.getComponent().getClassName());
        PublicProfileActivity profile = J53BlockUserTest.ignoreFromProfile(opened, "2");
        // After the profile's result is passed back, the followed list shrinks from two people to
        // one, and only Luca is left.
        shadowOf(edit).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        idle(300);
        assertEquals(1, follows.getAdapter().getItemCount());
        assertTrue(showsText(J40FeedTest.row(follows, 0), "Luca"));
        assertFalse(showsText(follows, "Giulia Bianchi"));
    }
}
