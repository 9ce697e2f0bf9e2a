package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/** J55: from the Menu the user manages the people followed and blocked. */
public class J55FollowedUsersTest extends AppTest {

    @Test
    public void followedAndBlockedPeopleAreListedAndChanged() {
        signIn();
        stub.backend.StubBackend.store().ignored.put("1", new java.util.LinkedHashSet<>(java.util.Set.of("3")));
        SettingsFragment menu = J73MenuTest.openMenu();
        menu.getView().findViewById(R.id.row_follow_users).performClick();
        Intent next = nextStarted(menu.getActivity());
        assertEquals(EditUserFollowActivity.class.getName(), next.getComponent().getClassName());
        EditUserFollowActivity edit = launch(EditUserFollowActivity.class, next);
        androidx.recyclerview.widget.RecyclerView follows = view(edit, R.id.edit_follow_recycler);
        waitFor("the people", () -> showsText(follows, "Luca"));
        android.view.View giulia = J40FeedTest.row(follows, 0);
        assertTrue(showsText(giulia, "Giulia Bianchi"));
        giulia.findViewById(R.id.item_unfollow_btn_container).performClick();
        waitFor("the unfollow", () -> !J52FollowUserTest.follows("2"));
        J40FeedTest.row(follows, 1).findViewById(R.id.item_follow_btn_container).performClick();
        waitFor("the follow", () -> J52FollowUserTest.follows("3"));
        edit.tabLayout.getTabAt(1).select();
        idle(300);
        androidx.recyclerview.widget.RecyclerView blocked = view(edit, R.id.edit_unfollow_recycler);
        waitFor("the blocked people", () -> showsText(blocked, "Luca"));
        J40FeedTest.row(blocked, 0).findViewById(R.id.tag_btn_not_ignore_container).performClick();
        waitFor("the unblock", () -> !J53BlockUserTest.ignored("3"));
        J40FeedTest.row(blocked, 0).findViewById(R.id.tag_btn_ignore_container).performClick();
        waitFor("the block again", () -> J53BlockUserTest.ignored("3"));
    }
}
