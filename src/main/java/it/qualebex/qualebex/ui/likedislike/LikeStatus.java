/*
 * Holds the like state of one content for every view that shows it: the current Like, a loading
 * flag and a list of listeners. Storing and notifying are separate steps: updateLike only stores,
 * and notifyListeners must be called for listeners to redraw.
 */
package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;

import java.util.ArrayList;

public class LikeStatus {

    public final ContentId content;
    public Like like;
    public boolean loading;
    public final ArrayList<Listener> listeners;

    public interface Listener {
        void onChange(LikeStatus status);
    }

    public LikeStatus(ContentId content) {
        this.content = content;
        listeners = new ArrayList<>();
    }

    public void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onChange(this);
        }
    }

    public void addListener(Listener listener) {
        // Duplicates are ignored, so each listener is called once per notify.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Accepts null, which clears the like, or a Like whose id equals this content; any other Like
     * is rejected with false and the stored one stays.
     */
    public boolean updateLike(Like like) {
        if (like == null || like.getId().equals(content)) {
            this.like = like;
            return true;
        }
        return false;
    }

    public ContentId getContent() {
        return content;
    }

    public Like getLike() {
        return like;
    }

    /**
     * A stored Like counts only if it is enabled.
     */
    public boolean haveLike() {
        return like != null && like.isEnabled();
    }

    public boolean isLoading() {
        return loading;
    }

    public void removeListener(Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
