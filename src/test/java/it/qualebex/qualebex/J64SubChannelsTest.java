/*
 * Follows tab 2's neighbourhoods slot, the second subtitle of section 3, to ChannelDetailActivity.
 * That screen lists only the sub-channels of that channel. The test then opens one zone as a
 * ChannelActivity, checks its title and first news, and counts its news.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.ChannelDetailActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/** J64: the neighbourhoods channel of tab 2 lists its sub-channels, and one opens its news. */
public class J64SubChannelsTest extends AppTest {

    @Test
    public void neighbourhoodsListTheirZonesAndAZoneShowsItsNews() {
        ChannelsFragment channels = J61ChannelsTest.openChannels();
        Intent next = J61ChannelsTest.click(channels, 3, R.id.channel_map_subtitle_2);
        ChannelDetailActivity detail = launch(ChannelDetailActivity.class, next);
        RecyclerView list = view(detail, R.id.channel_detail_recycler);
        // The zones arrive after launch; the wait holds until the list has rows, and the short
        // idle lets them bind.
        waitFor("the zones", () -> list.getChildCount() > 0);
        idle(100);
        assertTrue(showsText(view(detail, R.id.toolbar_title), "Quartieri"));
        assertTrue(showsText(list, "Centro"));
        assertTrue(showsText(list, "Stazione"));
        // Ordinary channels such as Cronaca are not among the zones.
        assertFalse(showsText(list, "Cronaca"));

        // Row 1 is the Stazione zone, whose name becomes the toolbar title of the ChannelActivity
        // it opens.
        tap(J40FeedTest.row(list, 1));
        ChannelActivity zone = launch(ChannelActivity.class, nextStarted(detail));
        waitFor("the zone's news", () -> zone.blockAdapter.getNewsCount() > 0);
        idle(300);
        // the three news of the Stazione zone, newest first
        assertTrue(showsText(view(zone, R.id.toolbar_title), "Stazione"));
        assertTrue(showsText(zone.blockAdapter.getItem(0).getView(), "Buca in via Marconi"));
        // The zone holds exactly three news items.
        assertEquals(3, zone.blockAdapter.getNewsCount());
    }
}
