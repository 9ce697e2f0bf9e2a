package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.OBAdvertBlockFragment;

/** J21: the sponsored block shows recommendations; the portal's own one opens its article. */
public class J21OutbrainTest extends AppTest {

    @Test
    public void recommendationSlotOpensTheArticle() {
        onBoardingSeen();
        MainActivity main = launch(MainActivity.class);
        BlockPagerFragment home = J18HomeTest.home(main);
        int page = J19VideoTest.page(home, "native-ad");
        home.viewPager.setCurrentItem(page, false);
        OBAdvertBlockFragment block = (OBAdvertBlockFragment) home.adapter.fragments.get(page);
        waitFor("the recommendations", () -> block.getView().findViewById(R.id.container).isShown());
        View slot = block.getView().findViewById(R.id.first_item);
        String title = ((TextView) slot.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.length() > 0);

        slot.performClick();
        // the portal's own recommendation is resolved to its item and opened in the app
        Intent[] content = new Intent[1];
        waitFor("the article", () -> (content[0] = nextStarted(main)) != null);
        assertEquals(ContentActivity.class.getName(), content[0].getComponent().getClassName());
        assertTrue(content[0].getStringExtra("content_url").contains("id="));
    }
}
