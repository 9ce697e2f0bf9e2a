/*
 * Each refresh passes through the provider twice: onUpdate only queues FetchNewsService, and that
 * service's later broadcast comes back through onReceive, which builds the rows for every widget
 * of this provider.
 */
package it.qualebex.qualebex.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.ArrayList;

/**
 * The home-screen widget: the titles of the latest news, each opening its article in the app. A
 * system update asks FetchNewsService for news; its broadcast, which carries the items under
 * "it.qualebex.qualebex.widget.data", fills the rows.
 */
public class NewsWidgetProvider extends AppWidgetProvider {

    /**
     * At most four news are shown; items past the fourth are ignored.
     */
    public static final int[] ROWS = {R.id.widget_news_1, R.id.widget_news_2, R.id.widget_news_3, R.id.widget_news_4};

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<WidgetItemNews> news = intent.getParcelableArrayListExtra("it.qualebex.qualebex.widget.data");
        // Intents without items, such as the system's own widget events, take the normal path,
        // which dispatches them to onUpdate and the other callbacks.
        if (news == null) {
            super.onReceive(context, intent);
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_news);
        for (int i = 0; i < ROWS.length; i++) {
            // Rows beyond the list are hidden, so two news show two rows and an empty list shows
            // none.
            views.setViewVisibility(ROWS[i], i < news.size() ? View.VISIBLE : View.GONE);
            if (i < news.size()) {
                Intent open = new Intent(context, MainActivity.class)
                        .putExtra("it.qualebex.qualebex.widget.data", news.get(i))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                views.setTextViewText(ROWS[i], news.get(i).title);
                // The request code i keeps each row's pending intent apart: extras do not tell
                // pending intents apart, so with one shared code every row would open the same
                // item.
                views.setOnClickPendingIntent(ROWS[i], PendingIntent.getActivity(context, i, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every instance of the widget gets the same views.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, NewsWidgetProvider.class)), views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        FetchNewsService.startActionFetchingNews(context);
    }
}
