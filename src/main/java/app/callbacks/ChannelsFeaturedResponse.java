/*
 * Receives the parsed featured channel list for a ChannelsFragment and swaps it into the
 * fragment's adapter, showing the list and hiding the progress view. On error it only shows a
 * loading error toast.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Shows the featured channel list once it is loaded
 */
public class ChannelsFeaturedResponse implements CoreController.ParsedResponse {

    public final ChannelsFragment fragment;

    public ChannelsFeaturedResponse(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        List channelList = (List) response;

        // A missing adapter or a null list leaves the screen untouched, including the progress
        // view and the refreshing state.
        if (fragment.adapter == null || channelList == null) {
            return;
        }
        fragment.swipeRefresh.setVisibility(View.VISIBLE);
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.adapter.setDataChannel(channelList);  // Refresh it all
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
