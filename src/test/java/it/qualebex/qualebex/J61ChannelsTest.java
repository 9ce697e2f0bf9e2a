/*
 * Drives tab 2 of the main screen, the channels fragment, from a cold start: splash, main
 * activity, tab selection, then a wait for the adapter's channels. Its recycler has sections at
 * fixed positions: 0 latest, 1 featured, 2 events and cinema, 3 map and neighbourhoods, and 4 a
 * nested plain list of the other channels. openChannels and click are shared by J62 to J67, which
 * all rely on this layout. The second test reorders the store's channel list before startup to
 * show that each slot finds its channel by type, not by list position.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.ChannelDetailActivity;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/** J61: tab 2 shows the latest news, the featured items and the channel list; each opens its screen. */
public class J61ChannelsTest extends AppTest {

    /** Opens the main screen on tab 2 and waits for its sections. */
    public static ChannelsFragment openChannels() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        MainActivity main = launch(MainActivity.class, nextStarted(splash));
        // select returns the tab's fragment, which is cast so that its adapter and recycler can be
        // read directly.
        ChannelsFragment channels = (ChannelsFragment) J05BottomTabsTest.select(main, 2);
        waitFor("the channels", () -> !channels.adapter.channels.isEmpty());
        // The extra idle after the channels arrive lets the recycler bind its section rows before
        // callers look them up by position.
        idle(300);
        return channels;
    }

    /** The channel that a click on the view of section `position` opens. */
    static Intent click(ChannelsFragment channels, int position, int id) {
        View row = J40FeedTest.row(channels.recycler, position);
        // An id of 0 taps the whole section row; any other id taps that child of the row. For
        // example, click(channels, 0, 0) taps the latest section, and click(channels, 2,
        // R.id.channel_events_subtitle_2) taps the cinema slot. The result is the next intent
        // started by the fragment's activity.
        tap(id == 0 ? row : row.findViewById(id));
        return nextStarted(channels.getActivity());
    }

    @Test
    public void tabShowsLatestNewsAndChannelsAndOpensThem() {
        ChannelsFragment channels = openChannels();
        RecyclerView list = channels.recycler;
        // the newest item heads the "latest" section; the two featured items follow, each opening its page
        assertTrue(showsText(J40FeedTest.row(list, 0), "Festa del porto"));
        assertTrue(showsText(J40FeedTest.row(list, 1), "Treni regionali, nuovi orari in estate"));
        // In the featured section the first subtitle opens the first featured item, which is
        // checked by text on the launched page.
        Intent featured = click(channels, 1, R.id.channel_events_subtitle_1);
        assertEquals(ContentActivity.class.getName(), featured.getComponent().getClassName());
        ContentActivity page = launch(ContentActivity.class, featured);
        waitFor("the featured item", () -> showsText(page.getWindow().getDecorView(), "I dati nazionali dei trasporti"));

        Intent latest = click(channels, 0, 0);
        assertEquals(ChannelActivity.class.getName(), latest.getComponent().getClassName());
        // The latest section passes its Channel as the parcelable extra "channel", typed
        // LATEST_CHANNEL.
        assertEquals(Channel.ChannelTypes.LATEST_CHANNEL, ((Channel) latest.getParcelableExtra("channel")).getChannelType());
        // the events, cinema, map and neighbourhood slots say what they open
        assertTrue(showsText(J40FeedTest.row(list, 2), "Eventi"));
        assertTrue(showsText(J40FeedTest.row(list, 2), "Cinema"));
        assertTrue(showsText(J40FeedTest.row(list, 3), "Quartieri"));
        assertEquals(EventsActivity.class.getName(), click(channels, 2, R.id.channel_events_subtitle_1).getComponent().getClassName());
        assertEquals(FilmsActivity.class.getName(), click(channels, 2, R.id.channel_events_subtitle_2).getComponent().getClassName());
        // The neighbourhoods slot is the second subtitle of section 3 and opens the sub-channel
        // list.
        assertEquals(ChannelDetailActivity.class.getName(), click(channels, 3, R.id.channel_map_subtitle_2).getComponent().getClassName());

        // the plain list leaves out the latest, map, events, films and neighbourhood channels
        RecyclerView plain = J40FeedTest.row(list, 4).findViewById(R.id.channel_list_recycler);
        assertFalse(showsText(plain, "Eventi"));
        // Row 1 of the nested list is the Sport channel; J63 opens row 0, Cronaca.
        tap(J40FeedTest.row(plain, 1));
        Intent sport = nextStarted(channels.getActivity());
        assertEquals("Sport", ((Channel) sport.getParcelableExtra("channel")).getTitle());
    }

    @Test
    public void slotsOpenTheChannelOfTheirTypeWhateverTheOrder() {
        // the backend lists the map channel last, the events and cinema channels one place up
        java.util.List<java.util.Map<String, Object>> all = stub.backend.StubBackend.store().channels;
        // Removing index 2 and appending it shifts every later channel up one place. This must run
        // before openChannels, which loads the channels on startup.
        all.add(all.remove(2));
        // With location permission granted, the map slot's first subtitle starts
        // ChannelMapActivity; J67 relies on the same grant.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ChannelsFragment channels = openChannels();
        assertEquals(EventsActivity.class.getName(), click(channels, 2, R.id.channel_events_subtitle_1).getComponent().getClassName());
        assertEquals(FilmsActivity.class.getName(), click(channels, 2, R.id.channel_events_subtitle_2).getComponent().getClassName());
        assertEquals(ChannelMapActivity.class.getName(), click(channels, 3, R.id.channel_map_subtitle_1).getComponent().getClassName());
    }
}
