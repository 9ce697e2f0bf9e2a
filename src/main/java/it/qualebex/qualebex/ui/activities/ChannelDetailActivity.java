/*
 * Lists the channels that ChannelCtrl returns for the channel passed under the CHANNEL extra.
 * onCreate titles the toolbar with that channel, attaches a ChannelDetailAdapter to a vertical
 * RecyclerView and shows the progress bar while the request runs. A non-null response hides the
 * bar and fills the adapter. Tapping a channel opens ChannelActivity for it, while block-channel
 * clicks and request errors do nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelDetailAdapter;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

public class ChannelDetailActivity extends CoreActivity {

    /**
     * Intent key shared by open and onCreate; both must use the same value for the channel to be
     * found.
     */
    public static String CHANNEL = "CHANNEL";

    public static void open(Context ctx, Channel channel) {
        Intent intent = new Intent(ctx, ChannelDetailActivity.class);
        intent.putExtra(CHANNEL, channel);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_detail);

        // getExtras is used without a check, so starting this screen without extras throws here.
        Channel channel = (Channel) getIntent().getExtras().get(CHANNEL);

        CNToolbar toolbar = CNToolbar.build(this);
        toolbar
                .setTitle(channel.getTitle(), CNToolbar.GRAVITY_CENTER)
                .showBack();

        final ChannelDetailAdapter channelAdapter = new ChannelDetailAdapter();
        channelAdapter.setOnChannelClickListener(new ChannelsAdapter.OnChannelClickListener() {
            @Override
            public void onBlockChannelClick(@NonNull Channel channel) {
            }

            @Override
            public void onChannelClick(@NonNull Channel channel) {
                // Each tapped channel starts ChannelActivity, which reads it back from its own
                // "channel" extra.
                ChannelActivity.start(channel, getContext());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        RecyclerView recyclerView = findViewById(R.id.channel_detail_recycler);
        recyclerView.setAdapter(channelAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        ChannelCtrl channelCtrl = new ChannelCtrl(ChannelDetailActivity.this);

        final ProgressBar progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        channelCtrl.getChannels(channel, new CoreController.ParsedResponse<List<Channel>>() {
            @Override
            public void onSuccess(List<Channel> response) {
                // A null response, like an error, leaves the progress bar visible and the list
                // empty.
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    channelAdapter.setData(response);
                    channelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String reason) {
            }
        });
    }
}
