/*
 * Grants location permission and sends a simulated GPS fix before tab 2 is opened. It then follows
 * the map slot to ChannelMapActivity and checks the list of nearby news, their markers and the
 * detail sheet's next and previous navigation. Permission and position are set before
 * openChannels, and the test then waits for the map to report that position. locateAt is the
 * helper that places the device.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;

/** J67: the map channel of tab 2, once the location is allowed, shows the news around the user. */
public class J67NewsMapTest extends AppTest {

    /** The device's position, as its GPS gives it. */
    static void locateAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // Enables the GPS provider on the shadow LocationManager and sends it the fix, which
        // carries the current time as its timestamp.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
    }

    @Test
    public void mapShowsTheNewsAroundMe() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        locateAt(43.6160, 13.5180);
        ChannelsFragment channels = J61ChannelsTest.openChannels();
        Intent next = J61ChannelsTest.click(channels, 3, R.id.channel_map_subtitle_1);
        assertEquals(ChannelMapActivity.class.getName(), next.getComponent().getClassName());
        ChannelMapActivity map = launch(ChannelMapActivity.class, next);
        // Waits until the activity holds a user position with the simulated latitude.
        waitFor("the map at my position", () -> map.userPosition != null && map.userPosition.latitude == 43.6160);
        // on opening, the news around me, the nearest first, one marker each
        RecyclerView list = view(map, R.id.bottom_sheet_map_recycler);
        waitFor("the news around", () -> showsText(list, "Mercato coperto"));
        idle(500);
        assertTrue(showsText(list, "Mercato coperto"));
        // The first row shows its distance from the user in metres.
        assertTrue(showsText(J40FeedTest.row(list, 0), "196 m"));
        assertTrue(showsText(J40FeedTest.row(list, 1), "Nuova pista ciclabile"));
        // There is one marker per listed content id: the fragment's marker map has as many entries
        // as contentIds.
        assertEquals(map.contentIds.size(), map.mapFragment.markersById.size());
        // back on my position from elsewhere: the same news
        tap(view(map, R.id.go_to_device_btn));
        waitFor("the news around again", () -> showsText(list, "Mercato coperto"));
        // a row opens its news in the sheet; "Avanti" goes to the next one, "Precedente" back
        tap(J40FeedTest.row(list, 0));
        idle(300);
        assertTrue(showsText(view(map, R.id.map_content_title), "Mercato coperto"));
        tap(view(map, R.id.map_next_detail));
        assertTrue(showsText(view(map, R.id.map_content_title), "Nuova pista ciclabile"));
        tap(view(map, R.id.map_prev_detail));
        assertTrue(showsText(view(map, R.id.map_content_title), "Mercato coperto"));
        // a tap on the news opens it
        tap(view(map, R.id.map_content_view));
        Intent open = nextStarted(map);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        // The content page's URL extra contains the id of the news shown in the sheet, so the tap
        // opened that same item.
        assertTrue(open.getStringExtra("content_url").contains(map.viewCtrl.details.getId()));
    }
}
