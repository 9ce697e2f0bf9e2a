/*
 * Feeds a vertical pager with one BlockFragment per Block, creating fragments lazily in getItem
 * and caching them by position in the fragments map. The constructor attaches the adapter to the
 * pager and installs a page listener that drives the fragment hooks: onHide and onShow on
 * selection, onScrollFinished while scrolling, and onSelect once scrolling settles, with
 * currentPosition and previousPosition as shared state. Creating a fragment also posts a preload
 * task for the next position when a preload container id is set. setBlocks removes every fragment
 * the manager holds for the pager before it installs the new list.
 */
package it.qualebex.qualebex.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNTransformer;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.BlockPreloadTask;

public class BlockAdapter extends FragmentPagerAdapter {

    /**
     * setBlocks replaces this list rather than mutating it, and addBlocks appends to whichever
     * list is current, so a list passed to setBlocks is then shared with the caller.
     */
    public List<Block> blocks = new ArrayList<>();
    /**
     * Keyed by adapter position. getItem fills it and destroyItem empties it entry by entry, so it
     * holds only fragments the pager currently keeps alive.
     */
    public final Map<Integer, BlockFragment> fragments = new HashMap<>();
    public int currentPosition = 0;
    public int previousPosition = 0;
    public CNVerticalViewPager pager;

    /**
     * Zero means no preload container; getItem skips preloading while it stays zero.
     */
    @IdRes
    public int preloadContainerId = 0;
    public final FragmentManager fragmentManager;
    public final boolean withAdverts;

    public BlockAdapter(FragmentManager fm, CNVerticalViewPager pager, boolean withAdverts) {
        super(fm);
        this.fragmentManager = fm;
        this.pager = pager;
        this.withAdverts = withAdverts;
        pager.setAdapter(this);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // The transformer changes only when position 0 holds a HeadlineFragment: the
                // custom transform applies while leaving the first page and is removed for later
                // pages.
                if (fragments.get(0) instanceof HeadlineFragment) {
                    if (position == 0) {
                        pager.setPageTransformer(true, new CNTransformer());
                    } else {
                        pager.setPageTransformer(false, null);
                    }
                }
                // Offsets outside 0.4–0.6 mean the page sits mostly on one side, e.g. 0.7 fires
                // and 0.5 does not; this can fire many times during one drag.
                if (positionOffset > 0.6f || positionOffset < 0.4f) {
                    final BlockFragment fragment = fragments.get(currentPosition);
                    if (fragment != null) fragment.onScrollFinished();
                }
            }

            @Override
            public void onPageSelected(final int position) {
                // The previously current fragment is told it is hidden before currentPosition
                // moves.
                if (fragments.get(currentPosition) != null) fragments.get(currentPosition).onHide();
                currentPosition = position;
                final BlockFragment fragment = fragments.get(position);
                if (fragment != null) {
                    fragment.onShow();
                    // Sensibility is 0 for advert pages and 1 otherwise.
                    pager.setSensibility(fragment instanceof AdvertFragment ? 0 : 1);
                }
                // Hook for subclasses, called after the new page's fragment has been shown.
                BlockAdapter.this.onPageScrolled(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    final BlockFragment fragment = fragments.get(currentPosition);
                    // previousPosition is updated on every state change, not only idle ones, so
                    // onSelect gets the settled page and the page that was current at the previous
                    // state change.
                    if (fragment != null) fragment.onSelect(currentPosition, previousPosition);
                }
                previousPosition = currentPosition;
            }
        });
    }

    // Called after a page has been selected; subclasses may react to it.
    public void onPageScrolled(int position) { }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A fragment is created only for an in-range position without a cached one; out-of-range
        // positions fall through to an empty Fragment below.
        if (fragments.get(position) == null && position >= 0 && position < blocks.size()) {
            final BlockFragment fragment = BlockFragment.getInstance(blocks.get(position), withAdverts);
            fragments.put(position, fragment);
            // preload.
            int pos = position + 1;
            // Posting defers preloading of the following block until after the pager's current
            // pass, e.g. creating position 3 schedules position 4.
            if (preloadContainerId != 0 && pos >= 0 && pos < blocks.size()) pager.post(new BlockPreloadTask(this, pos));
        }

        final Fragment fragment = fragments.get(position);
        return fragment != null ? fragment : new Fragment();
    }

    public void setPreloadContainer(@IdRes int preloadContainerId) {
        this.preloadContainerId = preloadContainerId;
    }

    public Context getContext() {
        return this.pager.getContext();
    }

    public void setBlocks(List<Block> blocks) {
        // Empties the adapter and notifies so the pager drops its pages, then synchronously
        // removes every fragment whose id matches the pager's, so no stale fragment is reattached
        // when positions are reused; only then is the new list installed and notified.
        this.blocks = new ArrayList<>();
        fragments.clear();
        notifyDataSetChanged();
        fragmentManager.executePendingTransactions();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getId() == pager.getId()) ft.remove(fragment);
        }
        ft.commitNowAllowingStateLoss();
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Cached fragments keep their place and anything else is reported as gone, so after
        // setBlocks clears the map the pager destroys and re-requests every page.
        return fragments.containsValue(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public void addBlocks(List<Block> newBlocks) {
        blocks.addAll(newBlocks);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The map entry is dropped first so getItem builds a fresh fragment if this position
        // returns.
        fragments.remove(position);
        Fragment fragment = (Fragment) object;
        FragmentManager fm = fragment.getFragmentManager();
        // The fragment is removed through its own manager, allowing state loss; when it has no
        // manager the base class destroys it instead.
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        } else super.destroyItem(container, position, object);
    }
}
