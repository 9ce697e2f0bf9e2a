/*
 * Routes a view click to one of four actions chosen by an integer code, casting the single target
 * object to the type that action expects. Code 0 starts a reply on a comments fragment. Code 1
 * opens notification settings from a settings fragment. Code 2 sends a back event to a map
 * controller's listener, and any other code opens the URL of a liked item from a likes row. The
 * target's type must match the code, or the cast throws ClassCastException at click time.
 */
package app.comments.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.profile.LikesFragment;

public final class ActionClickListener implements View.OnClickListener {

    // Selects which click action runs
    public final int action;

    /**
     * Its runtime type is fixed by the action code, as the casts in onClick show.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ScrollContentAndCommentsFragment commentsFragment = (ScrollContentAndCommentsFragment) this.target;
                commentsFragment.onReplyClick(null);
                return;
            case 1:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // getActivity() is null when the fragment is not attached, and the click is then
                // dropped instead of starting an activity without a context.
                if (settingsFragment.getActivity() != null) {
                    NotificationSettingsActivity.start(settingsFragment.getActivity());
                    return;
                }
                return;
            case 2:
                ChannelMapViewCtrl.OnActionListener actionListener = ((ChannelMapViewCtrl) this.target).listener;
                // The controller's listener may be unset, in which case the back event is dropped.
                if (actionListener != null) {
                    actionListener.onBack();
                }
                return;
            default:
                LikesFragment.LikesAdapter.LikeViewHolder likeViewHolder = (LikesFragment.LikesAdapter.LikeViewHolder) this.target;
                // The holder's absolute position indexes the adapter's status list, and that
                // item's like id supplies the URL; 10 is passed to openUrl as given.
                ContentActivity.openUrl(likeViewHolder.adapter.statuses.get(likeViewHolder.getAbsoluteAdapterPosition()).getLike().getId().getUrl(),
                        10, likeViewHolder.adapter.fragment.getContext());
                return;
        }
    }
}
