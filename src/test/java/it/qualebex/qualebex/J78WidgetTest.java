/*
 * Checks the news widget. Once the splash and main screens start, a pending job with id 2001 must
 * exist; the test cancels all jobs, adds a NewsWidgetProvider widget through the shadow
 * AppWidgetManager and expects that job to be queued again. It then runs FetchNewsService's work
 * by hand, reads the first two news rows of the widget's view, puts that view into a plain
 * activity and follows a tap through MainActivity to ContentActivity.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.NewsWidgetProvider;

/** J78: a widget on the home screen shows the latest news from the app, and a news tapped on it opens. */
public class J78WidgetTest extends AppTest {

    @Test
    public void widgetShowsTheLatestNewsAndATapOpensOne() {
        onBoardingSeen();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the start call", splash::isFinishing);
        MainActivity main = launch(MainActivity.class, nextStarted(splash));
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Pending jobs are matched by id alone.
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> job.getId() == 2001));

        // the user puts the widget on the home screen, and the system updates it: it asks for news
        jobs.cancelAll();
        // All jobs were cancelled just before, so a job found after createWidget was queued by the
        // widget update, not left over from startup.
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The test relies on createWidget running the provider's update for the new widget, which
        // is what queues the job.
        int id = shadowOf(widgets).createWidget(NewsWidgetProvider.class, R.layout.widget_news);
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> job.getId() == 2001));

        // the system runs the queued work; its news, newest first, show on the widget
        Intent work = new Intent(main, FetchNewsService.class).setAction(FetchNewsService.ACTION_FETCH_NEWS);
        // The work runs by hand through onHandleWork with an intent that names the fetch action,
        // in place of the job the scheduler would run.
        Robolectric.buildService(FetchNewsService.class).create().get().onHandleWork(work);
        // The widget's view is read from the manager, and its rows are awaited because the news
        // can be applied after onHandleWork returns.
        View widget = shadowOf(widgets).getViewFor(id);
        waitFor("the widget's news", () -> showsTextIn(widget, R.id.widget_news_1, "Festa del porto"));
        assertTrue(showsTextIn(widget, R.id.widget_news_2, "Nuova pista ciclabile sul lungomare"));

        // the home screen shows the widget; a tap on the second news opens it in the app
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity hosts the widget's view so it is attached to a window and the tap goes
        // through its click handling.
        home.setContentView(widget);
        idle(50);
        tap(widget.findViewById(R.id.widget_news_2));
        // The tap starts MainActivity, which in turn must start ContentActivity for the tapped
        // news.
        MainActivity opened = launch(MainActivity.class, nextStarted(home));
        Intent open = nextStarted(opened);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("content_url").endsWith("item/show/?id=101"));
    }

    static boolean showsTextIn(View widget, int row, String text) {
        // An exact match on the row's text; the cast expects each news row to be a TextView.
        return ((TextView) widget.findViewById(row)).getText().toString().equals(text);
    }
}
