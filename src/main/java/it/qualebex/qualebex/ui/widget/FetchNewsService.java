/*
 * Runs as queued background work. startActionFetchingNews enqueues an intent with
 * ACTION_FETCH_NEWS, and onHandleWork loads the latest channel's items through ChannelCtrl. The
 * success callback turns the news among those items into WidgetItemNews and broadcasts them to the
 * app's widget provider, which fills its rows.
 */
package it.qualebex.qualebex.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.service.CoreService;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the latest news for the home-screen widget and hands them to the app's widgets with an
 * APPWIDGET_UPDATE broadcast that carries the items under "it.qualebex.qualebex.widget.data".
 */
public class FetchNewsService extends CoreService {

    public static final String ACTION_FETCH_NEWS = "it.qualebex.qualebex.widget.action.FETCH_NEWS";

    public static void startActionFetchingNews(Context context) {
        Intent intent = new Intent(context, FetchNewsService.class);
        intent.setAction(ACTION_FETCH_NEWS);
        // Each call enqueues one more fetch, with the same id and class every time.
        enqueueWork(context, FetchNewsService.class, 2001, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Only this action is handled; any other intent is dropped with no work done.
        if (!ACTION_FETCH_NEWS.equals(intent.getAction())) {
            return;
        }
        Channel latest = new Channel(APICtrl.url(""), Channel.ChannelTypes.LATEST_CHANNEL, this);
        new ChannelCtrl(this).getItemsByPage(latest, new CoreController.ParsedResponse<List<Block>>() {
            @Override
            public void onSuccess(List<Block> blocks) {
                ArrayList<WidgetItemNews> news = new ArrayList<>();
                for (Block block : blocks) {
                    // Blocks without items are skipped and items other than news are left out,
                    // while the order of blocks and items is kept.
                    if (block.items == null) {
                        continue;
                    }
                    for (BlockItem item : block.items) {
                        if (item instanceof BlockItemNews) {
                            news.add(new WidgetItemNews((BlockItemNews) item));
                        }
                    }
                }
                // An empty list is still sent, which hides every widget row; the package limit
                // keeps the items within this app's receivers.
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                update.setPackage(getPackageName());
                update.putParcelableArrayListExtra("it.qualebex.qualebex.widget.data", news);
                sendBroadcast(update);
            }

            @Override
            public void onError(String msg) {
                // No broadcast is sent on failure, so the widget keeps the rows it showed before.
                Log.e("WIDGET_FETCH_NEWS", String.valueOf(msg));
            }
        });
    }
}
