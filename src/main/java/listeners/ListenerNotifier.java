/*
 * Runs one event against a snapshot of listener holders. For each holder whose d flag is false, it
 * may record the event id in b, sets c, then invokes the event on a.
 */
package listeners;

import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers an event to every listener holder that has not been released.
 */
public final class ListenerNotifier implements Runnable {
    public final CopyOnWriteArraySet listeners;
    public final int eventId;
    public final ListenerSet.Event event;

    @Override
    public final void run() {
        CopyOnWriteArraySet listeners = this.listeners;
        int eventId = this.eventId;
        ListenerSet.Event event = this.event;
        // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed during an
        // invoke do not change this pass.
        for (ListenerSet.a_2 holder : (CopyOnWriteArraySet<ListenerSet.a_2>) listeners) {
            if (!holder.d) {
                // An id of -1 records nothing in b, but the event is still invoked.
                if (eventId != -1) {
                    holder.b.add(eventId);
                }
                holder.c = true;
                event.invoke(holder.a);
            }
        }
    }

    public ListenerNotifier(CopyOnWriteArraySet listeners, int eventId, ListenerSet.Event event) {
        this.listeners = listeners;
        this.eventId = eventId;
        this.event = event;
    }
}
