package app.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a channel for every block with news and then loads the featured list
 */
public class FeaturedBlocksResponse implements CoreController.ParsedResponse {

    public final ChannelsFragment fragment;
    public final List blocks;

    public FeaturedBlocksResponse(ChannelsFragment fragment, List blocks) {
        this.fragment = fragment;
        this.blocks = blocks;
    }

    @Override
    public void onSuccess(Object response) {
        List<Block> blocks = (List<Block>) response;
        ArrayList<BlockChannel> channelList = new ArrayList<>();

        // Add a BlockChannel for every Block that has news items
        for (Block block : blocks) {
            // Blocks without news are skipped. Only the first news item is used.
            if (block.getNewsItems().size() != 0) {
                BlockChannel blockChannel = new BlockChannel(
                        block.getNewsItems().get(0), this.blocks
                );
                channelList.add(blockChannel);
            }
        }

        // The featured list is requested only when at least one channel was built. Its reply goes
        // to ChannelsFeaturedResponse.
        if (!channelList.isEmpty()) {
            fragment.channelCtrl.getFeaturedList(fragment.parentChannel, new ChannelsFeaturedResponse(fragment));
            fragment.adapter.setData(channelList);
        } else {
            // An empty channel list is reported with the same message as a load error.
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
