/*
 * Shows the channel explorer: a list of channels under an optional parent channel, with
 * pull-to-refresh and a search toolbar. onCreateView reads the parent from the arguments.
 * onViewCreated sets up the adapter's clicks, asks for the parent's channels and, on success,
 * hands the list to loadLatestItems. That method requests the items of a built "latest" channel
 * and passes both results to FeaturedBlocksResponse. Two ChannelCtrl instances are used: a local
 * one for the channel list and refresh, and the channelCtrl field for the latest items. At top
 * level a search submit opens the content search; inside a parent channel it is ignored.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ChannelsTouchListener;
import app.callbacks.FeaturedBlocksResponse;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import handlers.ChannelsRefreshListener;

public class ChannelsFragment extends CoreFragment {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recycler;
    public ChannelCtrl channelCtrl;
    public ChannelsAdapter adapter;
    public CNToolbar toolbar;

    /**
     * Null at top level. It decides the search hint, the minimum search length and whether submits
     * do anything.
     */
    public Channel parentChannel;
    public View progressContainer;
    public SwipeRefreshLayout swipeRefresh;

    public static ChannelsFragment newInstance() {
        return new ChannelsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channels, container, false);

        swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
        recycler = v.findViewById(R.id.fragment_channel_recycler);
        progressContainer = v.findViewById(R.id.progress_container);

        toolbar = CNToolbar.build(getActivity(), v);

        channelCtrl = new ChannelCtrl(this);

        // The key is checked first, so a missing parent leaves the field null and the top-level
        // list is requested.
        if (getArguments() != null && getArguments().keySet().contains("fragment.channel.parent")) {
            parentChannel = getArguments().getParcelable("fragment.channel.parent");
        }

        progressContainer.setOnTouchListener(new ChannelsTouchListener(this));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        UXCam.tagScreenName("EXPLORER");

        // The cast requires the application object to be a MainAppLauncher.
        if (getContext() != null) {
            ((MainAppLauncher) getContext().getApplicationContext())
                    .getAnalytics()
                    .trackScreen("EXPLORER");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ChannelsAdapter();

        adapter.setOnChannelClickListener(new ChannelsAdapter.OnChannelClickListener() {
            @Override
            public void onBlockChannelClick(@NonNull Channel channel) {
                if (getContext() != null) {
                    // Builds a content URL from the fixed API base and the channel id, then opens
                    // it in ContentActivity with 0 as its second argument.
                    String url = ContentCtrl.getContentUrl("https://www.news-portal.example/~shared/do/api/mobile-app/",
                            channel.getId());

                    ContentActivity.openUrl(url, 0, getContext());
                }
            }

            @Override
            public void onChannelClick(@NonNull Channel channel) {

                // Only a MainActivity host can open a channel. In any other host the click does
                // nothing.
                if (getActivity() instanceof MainActivity) {

                    ((MainActivity) getActivity()).openChannel(channel);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(adapter);

        // A separate controller from channelCtrl. This one fetches the channel list and is also
        // given to the refresh listener.
        ChannelCtrl ctrl = new ChannelCtrl(this);
        // onError hides the progress container and stops the refresh spinner. onSuccess does
        // neither here and leaves both to the code it hands off to.
        progressContainer.setVisibility(View.VISIBLE);
        ctrl.getChannels(parentChannel, new CoreController.ParsedResponse<List<Channel>>() {
            @Override
            public void onError(String error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                }
                progressContainer.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<Channel> success) {
                // With no adapter or a null list, nothing further happens for this response.
                if (adapter != null && success != null) {
                    loadLatestItems(ChannelsFragment.this, success);
                }
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        swipeRefresh.setOnRefreshListener(new ChannelsRefreshListener(this, ctrl));

        if (parentChannel == null) {
            // A one-character minimum is set only at top level. Inside a parent channel the
            // toolbar keeps its own default.
            toolbar.setMinSearchLength(1);
        }

        int hintText = parentChannel == null ? R.string.search_news : R.string.search_a_channel;

        toolbar.enableStikySearch(hintText).setOnSearchListener(new CNToolbar.OnSearchListener() {
            @Override
            public void onSubmit(String value) {
                // Inside a parent channel a submit is ignored, and the typed value stays in the
                // field.
                if (parentChannel != null) {
                    return;
                }

                SearchContentsActivity.start(value, getContext());

                // After the search screen is started, the field is cleared and search mode ends so
                // the explorer returns to its normal state.
                toolbar.setSearchValue("");
                toolbar.endSearch();
            }
        });
    }

    public static void loadLatestItems(ChannelsFragment fragment, List<Channel> success) {
        // Load the items of the latest channel.
        Channel latest = new Channel("https://www.news-portal.example/~shared/do/api/mobile-app/",
                Channel.ChannelTypes.LATEST_CHANNEL, fragment.getContext());

        fragment.channelCtrl.getItemsByPage(latest, new FeaturedBlocksResponse(fragment, success));
    }
}
