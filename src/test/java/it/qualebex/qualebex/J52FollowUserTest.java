/*
 * Toggles following from the profile button and checks both the stub store and the button's label.
 * A second test checks that user "1"'s own profile offers neither the menu nor a follow button.
 * follows looks in the subscriptions stored under user "1" for an entry of type "user" with the
 * given id.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import stub.backend.StubBackend;

/** J52: from a person's profile the user stops following them and follows them again. */
public class J52FollowUserTest extends AppTest {

    static boolean follows(String id) {
        // A missing key reads as an empty list, that is, as following nobody. String.valueOf makes
        // a stored numeric id match the string id too.
        List<Map<String, Object>> mine = StubBackend.store().subscriptions.getOrDefault("1", List.of());
        return mine.stream().anyMatch(f -> "user".equals(f.get("type")) && id.equals(String.valueOf(f.get("id"))));
    }

    @Test
    public void unfollowAndFollowFromTheProfileButton() {
        signIn();
        PublicProfileActivity profile = J51PublicProfileTest.openProfile("2");
        assertTrue(follows("2"));
        assertTrue(showsText(profile.followButtonContainer, "Non seguire più"));
        // the label reads against the bar's colour
        Bitmap bar = Bitmap.createBitmap(profile.followButtonContainer.getWidth(), profile.followButtonContainer.getHeight(), Bitmap.Config.ARGB_8888);
        profile.followButtonContainer.draw(new Canvas(bar));
        // Pixel (2, 2), near the corner, is taken as the bar's background, and the label's text
        // colour must differ from it.
        assertNotEquals(profile.followButton.getCurrentTextColor(), bar.getPixel(2, 2));

        tap(profile.followButtonContainer);
        waitFor("the unfollow", () -> !follows("2"));
        waitFor("the button", () -> showsText(profile.followButtonContainer, "Segui"));

        tap(profile.followButtonContainer);
        waitFor("the follow", () -> follows("2"));
        waitFor("the button", () -> showsText(profile.followButtonContainer, "Non seguire più"));
    }

    @Test
    public void ownProfileOffersNoFollow() {
        signIn();
        PublicProfileActivity profile = J51PublicProfileTest.openProfile("1");
        assertTrue(showsText(profile.getWindow().getDecorView(), "Mario Rossi"));
        assertFalse(profile.findViewById(R.id.fragment_profile_top_menu).isShown());
        assertFalse(profile.followButtonContainer.isShown());
    }
}
