package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import stub.backend.StubBackend;

/** J56: the content manager lists what the user follows, the disabled sources and the ignored users. */
public class J56ContentManagerTest extends AppTest {

    static boolean followsTag(String id) {
        return StubBackend.store().subscriptions.getOrDefault("1", List.of()).stream()
                .anyMatch(f -> "tag".equals(f.get("type")) && id.equals(f.get("id")));
    }

    /** Switches a topic off for the user, as a dislike from a content page leaves it in the backend. */
    static void disabled(String owner, String tag, String title) {
        disabled(owner, tag, "tag", title);
    }

    static void disabled(String owner, String tag, String type, String title) {
        StubBackend.store().dislikes.computeIfAbsent(owner, k -> new ArrayList<>()).add(new java.util.HashMap<>(Map.of(
                "object_type", "item", "object_id", "103", "object_domain", "qualebex-anconatoday",
                "data", Map.of("id", tag, "type", type, "name", tag, "title", title, "enabled", true))));
    }

    @Test
    public void topicsFollowedDisabledAndIgnoredUsers() {
        signIn();
        disabled("1", "sport", "Sport");
        StubBackend.store().ignored.put("1", new LinkedHashSet<>(Set.of("3")));
        SettingsFragment menu = J73MenuTest.openMenu();
        menu.getView().findViewById(R.id.row_disabled).performClick();
        Intent next = nextStarted(menu.getActivity());
        assertEquals(EditFollowActivity.class.getName(), next.getComponent().getClassName());
        EditFollowActivity edit = launch(EditFollowActivity.class, next);
        view(edit, R.id.edit_arguments_row).performClick();
        idle(200);

        RecyclerView follows = view(edit, R.id.edit_follow_recycler);
        waitFor("the topics", () -> showsText(follows, "Politica"));
        assertTrue(showsText(J40FeedTest.row(follows, 0), "Cronaca"));
        J40FeedTest.row(follows, 0).findViewById(R.id.item_unfollow_btn_container).performClick();
        waitFor("the unfollow", () -> !followsTag("cronaca"));

        ((com.google.android.material.tabs.TabLayout) view(edit, R.id.edit_follow_tab_layout)).getTabAt(1).select();
        RecyclerView disabled = view(edit, R.id.edit_unfollow_recycler);
        waitFor("the disabled topics", () -> showsText(disabled, "Sport"));
        J40FeedTest.row(disabled, 0).findViewById(R.id.tag_btn_not_ignore_container).performClick();
        waitFor("the topic back on", () -> StubBackend.store().dislikes.get("1").isEmpty());
        assertTrue(J40FeedTest.row(disabled, 0).findViewById(R.id.tag_btn_ignore_container).isShown());
    }
}
