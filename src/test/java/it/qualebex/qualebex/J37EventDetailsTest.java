/*
 * Opens an event and checks its place and its web site. Tapping the location text and tapping the
 * map both start a view intent to the same maps address, and tapping the web site text starts
 * NestedWebViewActivity. The map is tapped with J36FollowTagTest.tapAt, a touch at a point rather
 * than a click call.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** J37: an event's details give directions to the place and open its web site. */
public class J37EventDetailsTest extends AppTest {

    @Test
    public void mapGivesDirectionsAndWebsiteOpens() {
        ContentActivity content = J24ReadContentTest.open("201");
        tap(J36FollowTagTest.find(content, R.id.location_text, "Molo Rizzo"));
        Intent maps = nextStarted(content);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?daddr=43.623,13.505", maps.getDataString());
        View map = J36FollowTagTest.find(content, R.id.map_view, null);
        idle(50);
        // the pin lies at the map's centre: the user taps the map beside it
        J36FollowTagTest.tapAt(map, map.getWidth() / 2f, map.getHeight() / 4f);
        assertEquals("http://maps.google.com/maps?daddr=43.623,13.505", nextStarted(content).getDataString());

        // The first lookup scrolls to the web site text and checks its address. The second lookup,
        // with no text, finds the same view to tap.
        J36FollowTagTest.find(content, R.id.website_text, "https://www.local-portal.example/festa");
        tap(J36FollowTagTest.find(content, R.id.website_text, null));
        // nextStarted may return null until the page is started, so the wait checks for null
        // before reading the component.
        waitFor("the web page", () -> {
            Intent next = nextStarted(content);
            return next != null && NestedWebViewActivity.class.getName().equals(next.getComponent().getClassName())
                    && next.toUri(0).contains("festa");
        });
    }
}
