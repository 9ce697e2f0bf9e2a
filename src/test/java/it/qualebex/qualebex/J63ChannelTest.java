/*
 * Opens a listed channel from tab 2 and checks its vertical pager, where ChannelActivity shows the
 * channel's news in blocks, one to a page. openListed is the shared entry point. It goes through
 * openChannels, taps a row of the nested plain list, and waits until the block adapter counts some
 * news. The idle that follows lets the first blocks lay out before their views are read.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/** J63: a channel opened from tab 2 pages its news in blocks. */
public class J63ChannelTest extends AppTest {

    /** Opens the channel of the plain list of tab 2 at the position. */
    static ChannelActivity openListed(int position) {
        ChannelsFragment channels = J61ChannelsTest.openChannels();
        RecyclerView plain = J40FeedTest.row(channels.recycler, 4).findViewById(R.id.channel_list_recycler);
        tap(J40FeedTest.row(plain, position));
        ChannelActivity channel = launch(ChannelActivity.class, nextStarted(channels.getActivity()));
        // The blocks load after launch, so the news count is polled until it is above zero.
        waitFor("the blocks", () -> channel.blockAdapter.getNewsCount() > 0);
        idle(300);
        return channel;
    }

    @Test
    public void channelPagesItsNewsAndOpensThem() {
        // Position 0 of the plain list is the Cronaca channel, whose title the toolbar shows.
        ChannelActivity channel = openListed(0);
        CNVerticalViewPager pager = view(channel, R.id.pager);
        assertEquals("Cronaca", ((TextView) view(channel, R.id.toolbar_title)).getText().toString());
        // the channel's news, newest first, one a page; the sport news is left out
        assertTrue(showsText(channel.blockAdapter.getItem(0).getView(), "Nuova pista ciclabile sul lungomare"));
        assertFalse(showsText(pager, "La squadra vince il derby"));
        // The swipe moves the pager to the second block; the idle lets the pager settle before
        // that block's view is read.
        swipe(pager, 0, -0.6f);
        idle(300);
        View second = channel.blockAdapter.getItem(1).getView();
        assertTrue(showsText(second, "Buca in via Marconi"));
        // Tapping the block's view starts the content page of its news.
        tap(second);
        Intent open = nextStarted(channel);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
    }
}
