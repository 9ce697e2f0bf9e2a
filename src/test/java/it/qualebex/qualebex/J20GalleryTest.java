/*
 * Checks that gallery photos, on the home block and in an article, open GalleryActivity with the
 * full item list and at the tapped photo. photosBlock is the shared setup: it reaches the photos
 * block through J18HomeTest and J19VideoTest.page and returns its fragment. That fragment's
 * activity is the MainActivity whose started intent is read next. Each test reads the intent's
 * ITEMS and INDEX extras, then launches the gallery with that same intent to check the pager.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

/** J20: a photo of the home gallery block opens the swipeable full-screen gallery at that photo. */
public class J20GalleryTest extends AppTest {

    /** Starts the app and swipes the home to its photo gallery block. */
    static ImageGalleryFragment photosBlock() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = J19VideoTest.page(home, "photos");
        J18HomeTest.swipeTo(home, page);
        // The cast holds only if the block at that page is an ImageGalleryFragment; any other
        // fragment type fails with a ClassCastException.
        return (ImageGalleryFragment) home.adapter.fragments.get(page);
    }

    @Test
    public void galleryBlockPhotoOpensGallery() {
        ImageGalleryFragment block = photosBlock();
        // The fragment's host activity is the one whose started intents are read after the tap.
        MainActivity main = (MainActivity) block.getActivity();
        // The block must show text starting with a 3 and a space, which agrees with the three
        // ITEMS the gallery receives below.
        assertTrue(showsText(block.getView(), "3 "));

        tap(block.getView().findViewById(R.id.image_three));
        Intent open = nextStarted(main);
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        // All three photos travel in the intent, not just the tapped one.
        assertEquals(3, open.getParcelableArrayListExtra("ITEMS").size());

        GalleryActivity gallery = launch(GalleryActivity.class, open);
        // the third tile shows the second photo, and the gallery opens at it
        assertEquals(1, gallery.pager.getCurrentItem());
        assertEquals(3, gallery.pager.getAdapter().getCount());
        // a photo takes the whole page
        assertEquals(gallery.pager.getHeight(), gallery.pager.findViewById(R.id.image_gallery).getHeight());
        // A leftward swipe must move the pager one page forward, from page 1 to page 2, the last
        // of the three.
        swipe(gallery.pager, -0.6f, 0);
        assertEquals(2, gallery.pager.getCurrentItem());
    }

    @Test
    public void articlePictureOpensGallery() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        // The first home block is taken as an article; tapping its title opens it in
        // ContentActivity.
        tap(home.adapter.fragments.get(0).getView().findViewById(R.id.title));
        ContentActivity article = launch(ContentActivity.class, nextStarted(main));
        waitFor("the article", () -> article.progressView.getVisibility() == View.GONE
                && showsText(article.getWindow().getDecorView(), "Nuova pista ciclabile"));
        idle(500);
        // the lead picture fills the head
        View picture = article.findViewById(R.id.video_placeholder);
        // The lead picture must be visible and exactly as wide as its parent.
        assertTrue(picture.isShown() && picture.getWidth() == ((View) picture.getParent()).getWidth());

        // Even for a picture, the play button container is the tap target; here it opens the
        // gallery with a single item instead of a video player.
        tap(article.findViewById(R.id.play_button_container));
        Intent open = nextStarted(article);
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getParcelableArrayListExtra("ITEMS").size());
    }

    @Test
    public void lastTileOpensTheGalleryAtItsPhoto() {
        ImageGalleryFragment block = photosBlock();
        MainActivity main = (MainActivity) block.getActivity();

        // the last tile of a three-photo block shows the third photo: the gallery opens at it
        tap(block.getView().findViewById(R.id.image_four));
        Intent open = nextStarted(main);
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getParcelableArrayListExtra("ITEMS").size());
        // INDEX is read with a default of -1, so a missing extra fails this check instead of
        // passing as index 0.
        assertEquals(2, open.getIntExtra("INDEX", -1));
        GalleryActivity gallery = launch(GalleryActivity.class, open);
        // The gallery must honour INDEX and open its pager on the third page.
        assertEquals(2, gallery.pager.getCurrentItem());
    }
}
