/*
 * Handles row clicks in several lists, with kind choosing the holder type. A form map row selects
 * its content type. Content, event and notification rows look up their item in the bound adapter
 * by the holder's current position and open it in ContentActivity. The adapter comes from
 * getBindingAdapter, so the position refers to the list the row is bound to. Kinds other than 0 to
 * 2 fall to the notification case.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.adapters.ContentAdapter2;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class ItemClickListener implements View.OnClickListener {

    public final Object holder;
    public final int kind;

    public ItemClickListener(RecyclerView.ViewHolder o, int kind) {
        this.kind = kind;
        this.holder = o;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                NewProductAdapter.ContentMapHolder mapHolder = (NewProductAdapter.ContentMapHolder) holder;
                // Input type 0 keeps the keyboard closed, and the selected type comes from the row
                // view's tag.
                mapHolder.input.setInputType(0);
                mapHolder.listener.onItemSelected((NewContent.ContentType) mapHolder.itemView.getTag());
                break;
            }
            case 1: {
                ContentAdapter2.ContentHolder contentHolder = (ContentAdapter2.ContentHolder) holder;
                ContentAdapter2 adapter = (ContentAdapter2) contentHolder.getBindingAdapter();
                // The item is read at click time rather than captured at bind time, so the row
                // opens whatever item currently sits at its absolute position, with 8 passed as
                // the second argument.
                ContentActivity.open(adapter.contents.get(contentHolder.getAbsoluteAdapterPosition()), 8,
                        contentHolder.itemView.getContext());
                break;
            }
            case 2: {
                EventsAdapter.EventHolder eventHolder = (EventsAdapter.EventHolder) holder;
                EventsAdapter adapter = (EventsAdapter) eventHolder.getBindingAdapter();
                // Uses the same lookup as the content row, with 1 as the second argument to open.
                ContentActivity.open(adapter.contents.get(eventHolder.getAbsoluteAdapterPosition()), 1,
                        eventHolder.itemView.getContext());
                break;
            }
            default: {
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) holder;
                NotificationsAdapter adapter = (NotificationsAdapter) notificationsHolder.getBindingAdapter();
                // A negative binding position (NO_POSITION, -1) means the row is no longer bound,
                // so the click is dropped instead of indexing the list.
                if (notificationsHolder.getBindingAdapterPosition() < 0) break;
                Notification notification = adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());
                String url = notification.getContentId().getUrl();
                // Marks the notification read and refreshes only its row before opening the URL,
                // so the list shows it as read on return.
                notification.setRead(true);
                adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                ContentActivity.openUrl(url, 9, v.getContext());
                break;
            }
        }
    }
}
