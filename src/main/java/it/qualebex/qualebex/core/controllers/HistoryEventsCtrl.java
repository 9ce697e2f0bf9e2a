/*
 * Records user actions in local history: each method turns one action into a HistoryEvent through
 * the matching factory and hands it to HistoryCtrl.saveEvent. Every call is therefore a
 * synchronous insert into the SQLite history table and uploads nothing; uploading goes through
 * HistoryCtrl.sendHistory. Article actions take a ContentId, while channel opens and dislike
 * changes take a channel id string.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.localdatabase.models.HistoryEvent;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class HistoryEventsCtrl extends UICtrl {
    /**
     * This is a HistoryCtrl of its own, built from the same view, so inserts go through its own
     * DBHelper.
     */
    public HistoryCtrl historyCtrl;

    public HistoryEventsCtrl(VolleyUi view) {
        super(view);
        this.historyCtrl = new HistoryCtrl(view);
    }

    public void saveViewHomeArticle(List<ContentId> articles) {
        this.historyCtrl.saveEvent(HistoryEvent.onViewHomeArticles(articles));
    }

    public void saveReadArticle(ContentId article) {
        this.historyCtrl.saveEvent(HistoryEvent.onReadArticle(article));
    }

    public void saveReadArticleFromNotification(ContentId article) {
        this.historyCtrl.saveEvent(HistoryEvent.onReadArticleFromNotification(article));
    }

    public void saveOpenChannel(String channelId) {
        this.historyCtrl.saveEvent(HistoryEvent.onOpenChannel(channelId));
    }

    public void saveAddLike(ContentId article) {
        this.historyCtrl.saveEvent(HistoryEvent.onAddLike(article));
    }

    public void saveAddDislike(String channelId) {
        this.historyCtrl.saveEvent(HistoryEvent.onAddDislike(channelId));
    }

    public void saveRemoveLike(ContentId article) {
        this.historyCtrl.saveEvent(HistoryEvent.onRemoveLike(article));
    }

    public void saveRemoveDislike(String channelId) {
        this.historyCtrl.saveEvent(HistoryEvent.onRemoveDislike(channelId));
    }
}
