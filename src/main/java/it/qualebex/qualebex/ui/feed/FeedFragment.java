/*
 * Shows the logged-in user's news feed as a paged vertical list and keeps it in step with the
 * session. loadFeed first makes sure a subscription option is known, then asks the server whether
 * the welcome screen is due; if it is not, it requests one page of news with FeedRefreshListener
 * as the callback. loadItems stores a page of items and fetches each item's reactions one at a
 * time through reactionListener. The loading flag blocks overlapping requests and is cleared at
 * the end of the reaction chain or on an error. Scrolling to the bottom advances page, and
 * onResume restarts from page 1 when a refresh, upload or wizard flag is set.
 */
package it.qualebex.qualebex.ui.feed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import swipe.SwipeRefreshCallback;

import app.listeners.ActionClickListener;
import app.listeners.DispatchClickListener;
import listeners.PageClickListener;
import app.listeners.EventClickListener;
import app.listeners.FeedClickListener;
import app.listeners.NavigationClickListener;

import app.ui.listeners.ClickDispatcher;

import feed.callbacks.FeedRefreshListener;
import feed.callbacks.FeedSubscriptionOptionListener;
import feed.callbacks.FeedTouchListener;

import tasks.ReplyFocusRunnable;

public class FeedFragment extends CoreFragment {

  /**
   * Shared by all instances: set when the feed wizard is opened, so the next resume clears loading
   * and reloads page 1, then reset to false.
   */
  public static boolean needWizard;

  public View toolbarHide;

  public RecyclerView recyclerView;
  public QualeBexTextView toolbarDesc;
  public QualeBexTextView currentPageText;
  public ProgressBar progress;
  public FloatingActionButton fab;
  public View progressContainer;
  public View signInContainer;
  public View followContainer;
  public View onboardContainer;

  public QualeBexSession session;
  public FeedCtrl feedCtrl;
  public FeedDialogViewCtrl dialogViewCtrl;
  public FeedAdapter adapter;

  public SwipeRefreshLayout swipeRefresh;

  /**
   * handler and pendingTask are assigned together in onPause, so handler is non-null whenever
   * onResume finds pendingTask set.
   */
  public Handler handler;
  public Runnable pendingTask;

  /**
   * Starts at 1; the scroll listener increments it before each further page request and onResume
   * sets it back to 1 before a full reload.
   */
  public int page = 1; //current page

  /**
   * A value of 2 or more makes onResume reload from page 1; it is reset to 0 on every logged-in
   * resume inside MainActivity.
   */
  public int resumeCount = 0;

  public List<FeedModel> items;
  /**
   * Position in items of the item whose reaction request is in flight; loadItems sets it to 0 and
   * reactionListener advances it.
   */
  public final int[] currentIndex = {0};

  public SubscriptionOption subscriptionOption;

  /**
   * While true, loadFeed returns early and the scroll listener requests no further page.
   */
  public boolean loading;
  /**
   * When true the scroll listener stops asking for further pages, and setIsFromUpload no longer
   * flags a reload.
   */
  public boolean exhausted;
  /**
   * Either flag makes the next logged-in onResume in MainActivity reload from page 1; both are
   * cleared once that reload has been started.
   */
  public boolean uploadPending;
  public boolean refreshPending;

  /**
   * Only looks up views and wires click and touch listeners; controllers, adapter and data loading
   * are set up in onViewCreated.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    /* On inflate */
    View v = inflater.inflate(R.layout.fragment_feed, container, false);

    /* Get view */
    toolbarHide = v.findViewById(R.id.feed_toolbar_hide);
    toolbarDesc = v.findViewById(R.id.feed_toolbar_desc);
    swipeRefresh = v.findViewById(R.id.feed_swipe_refresh);
    recyclerView = v.findViewById(R.id.fragment_feed_recycler);
    fab = v.findViewById(R.id.toolbar_fab_btn);
    currentPageText = v.findViewById(R.id.current_page_text);
    progress = v.findViewById(R.id.progress);
    progressContainer = v.findViewById(R.id.progress_container);
    signInContainer = v.findViewById(R.id.feed_sign_in_container);
    followContainer = v.findViewById(R.id.feed_follow_container);
    onboardContainer = v.findViewById(R.id.feed_onboard_container);
    recyclerView = v.findViewById(R.id.fragment_feed_recycler);

    /* Set click listeners */
    signInContainer.findViewById(R.id.sign_up_phone_confirm_btn_container).setOnClickListener(new FeedClickListener(this, 3));
    followContainer.findViewById(R.id.feed_follow_confirm_btn_container).setOnClickListener(new EventClickListener(this, 3));
    onboardContainer.findViewById(R.id.feed_onboard_confirm_btn_container).setOnClickListener(new ActionClickListener(this, 3));
    QualeBexTextView toolbarTitle = v.findViewById(R.id.feed_toolbar_title);
    toolbarTitle.setOnClickListener(new DispatchClickListener(this, 4));
    toolbarDesc.setOnClickListener(new ClickDispatcher(toolbarTitle, 3));

    toolbarHide.setOnTouchListener(new FeedTouchListener(this));

    //Analytics
    UXCam.tagScreenName("FEED");
    ((MainAppLauncher) v.getContext().getApplicationContext()).getAnalytics().trackScreen("FEED");

    return v;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    /* Init */
    dialogViewCtrl = new FeedDialogViewCtrl(getActivity());
    dialogViewCtrl.setViewBackground(progressContainer);
    feedCtrl = new FeedCtrl(this);
    session = QualeBexSession.getInstance(getContext());
    // The stored subscription option is read only when a context exists; otherwise it stays null
    // and loadFeed rereads it later.
    if (getContext() != null){
      subscriptionOption = session.getSubscriptionOptions(getContext());
    }

    // get context night mode state
    int currentMode = getResources().getConfiguration().uiMode;
    // The whole uiMode value is compared, so only exactly 32 or 33 counts as night mode; any other
    // combination of mode bits gives false.
    boolean nightMode = currentMode == 32 || currentMode == 33;

    /* Set up adapter */
    adapter = new FeedAdapter(nightMode);
    adapter.setHasStableIds(true);

    adapter.setOnFeedClickListener(dialogViewCtrl.onFeedClickListener);

    //init recycler
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    //set adapter
    recyclerView.setAdapter(adapter);
    //on scroll to end of list load next page
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls never trigger paging; only scrolling down onto the last position does.
        if (dy < 0) {
          return;
        }
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 rows, reaching position 19 makes isLastItem true, page goes from 1 to 2
        // and loadFeed is called.
        boolean isLastItem = (lastItem == layoutManager.getItemCount() - 1);

        // Load more if we have reached the end of the list
        if (isLastItem) {
          // Repeated scroll events at the bottom during a load return here, so page is incremented
          // only once per load.
          if (loading || exhausted) {
            return;
          }
          page++;
          loadFeed();
        }
      }
    });

    //Swipe refresh
    swipeRefresh.setColorSchemeResources(R.color.light_blue);
    swipeRefresh.setOnRefreshListener(new SwipeRefreshCallback(this));

    currentPageText.setOnClickListener(new PageClickListener(this, 3));
    fab.setOnClickListener(new NavigationClickListener(this, 2));

    // Logged-out users get no request here; onResume shows the sign-in container instead.
    if (session.isLoggedIn()) {
      loadFeed();
    }
  }

  public void scrollToTop() {
    if (recyclerView != null) {
      recyclerView.smoothScrollToPosition(0);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (session.isLoggedIn()) {
      // The runnable is run at once on the calling thread, not posted; pendingTask keeps the
      // reference that onResume passes to removeCallbacks.
      handler = new Handler();
      pendingTask = new ReplyFocusRunnable(this, 3);
      pendingTask.run();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    //Analytics
    UXCam.tagScreenName("FEED");
    UXCam.setUserProperty("logged", session.isLoggedIn() ? "true" : "false");
    /* Update UI */
    signInContainer.setVisibility(session.isLoggedIn() ? View.GONE : View.VISIBLE);
    if (session.isLoggedIn() && getActivity() instanceof MainActivity) {
      toolbarHide.setVisibility(View.GONE);
      //check if the refresh is needed
      if (refreshPending || uploadPending || resumeCount >= 2 || needWizard) {
        page = 1; //reset page
        adapter.clearData();
        // loading is cleared only in the wizard case: the welcome branch of loadFeed leaves it
        // true before opening the wizard, and without this reset the reload would return early.
        if (needWizard) {
          //Reset
          loading = false;
          setIsNeedWizard(false);
        }
        loadFeed();
        // The pending flags are cleared only after loadFeed has been called.
        refreshPending = false;
        uploadPending = false;
        updateToolbarTitle();
        if (pendingTask != null)
          handler.removeCallbacks(pendingTask);
      }
      // Reset on every logged-in resume in MainActivity, whether or not a reload happened; other
      // hosts keep the count.
      resumeCount = 0; //reset counter
    } else {
      toolbarHide.setVisibility(View.VISIBLE);
    }
  }

  //Adapter callback methods
  public void onFeedItemRemove(String itemId) {
    adapter.onFeedItemRemove(itemId);
  }

  public void onFeedBlockUser(String userId) {
    adapter.onFeedBlockUser(userId);
  }

  public void onUpdateItemLike(String itemId, boolean like, int likeCount) {
    adapter.updateLike(itemId, like, likeCount);
  }

  public void onUpdateItemComment(String itemId, int commentCount) {
    adapter.updateComment(itemId, commentCount);
  }

  /**
   * Fetches reactions one item at a time: each success stores the result in the adapter, refreshes
   * that row and requests the next item with this same listener. Example: with 3 items, successes
   * at index 0 and 1 request items 1 and 2; the success at index 2 finds 3 > 2 and ends the chain.
   */
  public final CoreResponseListener<FeedModel> reactionListener = new CoreResponseListener<FeedModel>() {
    @Override
    public void onSuccess(FeedModel response) {
      // A null response stops the chain here without touching loading or the progress views.
      if (response == null) {
        return;
      }
      if (currentIndex[0] > items.size() - 1) {
        return;
      }
      adapter.setData(response);
      adapter.notifyItemChanged(currentIndex[0]);
      // Last item reached, so the page load is complete: loading is cleared and every progress
      // indicator hidden.
      if (currentIndex[0] + 1 > items.size() - 1) {
        loading = false;
        progressContainer.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        return;
      }
      currentIndex[0]++;
      feedCtrl.getItemsReaction(items.get(currentIndex[0]), this);
    }

    @Override
    public void onError(VolleyError volleyError) {
      // Any failure abandons the remaining items and clears loading so a later scroll or refresh
      // can start again.
      loading = false;
      progressContainer.setVisibility(View.GONE);
      progress.setVisibility(View.GONE);
      swipeRefresh.setRefreshing(false);
    }
  };

  /**
   * Store the loaded items and fetch their reactions one by one, starting from the first
   *
   */
  public static void loadItems(FeedFragment fragment, List<FeedModel> items) {
    fragment.items = items;
    fragment.currentIndex[0] = 0;
    // items must be non-empty, because the first element is read before any size check.
    fragment.feedCtrl.getItemsReaction(items.get(fragment.currentIndex[0]), fragment.reactionListener);
    // For a single-item list the chain ends with this first request, so progress is hidden now;
    // the success handler later finds index 1 past the end and hides it again.
    if (fragment.currentIndex[0] == items.size() - 1) {
      fragment.loading = false;
      fragment.progressContainer.setVisibility(View.GONE);
      fragment.progress.setVisibility(View.GONE);
      fragment.swipeRefresh.setRefreshing(false);
    }
    //Track the loaded page
    if (fragment.getContext() != null) {
      ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics()
          .trackEvent(4, 13, String.valueOf(fragment.page));
    }
  }

  /**
   * Fetch the news feed
   *
   */
  public final void loadFeed() {
    //Get current subscription choice, or else get subscription option from server
    if (getContext() != null && subscriptionOption == null && session.getSubscriptionOptions(getContext()) == null) {
      // With neither an in-memory nor a stored option, the options are fetched from the server and
      // this call ends without setting loading; without a context the check is skipped and loading
      // continues.
      feedCtrl.getSubscriptionOptions(new FeedSubscriptionOptionListener(this));
      return;
    }
    // Reread from the session on every call, so a changed stored option is picked up.
    subscriptionOption = session.getSubscriptionOptions(getContext());
    //Add the subscription to toolbar title
    updateToolbarTitle();
    //Check if we can load next page
    if (this.loading) {
      return;
    }
    //Update loading state and set progress
    loading = true;
    // Only the first page shows the full-screen progress; later pages use the swipe spinner set in
    // the welcome callback.
    if (this.page == 1) {
      progressContainer.setVisibility(View.VISIBLE);
      progress.setVisibility(View.VISIBLE);
    }

    //Check whether the welcome screen has to be shown before the feed
    feedCtrl.getSubscriptionWelcome(new CoreResponseListener<Boolean>() {
      @Override
      public void onSuccess(Boolean response) {
        // response is unboxed, so it must be non-null; false means no welcome screen, so progress
        // is reset and the news request starts for the current page.
        if (!response) {
          //Update progress
          loading = false;
          progressContainer.setVisibility(View.GONE);
          progress.setVisibility(View.GONE);
          swipeRefresh.setRefreshing(false);
          //Hide onboard screen
          onboardContainer.setVisibility(View.GONE);
          //Check if we can load next page
          if (!loading) {
            //Update loading state and set progress
            loading = true;
            if (page == 1) {
              progressContainer.setVisibility(View.VISIBLE);
              progress.setVisibility(View.VISIBLE);
            } else {
              swipeRefresh.setRefreshing(true);
            }
            //Call news API
            feedCtrl.getSubscriptionNews(page,
                getContext() != null && subscriptionOption != null ? subscriptionOption.getName() : "", new FeedRefreshListener(FeedFragment.this));
          }
          //Run walkthrough step
          FeatureDiscovery.onFeedWalkthroughStep((MainActivity) getActivity(), fab, toolbarDesc);
        } else {
          // loading stays true on this path, so further loads are blocked until onResume clears it
          // in the wizard case.
          onboardContainer.setVisibility(View.VISIBLE);
          //Run wizard every first Start if needed
          if (session.isLoggedIn() && !MainAppLauncher.isShowFeedWizard()) {
            // The flag on MainAppLauncher is set before opening, so later calls skip the wizard
            // while it stays set.
            MainAppLauncher.setShowFeedWizard(true);
            setIsNeedWizard(true);
            FeedWizardActivity.open(getContext());
          }
        }
      }

      @Override
      public void onError(VolleyError volleyError) {
        // On error a toast is shown, every progress indicator hidden and loading cleared so a
        // later call can retry.
        Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        loading = false;

        //Update progress
        progressContainer.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
      }
    });
  }

  //Update the toolbar title with selected subscription
  public final void updateToolbarTitle() {
    if (getContext() != null) {
      // Update toolbar
      SpannableStringBuilder sb = new SpannableStringBuilder();

      //Create toolbar header spannable text
      Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Oblique.otf");
      SpannableString headerStr = new SpannableString(getString(R.string.edit_zone_toolbar_title));
      CustomTypefaceSpan headerTypeSpan = new CustomTypefaceSpan(font);
      headerStr.setSpan(headerTypeSpan, 0, headerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      UnderlineSpan headerUnd = new UnderlineSpan();
      headerStr.setSpan(headerUnd, 0, headerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      String desc;

      if (getContext() != null && subscriptionOption != null) {
        desc = subscriptionOption.getLabel();
        //If subscription label is null or empty replace it with the user old zone
        if (desc == null || desc.isEmpty()) {
          desc = session.getUser().getZone().replaceAll(" ", "");
        }
      } else {
        //Use user's old zone as a description subscription
        desc = session.getUser().getZone().replaceAll(" ", "");
      }
      //Zone + edit label
      sb.append(desc).append(" ").append(headerStr);

      toolbarDesc.setText(sb);
    }
  }

  public void setIsFromUpload() {
    //Update upload flag state
    if (this.page > 1 && !exhausted) {
      this.uploadPending = true;
    }
  }

  public static void setIsNeedWizard(boolean isNeedWizard) {
    FeedFragment.needWizard = isNeedWizard;
  }
}
