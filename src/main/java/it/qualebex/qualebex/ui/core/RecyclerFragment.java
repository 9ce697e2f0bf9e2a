/*
 * Hosts a RecyclerView in a fragment that shows exactly one of four panels at a time: a
 * full-screen progress bar, the list inside a SwipeRefreshLayout, an empty layout or an error
 * layout. onCreateView inflates the layout and initView binds the views and installs the layout
 * manager, the refresh listener and an infinite-scroll listener. onViewCreated builds the adapter
 * once through getAdapter and requests the first page through getPage. A subclass reports the
 * outcome by calling notifyAdapter, showEmpty or showError, which clear the refresh spinner and
 * the isLoading flag. That flag and the refresh state decide whether scrolling may start another
 * page load.
 */
package it.qualebex.qualebex.ui.core;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreFragment;

import app.ui.listeners.RowClickDispatcher;

/**
 * Subclasses supply the adapter and the paging call; getPage must return true only when it
 * actually started a request, because that value becomes isLoading.
 */
public abstract class RecyclerFragment extends CoreFragment {
    /**
     * Start position passed to getPage by requestFirstPage.
     */
    public static final int DEFAULT_VALUE = 0;

    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;

    public ProgressBar progressBar;
    public View bottomProgress;
    public View errorLayout;
    public View emptyLayout;
    public TextView errorMessage;
    public TextView emptyText;
    public TextView emptyTextTitle;
    public ImageView emptyTextIcon;

    public View rootView;

    /**
     * True while a page request is in flight; it blocks scroll-triggered loads until
     * setLoading(false) runs, directly or through notifyAdapter, showEmpty or showError.
     */
    public boolean isLoading = false;

    /**
     * Padding is stored here so a value set before the view exists is still applied at the end of
     * initView.
     */
    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;

    /**
     * Scratch values rewritten by the scroll listener on each downward scroll.
     */
    public int totalItemCount;
    public int visibleItemCount;
    public int firstVisiblePosition;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Last arguments given to showEmpty, kept so that onViewCreated can rebuild the empty panel
     * when a retained adapter has no items.
     */
    public String emptyTitle;
    public String emptyMessage;
    @DrawableRes
    public Integer emptyIcon;

    /*
     * GETTER AND SETTERS
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    
    /**
     * Needs bottomProgress, so it can only run after initView has bound the views.
     */
    public final void setLoading(boolean loading) {
        isLoading = loading;
        bottomProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    
    /**
     * The arguments are stored before the detached check, so they are kept even when nothing can
     * be drawn; a null or empty title or message hides its TextView.
     */
    public final void showEmpty(@Nullable String emptyTitle, @Nullable String emptyMessage, @DrawableRes @Nullable Integer emptyIcon) {
        // used to init Empty Layout on app recreate from a death state
        this.emptyTitle = emptyTitle;
        this.emptyMessage = emptyMessage;
        this.emptyIcon = emptyIcon;

        if(isDetached())
            return;

        swipeRefresh.setRefreshing(false);
        setLoading(false);

        if (emptyTitle != null && !emptyTitle.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(emptyTitle);
        } else
            emptyText.setVisibility(View.GONE);

        if (emptyMessage != null && !emptyMessage.isEmpty()) {
            emptyTextTitle.setVisibility(View.VISIBLE);
            emptyTextTitle.setText(emptyMessage);
        } else
            emptyTextTitle.setVisibility(View.GONE);

        // The icon is shown only when it is non-null; after the resource is set, its drawable is
        // tinted with the onboarding title color.
        if (emptyIcon != null && this.emptyIcon != null) {
            emptyTextIcon.setVisibility(View.VISIBLE);
            emptyTextIcon.setImageResource(emptyIcon);

            Drawable drawable = emptyTextIcon.getDrawable();
            int color = ContextCompat.getColor(emptyTextIcon.getContext(), R.color.onboarding_title_text_color);

            DrawableCompat.setTint(drawable, color);
        } else
            emptyTextIcon.setVisibility(View.GONE);

        // Hides the other three panels so the empty layout is the only one visible.
        swipeRefresh.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    //CALLBACKS

    @Override
    public void onResume() {
        super.onResume();

        // The null check covers the case where no view has been bound yet, since swipeRefresh is
        // only assigned in initView.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    /*
     * LAYOUT METHODS
     */

    public void initView(View rootView) {
        // Every id looked up here must exist in the inflated layout, because later calls use these
        // views without null checks.
        this.rootView = rootView;

        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.recycler_progress);
        errorLayout = rootView.findViewById(R.id.error_layout);
        errorMessage = rootView.findViewById(R.id.error_message);
        bottomProgress = rootView.findViewById(R.id.bottom_progressbar);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyTextTitle = rootView.findViewById(R.id.empty_text_title);
        emptyTextIcon = rootView.findViewById(R.id.empty_text_icon);

        final View refreshButton = rootView.findViewById(R.id.retry_button);
        refreshButton.setOnClickListener(
                new RowClickDispatcher(this, 6));

        // The same manager instance is installed here and captured by the scroll listener below,
        // so subclasses that override getLayoutManager get a fresh one for each view.
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        swipeRefresh.setOnRefreshListener(
                    new FirstPageRefreshListener(this));

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    // handle infinite scrolling
                    
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // While a load runs, the bottom spinner stays visible only while the user
                        // scrolls down.
                        if(isLoading){
                            boolean scrollingDown = dy > 0;
                            bottomProgress.setVisibility(scrollingDown ? View.VISIBLE : View.GONE);
                        }

                        if (dy < 0)
                            // Scrolling up
                            return;

                        // Loads the next page when the last item is reached: with 5 visible
                        // children, a first visible position of 15 and 20 items in total, 5 + 15
                        // >= 20 triggers a load.
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        
                        // get current position
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // Support StaggeredGridLayoutManager
                            int[] firstVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                            // Passing null makes the staggered manager allocate the array; only
                            // the first span's position is used.
                            if (firstVisiblePositions != null
                                    && firstVisiblePositions.length > 0)
                                firstVisiblePosition = firstVisiblePositions[0];
                            
                        } else if (layoutManager instanceof GridLayoutManager) {
                            final int position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            // NO_POSITION comes back when there are no children, in which case the
                            // previous position is kept.
                            if (position != RecyclerView.NO_POSITION)
                                firstVisiblePosition = position;
                        }else if (layoutManager instanceof LinearLayoutManager) {
                            final int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            if (position != RecyclerView.NO_POSITION)
                                firstVisiblePosition = position;
                        }

                        if (visibleItemCount + firstVisiblePosition >= totalItemCount) {
                            Log.d("SCROLL_INFINITY","load page");

                            // The adapter's current item count becomes the start position of the
                            // next page, and getPage's result sets isLoading, so a request that
                            // did not start leaves loading off.
                            if(!isLoading
                                    && !swipeRefresh.isRefreshing()) {
                                //called when last element is displayed

                                setLoading(getPage(adapter.getItemCount()));
                            }
                        }
                    }
                });


        // Applies any padding stored before the view existed.
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Hook run at the start of onViewCreated, before the adapter is created or reused.
     */
    public void onCreated() {

    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // The default is a single-column vertical staggered grid; override this for other layouts.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);

        return manager;
    }

    public abstract RecyclerView.Adapter getAdapter();
    public abstract boolean getPage(int startPosition);

    /*
     * UI INTERACTION
     */

    public void showEmptyMessage(@StringRes int title, @StringRes int message, @DrawableRes @Nullable Integer emptyIcon){
        // A title of -1 means no title, so only the message is shown; any other id is resolved to
        // a string.
        if(!isAdded() || isDetached())
            return;

        final String titleText = (title == -1) ? null : getString(title);
        showEmpty(titleText, getString(message),emptyIcon);
    }

    public void showEmptyMessage(@StringRes int message){
        if(!isAdded() || isDetached())
            return;

        // A single string fills the first text slot (emptyText), and the second text and the icon
        // are hidden.
        showEmpty(getString(message), null, null);
    }

    public void showProgress() {
        // Switches to the full-screen spinner and hides the list, the error panel and the empty
        // panel.
        if (!isAdded()||isDetached())
            return;

        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showError() {
        if (!isAdded()||isDetached())
            return;

        showError(getString(R.string.error_loading));
    }

    /**
     * Stops both spinners before showing the error panel with the given text.
     */
    public void showError(String description) {
        if (!isAdded()||isDetached())
            return;

        swipeRefresh.setRefreshing(false);
        setLoading(false);

        errorMessage.setText(description);

        swipeRefresh.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the adapter and ends any loading; if the list is already visible it returns after
     * clearing the spinners, otherwise it swaps the panels to reveal the list.
     */
    public void notifyAdapter() {
        // hides progressBars

        if (rootView == null || isDetached()
                || adapter == null || !isAdded())
            return;

        adapter.notifyDataSetChanged();

        swipeRefresh.setRefreshing(false);
        setLoading(false);

        if (swipeRefresh.getVisibility() == View.VISIBLE)
            return;

        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * The arguments are ordered left, right, top, bottom, while View.setPadding takes left, top,
     * right, bottom, and the call below reorders them.
     */
    public void setRecyclerViewPadding(int left, int right, int top, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;

        if (recyclerView != null)
            recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Multiplies by screen density and rounds: 8 dp at density 2.0 gives 16 px; without a context
     * the dp value is returned unchanged.
     */
    public int dpToPx(int dp) {
        if (getContext() != null)
            return Math.round(dp * getContext().getResources().getDisplayMetrics().density);

        return dp;
    }

    /**
     * Scrolls to the top, cancels pending requests and clears isLoading before asking for position
     * 0, so the reset cannot be blocked by an earlier load.
     */
    public void requestFirstPage() {
        if(recyclerView == null ||  !isAdded() || isDetached())
            return;

        recyclerView.scrollToPosition(0);
        cancelAllRequests();
        
        //reset flags before calling
        setLoading(false);
        
        final boolean started = getPage(DEFAULT_VALUE);

        // When a request starts, the refresh spinner stays on until notifyAdapter, showEmpty or
        // showError clears it, and it blocks scroll-triggered loads meanwhile.
        swipeRefresh.setRefreshing(started);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment view must be; initView then
        // binds it.
        View rootView = inflater.inflate(R.layout.fragment_recycler, container, false);

        initView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onCreated();

        if (adapter == null) {
            adapter = getAdapter();

            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
            showProgress();

            getPage(0);
        } else {
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
            // If restored from state make the fragment start where the user left
            if (adapter.getItemCount() == 0)
                showEmpty(emptyTitle, emptyMessage, emptyIcon);
            else
                notifyAdapter();
        }
    }
}
