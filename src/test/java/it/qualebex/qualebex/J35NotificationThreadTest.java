/*
 * Follows a reply notice from the notices tab to the comment thread screen, and then from the
 * thread's title to the content. The notice row is found among the tab's touchable views by its
 * click_view id and by the sender's name on its parent. Each hop is checked through the intent the
 * previous screen started, and that intent is then used to launch the next screen.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

/** J35: a reply notice in the notices tab opens the comment thread it points to. */
public class J35NotificationThreadTest extends AppTest {

    @Test
    public void replyNoticeOpensTheThread() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // Tab index 3 holds the notices, and the cast fails the test if another fragment is there.
        NotificationsFragment notices = (NotificationsFragment) J73MenuTest.tab(main, 3);
        View root = notices.getView();
        waitFor("the reply notice", () -> showsText(root, "Giulia Bianchi"));
        View row = null;
        for (View v : root.getTouchables()) {
            // The loop keeps the last matching view.
            if (v.getId() == R.id.click_view && showsText((View) v.getParent(), "Giulia Bianchi")) row = v;
        }
        tap(row);
        Intent next = nextStarted(main);
        assertEquals(ContentNotificationActivity.class.getName(), next.getComponent().getClassName());

        ContentNotificationActivity thread = launch(ContentNotificationActivity.class, next);
        View screen = thread.getWindow().getDecorView();
        assertTrue(showsText(screen, "Giulia Bianchi ha risposto al tuo commento"));
        waitFor("the comments", () -> showsText(screen, "Finalmente, era ora!") && showsText(screen, "Speriamo la finiscano presto."));
        // the title opens the content itself
        tap(view(thread, R.id.content_notification_title));
        Intent item = nextStarted(thread);
        assertEquals(ContentActivity.class.getName(), item.getComponent().getClassName());
        // The content is identified by the id inside the content_url extra.
        assertTrue(item.getStringExtra("content_url").contains("id=101"));
    }
}
