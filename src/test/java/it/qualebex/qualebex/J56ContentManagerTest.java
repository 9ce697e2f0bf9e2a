/*
 * Tests the content manager opened from the Menu's disabled row. Its arguments and channel rows
 * fill a first tab of followed entries and a second tab of disabled ones. The helpers read or seed
 * the stub backend: followsTag reads owner 1's subscriptions, disabled appends a dislike entry to
 * an owner's list, and switchSportBackOn re-enables "Sport" and waits for owner 1's dislikes to
 * empty. The last test pauses and resumes the screen to check that the disabled list is loaded
 * again.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import stub.backend.StubBackend;

/** J56: the content manager lists what the user follows, the disabled sources and the ignored users. */
public class J56ContentManagerTest extends AppTest {

    static boolean followsTag(String id) {
        // An owner with no subscriptions reads as following nothing; a match needs both type "tag"
        // and the given id.
        return StubBackend.store().subscriptions.getOrDefault("1", List.of()).stream()
                .anyMatch(f -> "tag".equals(f.get("type")) && id.equals(f.get("id")));
    }

    /** Switches a topic off for the user, as a dislike from a content page leaves it in the backend. */
    static void disabled(String owner, String tag, String title) {
        // Passes type "tag"; the four-argument form can disable other types the same way.
        disabled(owner, tag, "tag", title);
    }

    static void disabled(String owner, String tag, String type, String title) {
        // The entry has the same shape Social.dislikes stores for a dislike/add: object fields,
        // then data with id, type, name, title and enabled true. computeIfAbsent creates the
        // owner's list on first use.
        StubBackend.store().dislikes.computeIfAbsent(owner, k -> new ArrayList<>()).add(new java.util.HashMap<>(Map.of(
                "object_type", "item", "object_id", "103", "object_domain", "qualebex-anconatoday",
                "data", Map.of("id", tag, "type", type, "name", tag, "title", title, "enabled", true))));
    }

    /** On the second tab the user switches the disabled topic "Sport" back on; gives that tab's list. */
    static RecyclerView switchSportBackOn(EditFollowActivity edit) {
        // Tab 1 holds the disabled entries; drawFrames is needed so the pager actually moves to
        // that page.
        tap(((com.google.android.material.tabs.TabLayout) view(edit, R.id.edit_follow_tab_layout)).getTabAt(1).view);
        J55FollowedUsersTest.drawFrames(edit);
        RecyclerView disabled = view(edit, R.id.edit_unfollow_recycler);
        waitFor("the disabled topics", () -> showsText(disabled, "Sport"));
        // Row 0 is taken to be Sport; its not-ignore button removes the dislike.
        tap(J40FeedTest.row(disabled, 0).findViewById(R.id.tag_btn_not_ignore_container));
        // Owner 1's list empties only if Sport was its single dislike. get("1") is not null here
        // because disabled("1", ...) created the list.
        waitFor("the topic back on", () -> StubBackend.store().dislikes.get("1").isEmpty());
        return disabled;
    }

    @Test
    public void topicsFollowedDisabledAndIgnoredUsers() {
        signIn();
        disabled("1", "sport", "Sport");
        StubBackend.store().ignored.put("1", new LinkedHashSet<>(Set.of("3")));
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_disabled));
        Intent next = nextStarted(menu.getActivity());
        assertEquals(EditFollowActivity.class.getName(), next.getComponent().getClassName());
        EditFollowActivity edit = launch(EditFollowActivity.class, next);
        // The arguments row makes the lists show topics; channelsAreOfferedAndFollowed taps the
        // channel row instead.
        tap(view(edit, R.id.edit_arguments_row));
        idle(200);

        RecyclerView follows = view(edit, R.id.edit_follow_recycler);
        waitFor("the topics", () -> showsText(follows, "Politica"));
        assertTrue(showsText(J40FeedTest.row(follows, 0), "Cronaca"));
        // the five local topics and the national portal's own one, each once
        assertEquals(6, follows.getAdapter().getItemCount());
        // Unfollowing row 0, Cronaca, must remove the tag cronaca from the stored subscriptions.
        tap(J40FeedTest.row(follows, 0).findViewById(R.id.item_unfollow_btn_container));
        waitFor("the unfollow", () -> !followsTag("cronaca"));

        RecyclerView disabled = switchSportBackOn(edit);
        // Once switched back on, the row stays in the list and now offers the ignore button.
        assertTrue(J40FeedTest.row(disabled, 0).findViewById(R.id.tag_btn_ignore_container).isShown());
    }

    @Test
    public void channelsAreOfferedAndFollowed() {
        signIn();
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_disabled));
        EditFollowActivity edit = launch(EditFollowActivity.class, nextStarted(menu.getActivity()));
        tap(view(edit, R.id.edit_channel_row));
        idle(200);
        RecyclerView follows = view(edit, R.id.edit_follow_recycler);
        waitFor("the channels", () -> showsText(follows, "Radio del porto"));
        tap(J42FeedWizardTest.rowWithText(follows, "Radio del porto").findViewById(R.id.item_follow_btn_container));
        // contains compares whole maps, so the stored subscription must hold exactly type
        // "channel" and id "radio-porto".
        waitFor("the follow", () -> StubBackend.store().subscriptions.get("1").contains(Map.of("type", "channel", "id", "radio-porto")));
    }

    @Test
    public void topicSwitchedBackOnLeavesTheListWhenTheScreenComesBack() {
        signIn();
        disabled("1", "sport", "Sport");
        SettingsFragment menu = J73MenuTest.openMenu();
        tap(menu.getView().findViewById(R.id.row_disabled));
        // A controller is used instead of launch so that the screen can be paused and resumed
        // later.
        ActivityController<EditFollowActivity> controller = Robolectric.buildActivity(EditFollowActivity.class, nextStarted(menu.getActivity())).setup();
        EditFollowActivity edit = controller.get();
        tap(view(edit, R.id.edit_arguments_row));
        idle(200);
        RecyclerView disabled = switchSportBackOn(edit);
        // the user leaves the app and comes back: the screen loads the disabled topics again, now none
        controller.pause().resume();
        // Before the pause the list still held Sport; an item count of zero shows that it was
        // reloaded on resume.
        waitFor("the topic gone from the list", () -> disabled.getAdapter().getItemCount() == 0);
        idle(300);
        assertFalse(showsText(disabled, "Sport"));
    }
}
