/*
 * Runnable that builds a BlockFragment for one block into the adapter's preload container, which
 * it finds through the pager's root view. It reads the adapter's blocks, fragments, fragment
 * manager and advert flag when run, not when built.
 */
package callbacks;

import android.view.View;

import it.qualebex.qualebex.ui.adapters.BlockAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

/**
 * Preloads the block at position: a copy of its fragment is built in the hidden preload container,
 * so its content is loaded before the pager reaches it. Each preload replaces the previous one.
 */
public final class BlockPreloadTask implements Runnable {
    public final BlockAdapter adapter;
    public final int position;

    public BlockPreloadTask(BlockAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        View container = adapter.pager.getRootView().findViewById(adapter.preloadContainerId);
        // Stops if the container is not in this view tree, if a fragment for this position already
        // exists, if the position is past the last block, or if the fragment manager has saved its
        // state, when a transaction could not run.
        if (container == null || adapter.fragments.get(position) != null || position >= adapter.blocks.size()
                || adapter.fragmentManager.isStateSaved()) {
            return;
        }
        // The copy is only there to load; it is never seen.
        container.setVisibility(View.INVISIBLE);
        BlockFragment fragment = BlockFragment.getInstance(adapter.blocks.get(position), adapter.withAdverts);
        // Replace leaves at most one fragment in the preload container, so a new preload throws
        // out the previous copy.
        adapter.fragmentManager.beginTransaction()
                .replace(adapter.preloadContainerId, fragment)
                .commitAllowingStateLoss();
    }
}
