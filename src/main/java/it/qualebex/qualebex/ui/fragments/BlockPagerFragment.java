/*
 * Shows the home feed as a vertical pager of blocks that loads more pages on demand. reload
 * empties the adapter, shows the skeleton and progress view, and posts a delayed runnable after
 * 500 ms. The adapter's loadPages posts a NextHomePageLoader after the same delay. homeResponse
 * handles a Home result: it hides the loading views, prefetches likes, filters blocks through the
 * impressions controller, appends them, decides whether more pages follow, sends history and
 * counts the page. reload touches views and the adapter, so it only works once onViewCreated has
 * built them.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.HistoryCtrl;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.DelayedActionRunnable;
import listeners.NextHomePageLoader;

public class BlockPagerFragment extends CoreFragment {

    public static final int INITIAL_PAGE = 0;

    public LoadMoreBlockAdapter adapter;
    public HomeBlockCtrl homeBlockCtrl;
    public HistoryCtrl historyCtrl;
    public CNVerticalViewPager viewPager;
    public View retryLayout;
    public View progressView;
    public ViewSkeletonScreen skeletonScreen;
    public QualeBexAnalytics analytics;
    public ImpressionsViewCtrl impressionsCtrl;
    public @Nullable LikesViewCtrl likesViewCtrl;

    /**
     * Counts successful responses since the last reload, which sets it back to 0.
     */
    public int loadedPages;

    public final CoreController.ParsedResponse<Home> homeResponse = new CoreController.ParsedResponse<Home>() {
        @Override
        public void onError(String error) {
            // Replaces the loading state with the retry layout. Tapping retry calls reload.
            skeletonScreen.hide();
            progressView.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Home success) {

            skeletonScreen.hide();
            progressView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // Likes are fetched for the unfiltered blocks, before the impressions controller
            // processes the list.
            BlockPagerFragment.this.setLikesPagerData(success.blocks);

            List<Block> blocks = impressionsCtrl.readAndCleanBlocksImpressions(success.blocks, 0);

            BlockPagerFragment.this.adapter.addBlocks(blocks);

            // The first response always enables load-more. After that, more is loaded while the
            // pages already counted are fewer than success.getPages(). With 3 pages, the checks
            // see 0, 1 and 2 (true) and then 3 (false).
            adapter.hasToLoadMore(loadedPages == 0 || loadedPages < success.getPages());

            historyCtrl.sendHistory(null);

            // Incremented last so the load-more check above sees the count from before this
            // response.
            loadedPages++;
        }
    };

    public BlockPagerFragment() {
    }

    /**
     * The adapter is reset to a new empty list before the loading views are shown. The request
     * itself starts 500 ms later from the posted runnable.
     */
    public final void reload() {

        this.adapter.setBlocks(new ArrayList<Block>());

        loadedPages = 0;
        progressView.setVisibility(View.VISIBLE);
        skeletonScreen.show();
        retryLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        viewPager.postDelayed(new DelayedActionRunnable(BlockPagerFragment.this, 1), 500);
    }

    public static BlockPagerFragment getInstance() {
        BlockPagerFragment fragment = new BlockPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Returns true only when the pager existed and was past the first item. It plays the top-down
     * animation and then jumps to item 0 without smooth scrolling.
     */
    public boolean gotoFirstItem() {

        if (viewPager != null && viewPager.getCurrentItem() > 0) {

            viewPager.startAnimation(AnimUtils.topDown(getActivity(), 300, 0));

            viewPager.setCurrentItem(0, false);

            return true;
        }

        return false;
    }

    public boolean isNotEmpty() {
        // Needs the adapter, which exists only after onViewCreated.
        return adapter.getCount() != 0;
    }

    public boolean isScrollEnabled() {
        // Reports true while no pager has been created yet.
        return this.viewPager != null ? this.viewPager.isTouchEnabled() : true;
    }

    public void setScrollEnabled(boolean enabled) {

        if (this.viewPager != null) {

            this.viewPager.setTouchEnabled(enabled);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.homeBlockCtrl = new HomeBlockCtrl(this);

        this.historyCtrl = new HistoryCtrl(BlockPagerFragment.this);
        this.analytics = QualeBexAnalytics.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_block_pager, container, false);

        View layout = v.findViewById(R.id.rootLayout);
        viewPager = v.findViewById(R.id.fragment_block_viewpager);
        retryLayout = v.findViewById(R.id.retry_layout);

        FrameLayout impressionsContainer = v.findViewById(R.id.block_impression);

        impressionsCtrl = new ImpressionsViewCtrl(impressionsContainer);

        ImageView iv = v.findViewById(R.id.headline_logo);

        ImageLoader.load(APICtrl.getDomainLogo(), iv);

        // The likes controller is taken only from hosts that implement LikesContainer. Otherwise
        // it stays null, and setLikesPagerData does nothing.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer) {

            this.likesViewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        }

        // The skeleton shows at once on creation. Both outcomes of homeResponse hide it.
        skeletonScreen = Skeleton.bind((View) layout.findViewById(R.id.progress_skeleton))
                .load(R.layout.fragment_block_headline_skeleton)
                .angle(0)
                .duration(1500)
                .color(R.color.shimmerColor)
                .show();

        progressView = v.findViewById(R.id.progress);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the controller fetched again from the activity. The non-null field stands for the
        // activity being a LikesContainer, so the cast is guarded.
        if (getActivity() != null && this.likesViewCtrl != null) {
            ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        analytics.trackScreen(getActivity(), "Home Page");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new LoadMoreBlockAdapter(getChildFragmentManager(), viewPager, false) {
            @Override
            public void loadPages(int pageNumber) {
                BlockPagerFragment.this.viewPager.postDelayed(
                        new NextHomePageLoader(BlockPagerFragment.this, 1), 500);
            }

            @Override
            public void onPageScrolled(int pageNumber) {
                super.onPageScrolled(pageNumber);
                QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(getContext().getApplicationContext());
                QualeBexSession session = QualeBexSession.getInstance(getContext().getApplicationContext());
                // Load-more placeholder pages are neither tracked nor given impressions. The
                // scroll event reports a 1-based position, for example page index 0 is reported as
                // 1.
                if (!BlockPagerFragment.this.adapter.isLoadMore(pageNumber)) {
                    analytics.trackHomeScrolled(session.getUser(), pageNumber + 1);
                    BlockPagerFragment.this.impressionsCtrl.loadImpression(pageNumber);
                }
            }
        };

        adapter.setPreloadContainer(R.id.fragment_preload);

        this.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BlockPagerFragment.this.reload();
            }
        });

        // Runs last so the adapter and retry listener exist before the first load begins.
        reload();
    }

    /**
     * Flattens every news item of every block into one ContentId list and fetches likes for all of
     * them in a single call.
     */
    private void setLikesPagerData(List<Block> blocks) {

        if (this.likesViewCtrl == null) {
            return;
        }

        ArrayList<ContentId> items = new ArrayList<>();

        // Prepare likes.
        for (Block block : blocks) {
            for( BlockItemNews item : block.getNewsItems() ) {
                items.add(new ContentId( item ));
            }
        }

        this.likesViewCtrl.fetchAll(items);
    }

}
