package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

/** J20: a photo of the home gallery block opens the swipeable full-screen gallery at that photo. */
public class J20GalleryTest extends AppTest {

    @Test
    public void galleryBlockPhotoOpensGallery() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = J19VideoTest.page(home, "photos");
        home.viewPager.setCurrentItem(page, false);
        idle(300);
        ImageGalleryFragment block = (ImageGalleryFragment) home.adapter.fragments.get(page);
        assertTrue(showsText(block.getView(), "3 "));

        block.getView().findViewById(R.id.image_three).performClick();
        Intent open = nextStarted(main);
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getParcelableArrayListExtra("ITEMS").size());

        GalleryActivity gallery = launch(GalleryActivity.class, open);
        // the third tile shows the second photo, and the gallery opens at it
        assertEquals(1, gallery.pager.getCurrentItem());
        assertEquals(3, gallery.pager.getAdapter().getCount());
        gallery.pager.setCurrentItem(2);
        idle(100);
        assertEquals(2, gallery.pager.getCurrentItem());
    }
}
