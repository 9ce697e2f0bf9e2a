/*
 * Dispatches one click to one of three actions, chosen by the integer kind fixed at construction,
 * and casts the untyped target and extra to the types that action needs. Kind 0 focuses a
 * discussion description input and asks the form listener to show the keyboard. Kind 1 forwards a
 * channel from a list to the holder's click listener. Any other kind opens the content URL for a
 * notification. Each kind must be paired with matching target and extra types, or the click fails
 * with ClassCastException.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

import java.util.List;
import java.util.Objects;

public final class ChannelClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ChannelClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewDiscussionAdapter.ContentDescHolder descHolder = (NewDiscussionAdapter.ContentDescHolder) target;
                NewDiscussionAdapter.NewDiscussionFormListener formListener = (NewDiscussionAdapter.NewDiscussionFormListener) extra;
                // Focus goes to the description input first, so that field is the one focused when
                // the keyboard is shown.
                descHolder.descriptionInput.requestFocus();
                formListener.onShowKeyboard();
                break;
            }
            case 1: {
                ChannelEventHolder channelEventHolder = (ChannelEventHolder) target;
                List<Channel> list = (List) extra;
                // The element at index 4 is passed, so the list must hold at least five channels
                // or get throws IndexOutOfBoundsException.
                channelEventHolder.clickListener.onChannelClick(list.get(4));
                break;
            }
            default: {
                ContentNotificationActivity activity = (ContentNotificationActivity) target;
                ContentId contentId = (ContentId) extra;
                Objects.requireNonNull(activity);
                // The base URL comes from the content's domain and is combined with the content id
                // to build the URL that is opened.
                ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId()), 8, activity);
                break;
            }
        }
    }
}
