/*
 * Runnable that, when run, searches the follow editor's subscriptions with the query captured at
 * construction.
 */
package app.listeners2;

import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;

public final class UserFollowTask implements Runnable {
    public final EditUserFollowActivity activity;
    public final String query;

    @Override
    public final void run() {
        EditUserFollowActivity activity = this.activity;
        String searchTerm = this.query;

        activity.searchSubscriptions(searchTerm);
    }

    public UserFollowTask(EditUserFollowActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }
}
