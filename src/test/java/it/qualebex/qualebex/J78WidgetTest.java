package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;

/** J78: the main screen has the widget's news fetched, and a news tapped on the widget opens. */
public class J78WidgetTest extends AppTest {

    @Test
    public void widgetGetsTheLatestNewsAndATapOpensOne() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        MainActivity main = launch(MainActivity.class, nextStarted(splash));
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> job.getId() == 2001));

        // the system runs the queued work; its news go to the widgets
        Intent work = new Intent(main, FetchNewsService.class).setAction(FetchNewsService.ACTION_FETCH_NEWS);
        Robolectric.buildService(FetchNewsService.class).create().get().onHandleWork(work);
        ArrayList<WidgetItemNews>[] news = new ArrayList[1];
        waitFor("the widget update", () -> {
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent update : sent) {
                if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(update.getAction())) {
                    news[0] = update.getParcelableArrayListExtra("it.qualebex.qualebex.widget.data");
                }
            }
            return news[0] != null;
        });
        // the latest news, newest first
        assertEquals("Festa del porto", news[0].get(0).title);
        assertEquals("101", news[0].get(1).getId());

        // a tap on the second news
        Intent tap = new Intent(main, MainActivity.class).putExtra("it.qualebex.qualebex.widget.data", news[0].get(1));
        MainActivity opened = launch(MainActivity.class, tap);
        Intent open = nextStarted(opened);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("content_url").endsWith("item/show/?id=101"));
    }
}
