/*
 * Handles the parsed channel list for a ChannelsFragment. On success it stops the pull-to-refresh
 * state and passes the list to ChannelsFragment.loadLatestItems. On error it shows a toast and
 * clears the loading indicators.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Decorate channel data structure and show on screen
 */
public class ChannelsLoadResponse implements CoreController.ParsedResponse {

    public final ChannelsFragment fragment;

    public ChannelsLoadResponse(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        List newsList = (List) response;

        if (fragment.adapter == null || newsList == null) {
            return;
        }

        fragment.swipeRefresh.setRefreshing(false);
        fragment.swipeRefresh.setVisibility(View.GONE);
        ChannelsFragment.loadLatestItems(fragment, newsList);
    }

    @Override
    public void onError(String message) {
        // The toast needs a context, which is null when the fragment is detached. The progress
        // view and refresh state are reset either way.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        }
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
