package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        waitFor("her stream", () -> showsText(root, "Buca in via Marconi"));
    }

    @Test
    public void turningTheScreenKeepsTheProfileAndItsStream() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicProfileActivity.class);
        intent.putExtra("comment-author-id", "2");
        ActivityController<PublicProfileActivity> controller = Robolectric.buildActivity(PublicProfileActivity.class, intent).setup();
        View first = controller.get().getWindow().getDecorView();
        waitFor("her stream", () -> showsText(first, "Buca in via Marconi"));
        // the phone is turned: the screen and its fragments are made anew
        controller.recreate();
        PublicProfileActivity profile = controller.get();
        waitFor("the profile again", () -> profile.userNameView != null && profile.progressContainer.getVisibility() != View.VISIBLE);
        View root = profile.getWindow().getDecorView();
        assertTrue(showsText(root, "Giulia Bianchi"));
        waitFor("her stream again", () -> showsText(root, "Buca in via Marconi"));
    }
}
