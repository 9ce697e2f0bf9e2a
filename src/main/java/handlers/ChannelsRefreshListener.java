/*
 * Refresh listener for the channel list's swipe layout. Each pull asks the channel controller
 * again for the children of the fragment's current parent and gives the answer to a new
 * ChannelsLoadResponse bound to that fragment.
 */
package handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ChannelsLoadResponse;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/**
 * Pull to refresh on the channel explorer: the channels of the same parent load again.
 */
public final class ChannelsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChannelsFragment fragment;
    public final ChannelCtrl ctrl;

    public ChannelsRefreshListener(ChannelsFragment fragment, ChannelCtrl ctrl) {
        this.fragment = fragment;
        this.ctrl = ctrl;
    }

    @Override
    public final void onRefresh() {
        // parentChannel is read at pull time, so if the parent has changed since setup, the new
        // parent is the one reloaded.
        ctrl.getChannels(fragment.parentChannel, new ChannelsLoadResponse(fragment));
    }
}
