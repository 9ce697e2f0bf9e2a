package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import stub.backend.StubBackend;

/** J69: tab 3 lists the user's notices, newest first, and a notice opens what it tells of. */
public class J69NotificationsTest extends AppTest {

    /** Signs in, starts the main screen and opens tab 3 once its notices are in. */
    static NotificationsFragment openNotices() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationsFragment notices = (NotificationsFragment) J73MenuTest.tab(main, 3);
        waitFor("the notices", () -> notices.getRecyclerView().getChildCount() > 0);
        idle(300);
        return notices;
    }

    @Test
    public void tabListsMyNoticesAndOpensThem() {
        NotificationsFragment notices = openNotices();
        RecyclerView list = notices.getRecyclerView();
        // mario's two notices, newest first; the guest's notice isn't his
        assertTrue(showsText(J40FeedTest.row(list, 0), "Giulia Bianchi ha risposto al tuo commento"));
        assertTrue(showsText(J40FeedTest.row(list, 0), "Finalmente, era ora!"));
        assertTrue(showsText(J40FeedTest.row(list, 1), "Nuova pista ciclabile sul lungomare"));
        assertFalse(showsText(list, "Festa del porto"));
        // an unread notice is tinted across its whole row
        View tint = J40FeedTest.row(list, 0).findViewById(R.id.notification_background);
        assertEquals(J40FeedTest.row(list, 0).getHeight(), tint.getHeight());
        assertTrue(Color.alpha(((ColorDrawable) tint.getBackground()).getColor()) > 0);
        MainActivity main = (MainActivity) notices.requireActivity();
        while (nextStarted(main) != null) {
            // what the start opened
        }
        // a news notice opens the news, a reply the comment in its news
        tap(J40FeedTest.row(list, 1).findViewById(R.id.click_view));
        Intent news = nextStarted(main);
        assertEquals(ContentActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("content_url").endsWith("item/show/?id=101"));
        tap(J40FeedTest.row(list, 0).findViewById(R.id.click_view));
        Intent reply = nextStarted(main);
        assertEquals(ContentNotificationActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("KEY_COMMENT_ID"));
    }

    @Test
    public void newsNoticeSplitsPlaceAndDistance() {
        // a news notice whose description names a place and its distance (the stub describes a
        // notice by its item's title)
        StubBackend.store().items.add(new LinkedHashMap<>(Map.of("id", "701", "model", "Articolo",
                "title", "Centro - 2 km", "created_at", "2024-05-03T09:00:00")));
        StubBackend.store().notifications.add(new LinkedHashMap<>(Map.of("id", "4", "user", "1",
                "action", "item_notification", "title", "Strada chiusa per lavori", "item", "701",
                "notified_at", 1714700000L)));
        NotificationsFragment notices = openNotices();
        RecyclerView list = notices.getRecyclerView();
        View row = J40FeedTest.row(list, 0);
        assertTrue(showsText(row.findViewById(R.id.title), "Strada chiusa per lavori"));
        assertEquals("Centro", ((TextView) row.findViewById(R.id.description)).getText().toString().trim());
        assertEquals("2 km", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        assertTrue(row.findViewById(R.id.distance).isShown());
    }

    @Test
    public void noticeFromUserWithAvatarShowsTheirPicture() {
        NotificationsFragment notices = openNotices();
        // Giulia Bianchi, who has an avatar, replied to mario's comment
        View row = J40FeedTest.row(notices.getRecyclerView(), 0);
        ImageView picture = row.findViewById(R.id.image);
        assertFalse(row.findViewById(R.id.profile_placeholder_name).isShown());
        waitFor("the avatar", () -> picture.getDrawable() != null);
        assertTrue(picture.isShown());
        assertFalse(row.findViewById(R.id.profile_placeholder_name).isShown());
    }
}
