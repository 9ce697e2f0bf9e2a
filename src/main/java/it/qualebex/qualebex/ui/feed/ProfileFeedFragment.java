/*
 * Shows one author's activity list on a profile screen. Arguments read in onCreateView give the
 * author id and whether the profile is the user's own; onViewCreated then builds the adapter and
 * requests the activity with ProfileFeedLoadListener as callback. loadItems stores a list and
 * fetches each item's reactions one after another; each call starts a new chain id, and
 * chainListener drops responses tagged with an older id, so a new load supersedes the previous
 * chain. An empty result is reported through eventListener.
 */
package it.qualebex.qualebex.ui.feed;

import android.os.Bundle;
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.ProfileFeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import org.json.JSONException;

import java.util.List;

import profile.ProfileSwipeRefreshCallback;

public class ProfileFeedFragment extends CoreFragment {

  public interface ProfileFeedEvent {
    void onEmptyProfile();
  }

  public RecyclerView recyclerView;
  public ProgressBar progress;
  public SwipeRefreshLayout swipeRefresh;
  public ProfileFeedAdapter adapter;

  public List<FeedModel> items;
  public final int[] currentIndex = {0};
  public String authorId;
  public boolean personalProfile;

  public FeedCtrl feedCtrl;
  public FeedDialogViewCtrl dialogViewCtrl;

  /**
   * Null when built by the no-arg constructor; both load listeners call it without a check when
   * the list is empty.
   */
  public final ProfileFeedEvent eventListener;

  public ProfileFeedFragment(ProfileFeedEvent eventListener) {
    this.eventListener = eventListener;
  }

  /**
   * For the fragment manager, which rebuilds the fragment after a turn or a restore;
   * PublicProfileFragment then puts an instance with its listener in this one's place.
   */
  public ProfileFeedFragment() {
    this(null);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_profile_feed, container, false);

    //Get recycler
    swipeRefresh = v.findViewById(R.id.feed_swipe_refresh);
    recyclerView = v.findViewById(R.id.fragment_feed_recycler);

    // Arguments must be read here, before onViewCreated uses personalProfile for the adapter and
    // authorId for the request.
    if (getArguments() != null) {
      authorId = getArguments().getString("comment-author-id");
      personalProfile = getArguments().getBoolean("personal-profile-key");
    }

    //get dialog view ctrl
    dialogViewCtrl = new FeedDialogViewCtrl(getActivity());
    //Get recycler
    recyclerView = v.findViewById(R.id.fragment_feed_recycler);
    //Progress bar
    progress = v.findViewById(R.id.progress);

    return v;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    feedCtrl = new FeedCtrl(this);

    // get context night mode state
    int currentMode = getResources().getConfiguration().uiMode;
    // Only the exact uiMode values 32 and 33 count as night mode.
    boolean nightMode = currentMode == 32 || currentMode == 33;

    //Adapter
    adapter = new ProfileFeedAdapter(personalProfile, nightMode);
    adapter.setHasStableIds(true);

    //Set on item click listener
    adapter.setOnProfileFeedClickListener(dialogViewCtrl.onFeedClickListener);

    //set adapter to recycler
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    //Swipe refresh
    swipeRefresh.setColorSchemeResources(R.color.light_blue);
    swipeRefresh.setOnRefreshListener(new ProfileSwipeRefreshCallback(this));

    //Show progress and load the user activity
    progress.setVisibility(View.VISIBLE);
    // Progress is shown before the request; ProfileFeedLoadListener hides it on success or error.
    feedCtrl.getUserActivity(authorId, new ProfileFeedLoadListener(this));
  }

  //Adapter callback methods
  public void onFeedItemRemove(String itemId) {
    adapter.onFeedItemRemove(itemId);
  }

  public void onUpdateItemLike(String itemId, boolean like, int likeCount) {
    adapter.updateLike(itemId, like, likeCount);
  }

  public void onUpdateItemComment(String itemId, int commentCount) {
    adapter.updateComment(itemId, commentCount);
  }

  /**
   * Same one-at-a-time chain as the main feed, except the end of the list simply stops; each next
   * request is wrapped by chainListener with the current chainId.
   */
  public final CoreResponseListener<FeedModel> reactionListener = new CoreResponseListener<FeedModel>() {
    @Override
    public void onSuccess(FeedModel response) {
      if (response == null) {
        return;
      }
      if (currentIndex[0] > items.size() - 1) {
        return;
      }
      adapter.setData(response);
      adapter.notifyItemChanged(currentIndex[0]);
      if (currentIndex[0] + 1 > items.size() - 1) {
        return;
      }
      currentIndex[0]++;
      feedCtrl.getProfileItemsReaction(items.get(currentIndex[0]), chainListener(chainId));
    }

    @Override
    public void onError(VolleyError volleyError) {
      Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
      progress.setVisibility(View.GONE);
    }
  };

  /**
   * Starts at 0 and is incremented by each loadItems call, so the first chain is 1.
   */
  private int chainId;

  /**
   * Forwards to reactionListener only while chain still equals chainId. Example: a first load runs
   * chain 1; a refresh calls loadItems and chainId becomes 2, so late responses captured with 1
   * are dropped.
   */
  private CoreResponseListener<FeedModel> chainListener(final int chain) {
    return new CoreResponseListener<FeedModel>() {
      @Override
      public void onSuccess(FeedModel response) throws JSONException {
        if (chain == chainId) {
          reactionListener.onSuccess(response);
        }
      }

      @Override
      public void onError(VolleyError volleyError) {
        if (chain == chainId) {
          reactionListener.onError(volleyError);
        }
      }
    };
  }

  public static void loadItems(ProfileFeedFragment fragment, List<FeedModel> items) {
    fragment.items = items;
    fragment.currentIndex[0] = 0;
    // Bumped before the first request so any response still arriving for the previous list is
    // ignored.
    fragment.chainId++;
    // items must be non-empty; both load listeners check for an empty list before calling.
    fragment.feedCtrl.getProfileItemsReaction(fragment.items.get(fragment.currentIndex[0]), fragment.chainListener(fragment.chainId));
    // With a single item, progress is hidden without waiting for its response.
    if (fragment.currentIndex[0] == fragment.items.size() - 1) {
      fragment.progress.setVisibility(View.GONE);
    }
  }
}
