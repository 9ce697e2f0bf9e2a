/*
 * Drives the home screen to its video block and checks inline playback and the hand-off to the
 * full-screen player. Both tests start the same way: mark onboarding seen, launch MainActivity,
 * find the block's page by type with page, and swipe to it. They then tap a view and read the
 * intent that was started. The other journey tests reuse page to look up their own block types.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.SingleVideoFragment;

/** J19: a video block plays inline, muted; its play button opens the full-screen player. */
public class J19VideoTest extends AppTest {

    /**
     * Returns the index of the first home block whose type equals the given string, scanning the
     * adapter's block list in order. Calling equals on the expected type means a block with a null
     * type is skipped rather than failing. For example, with blocks news, photos and video-single,
     * asking for video-single gives 2.
     */
    static int page(BlockPagerFragment home, String type) {
        for (int i = 0; i < home.adapter.getBlocks().size(); i++) {
            if (type.equals(home.adapter.getBlocks().get(i).getType())) {
                return i;
            }
        }
        // Throwing an AssertionError turns a missing block into a test failure that names the
        // type, instead of returning an index that isn't there.
        throw new AssertionError("no " + type + " block");
    }

    @Test
    public void videoBlockAutoplaysAndOpensFullScreen() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = page(home, "video-single");
        J18HomeTest.swipeTo(home, page);
        SingleVideoFragment block = (SingleVideoFragment) home.adapter.fragments.get(page);
        // Inline autoplay is checked on the player's play-when-ready flag, and muting on a volume
        // of exactly 0 with zero tolerance.
        assertTrue(block.videoPlayer.videoPlayer.exoPlayer.getPlayWhenReady());
        assertEquals(0f, block.videoPlayer.videoPlayer.exoPlayer.getVolume(), 0f);

        tap(block.getView().findViewById(R.id.play_button_container));
        Intent full = nextStarted(main);
        assertEquals(VideoFullscreenActivity.class.getName(), full.getComponent().getClassName());
        // Only the prefix of the address is checked, so any query the block appends is accepted.
        assertTrue(full.getStringExtra("videoPath").startsWith("https://www.local-portal.example/video/401.mp4"));

        VideoFullscreenActivity player = launch(VideoFullscreenActivity.class, full);
        assertTrue(player.videoPlayer.player.getPlayWhenReady());
        // The full-screen player must load exactly the address it was given in the videoPath
        // extra.
        assertEquals(full.getStringExtra("videoPath"),
                player.videoPlayer.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void videoArticlePlayOpensThePlayerOnTheVideo() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = page(home, "video-single");
        J18HomeTest.swipeTo(home, page);
        // Tapping the block's bottom area opens the article rather than the player.
        tap(home.adapter.fragments.get(page).getView().findViewById(R.id.bottom_container));
        ContentActivity article = launch(ContentActivity.class, nextStarted(main));
        waitFor("the article", () -> article.progressView.getVisibility() == View.GONE
                && showsText(article.getWindow().getDecorView(), "Le riprese del drone"));
        // Gives queued work half a second to run before the article's play button is tapped.
        idle(500);

        tap(article.findViewById(R.id.play_button_container));
        Intent full = nextStarted(article);
        assertEquals(VideoFullscreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://www.local-portal.example/video/401.mp4?quality=hd", full.getStringExtra("videoPath"));
    }
}
