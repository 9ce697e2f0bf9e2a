/*
 * Opens a film and checks what the content shows: its title, its cast line and a showtime row for
 * each room. It then taps the play button and checks the full-screen video intent. Each room value
 * is matched by contained text, and its parent row must also show the room name, which ties each
 * showtime to its room.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** J38: a film's page shows its details and showtimes, and plays its trailer full screen. */
public class J38FilmDetailsTest extends AppTest {

    @Test
    public void filmShowsShowtimesAndPlaysTrailer() {
        ContentActivity content = J24ReadContentTest.open("301");
        assertTrue(showsText(J36FollowTagTest.find(content, R.id.film_title, null), "Il viaggio"));
        // The play button is found first and tapped only after the other checks.
        View play = J36FollowTagTest.find(content, R.id.play_button_container, null);
        J36FollowTagTest.find(content, R.id.film_info, "Anna Neri");
        View room = (View) J36FollowTagTest.find(content, R.id.item_room_value, "18:00 20:30").getParent();
        assertTrue(showsText(room, "Sala 1"));
        assertTrue(showsText((View) J36FollowTagTest.find(content, R.id.item_room_value, "21:00").getParent(), "Sala 2"));

        tap(play);
        Intent video = nextStarted(content);
        assertEquals(VideoFullscreenActivity.class.getName(), video.getComponent().getClassName());
        // startsWith allows anything to follow the video path in the extra.
        assertTrue(video.getStringExtra("videoPath").startsWith("https://www.local-portal.example/video/301.mp4"));
    }
}
