/*
 * Tests blocking a user ("Ignora") and what follows from it, checked in the stub backend's ignored
 * map, where owner "1" maps to the set of user ids ignored. People are ignored from a profile's
 * top menu, from a feed card's menu, or from the profile opened from a comment's author.
 * ignoreFromProfile is also used by J55FollowedUsersTest. Like the comment test here, that test
 * passes the finished profile's result back to the screen that opened it through receiveResult.
 * The assertions then check that the blocked person's feed cards leave the adapter and their
 * comments show as redacted.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import stub.backend.StubBackend;

/** J53: from a person's profile menu the user ignores them, then lifts it from the profile button. */
public class J53BlockUserTest extends AppTest {

    /** The profile the intent opens ignores its person ("Ignora" in its menu) and is left with back. */
    static PublicProfileActivity ignoreFromProfile(Intent opened, String id) {
        PublicProfileActivity profile = launch(PublicProfileActivity.class, opened);
        // The profile counts as loaded once its name view exists and its progress overlay is no
        // longer visible.
        waitFor("the profile", () -> profile.userNameView != null && profile.progressContainer.getVisibility() != View.VISIBLE);
        idle(300);
        tap(view(profile, R.id.fragment_profile_top_menu));
        idle(300);
        RecyclerView sheet = view(profile, R.id.bottom_sheet_dialog_recycler);
        tap(J42FeedWizardTest.rowWithText(sheet, "Ignora"));
        waitFor("the block", () -> ignored(id));
        idle(300);
        // Back must finish the activity, so that its result code and intent can be read and passed
        // to the screen that opened it.
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        return profile;
    }

    static boolean ignored(String id) {
        // getOrDefault gives an empty set when owner "1" has never ignored anyone, so the check is
        // then false rather than a null dereference.
        return StubBackend.store().ignored.getOrDefault("1", Set.of()).contains(id);
    }

    @Test
    public void ignoreFromTheMenuAndLiftIt() {
        signIn();
        PublicProfileActivity profile = J51PublicProfileTest.openProfile("3");
        tap(view(profile, R.id.fragment_profile_top_menu));
        idle(300);
        RecyclerView sheet = view(profile, R.id.bottom_sheet_dialog_recycler);
        assertTrue(showsText(sheet, "Ignora"));
        // The row is picked by position, the second from the end, not by text; the block check
        // that follows is what confirms that this row ignores.
        tap(J40FeedTest.row(sheet, sheet.getAdapter().getItemCount() - 2));
        waitFor("the block", () -> ignored("3"));
        // A blocked profile shows "Ignora" in its follow button container and hides the profile
        // content container.
        waitFor("the blocked profile", () -> showsText(profile.followButtonContainer, "Ignora"));
        assertFalse(profile.findViewById(R.id.fragment_profile_container).isShown());

        // opened again, the profile still shows the block
        PublicProfileActivity again = J51PublicProfileTest.openProfile("3");
        assertTrue(showsText(again.followButtonContainer, "Ignora"));
        assertFalse(again.findViewById(R.id.fragment_profile_container).isShown());

        // The same button lifts the block: id 3 leaves the set and the button reads "Segui" again.
        tap(again.followButtonContainer);
        waitFor("the unblock", () -> !ignored("3"));
        waitFor("the profile", () -> showsText(again.followButtonContainer, "Segui"));
    }

    @Test
    public void ignoreFromAFeedCardHidesAllTheirCards() {
        MainActivity main = J40FeedTest.openFeed().get();
        RecyclerView list = view(main, R.id.fragment_feed_recycler);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        // Giulia's report "Buca in via Marconi", the first of her cards
        waitFor("all the cards", () -> adapter.feeds.stream().filter(f -> f.getUser() != null && "2".equals(f.getUser().getId())).count() > 1);
        // Cards with no user count as others because they cannot be by user 2; this count is the
        // item total expected after the block.
        int others = (int) adapter.feeds.stream().filter(f -> f.getUser() == null || !"2".equals(f.getUser().getId())).count();
        // Row 1 is taken to be her first card. Its own menu opens the bottom sheet inside the main
        // activity.
        tap(J40FeedTest.row(list, 1).findViewById(R.id.profile_top_menu));
        RecyclerView sheet = view(main, R.id.bottom_sheet_dialog_recycler);
        waitFor("the post menu", () -> showsText(sheet, "Ignora"));
        tap(J42FeedWizardTest.rowWithText(sheet, "Ignora"));
        waitFor("the block", () -> ignored("2"));
        waitFor("her cards gone", () -> adapter.getItemCount() == others);
        assertTrue(adapter.feeds.stream().noneMatch(f -> f.getUser() != null && "2".equals(f.getUser().getId())));
        idle(300);
        assertFalse(showsText(list, "Buca in via Marconi"));
        // Row 0 must now be a card by someone else.
        assertTrue(showsText(J40FeedTest.row(list, 0), "Nuova pista ciclabile sul lungomare"));
    }

    @Test
    public void ignoredFromACommentHidesAllTheirCommentsOnTheArticle() {
        // Giulia has a second comment under the article, besides "Finalmente, era ora!"
        StubBackend.store().comments.add(new HashMap<>(Map.of("id", "3", "item", "101", "parent", "0", "user", "2",
                "content", "Ci passo ogni mattina.", "created_at", "2024-05-02T12:30:00")));
        // The comment is added to the store before sign-in and before the article opens, so the
        // article's comments include it from the start.
        signIn();
        ContentActivity content = J24ReadContentTest.open("101");
        // Before the block her second comment is not redacted, so the redaction checked at the end
        // comes from the ignore.
        assertFalse(redacted(J31CommentsTest.row(content, "Ci passo ogni mattina.")));

        // her name on a comment opens her profile, where the menu ignores her
        tap(J31CommentsTest.row(content, "Finalmente, era ora!").findViewById(R.id.comment_author));
        // The author tap only asks to start the profile; the test reads that intent and launches
        // the activity itself.
        Intent opened = nextStarted(content);
        assertEquals(PublicProfileActivity.class.getName(), opened.getComponent().getClassName());
        PublicProfileActivity profile = ignoreFromProfile(opened, "2");
        // The profile's result is delivered to the article screen as if the profile had returned
        // there, before the rows are checked again.
        shadowOf(content).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        idle(300);

        // back on the article both her comments are redacted, mario's reply is not
        assertTrue(redacted(J31CommentsTest.row(content, "Finalmente, era ora!")));
        assertTrue(redacted(J31CommentsTest.row(content, "Ci passo ogni mattina.")));
        assertFalse(redacted(J31CommentsTest.row(content, "Speriamo la finiscano presto.")));
    }

    /** Whether the comment row shows its author hidden: the blank picture in place of theirs. */
    static boolean redacted(View row) {
        return row.findViewById(R.id.new_comment_profile_picture_placeholder).isShown();
    }
}
