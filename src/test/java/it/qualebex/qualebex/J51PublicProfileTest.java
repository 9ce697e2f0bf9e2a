/*
 * Opens a user's public profile the way an author tap does, then checks the header and the user's
 * activity stream. openProfile is shared by the follow and block tests. It hands back the activity
 * only once the name view is bound and the progress container is no longer visible.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;

/** J51: the user opens a person's public profile and sees the person and their activity stream. */
public class J51PublicProfileTest extends AppTest {

    /** Opens the profile of the user with the id, as a feed row's author tap does, and waits for it. */
    static PublicProfileActivity openProfile(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicProfileActivity.class);
        intent.putExtra("comment-author-id", id);
        PublicProfileActivity profile = launch(PublicProfileActivity.class, intent);
        waitFor("the profile", () -> profile.userNameView != null && profile.progressContainer.getVisibility() != View.VISIBLE);
        idle(300);
        return profile;
    }

    @Test
    public void profileShowsThePersonAndTheirStream() {
        signIn();
        PublicProfileActivity profile = openProfile("2");
        View root = profile.getWindow().getDecorView();
        assertTrue(showsText(root, "Giulia Bianchi"));
        assertTrue(showsText(root, "Fotografa di quartiere."));
        // The stream fills in after the header, so it gets a wait of its own.
        waitFor("her stream", () -> showsText(root, "Buca in via Marconi"));
    }
}
