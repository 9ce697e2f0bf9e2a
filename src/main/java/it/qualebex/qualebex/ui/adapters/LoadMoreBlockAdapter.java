/*
 * Adds a trailing loading page to BlockAdapter: the count is one more than the number of blocks,
 * and the extra position shows a SkeletonBlock. Reaching that page either calls the subclass's
 * loadPages or scrolls back one page, depending on the loadMore flag. When blocks change while the
 * user is on the last page, the adapter is detached and a posted runnable reattaches it with the
 * saved page.
 */
package it.qualebex.qualebex.ui.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.SkeletonBlock;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;

import java.util.List;

import callbacks.AdapterPostRunnable;

public abstract class LoadMoreBlockAdapter extends BlockAdapter {

    public boolean loadMore;

    public LoadMoreBlockAdapter(FragmentManager fm, CNVerticalViewPager pager, boolean withAdverts) {
        super(fm, pager, withAdverts);
        pager.setSaveFromParentEnabled(false);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // super.getCount() is the number of blocks, so with 5 blocks position 5 is the skeleton
        // page.
        if (position == super.getCount()) return new SkeletonBlock();
        return super.getItem(position);
    }

    @Override
    public void addBlocks(List<Block> newBlocks) {
        int currentPage = pager.getCurrentItem();
        // isLast is computed against the count before appending: with 5 blocks, both page 4 and
        // the skeleton page 5 count as last.
        boolean isLast = currentPage >= super.getCount() - 1;
        if (newBlocks.size() == 0) { // there are no other blocks, step back from the loading page
            pager.setCurrentItem(currentPage - 1, true);
            final String noMore = getContext().getString(R.string.load_more_no_more);
            if (getContext() != null) Toast.makeText(getContext(), noMore, Toast.LENGTH_LONG).show();
            return;
        }
        super.addBlocks(newBlocks);
        if (isLast) {
            // Detaching the adapter and restoring currentPage on a later post makes the pager
            // rebuild its pages around the new count.
            pager.setAdapter(null);
            pager.post(new AdapterPostRunnable(this, currentPage));
        }
    }

    @Override
    public void setBlocks(List<Block> newBlocks) {
        int currentPage = pager.getCurrentItem();
        boolean isLast = currentPage >= super.getCount() - 1;
        super.setBlocks(newBlocks);
        if (isLast) {
            pager.setAdapter(null);
            pager.post(new AdapterPostRunnable(this, currentPage));
        }
    }

    @Override
    public void onPageScrolled(int position) {
        // Runs from BlockAdapter's onPageSelected; a position equal to the block count is the
        // skeleton page.
        if (position == super.getCount()) {
            // loadPages receives the current block count.
            if (loadMore) loadPages(super.getCount());
            else pager.setCurrentItem(position - 1, true);
        }
    }

    public abstract void loadPages(int pages);

    public void hasToLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore(int position) {
        return position == super.getCount() && loadMore;
    }

    public int getNewsCount() {
        int newsCount = 0;
        for(Block block : getBlocks()) {
            // Only non-advert blocks are counted.
            if (!block.isAdvert()) newsCount++;
        }
        return newsCount;
    }
}
