/*
 * Handles a reloaded profile activity list: with an adapter and a non-empty list it clears the old
 * rows and restarts the reaction chain through loadItems, while an empty list stops the spinner
 * and reports the empty profile. The swipe layout is shown after any success and hidden on error
 * with a toast.
 */
package it.qualebex.qualebex.ui.feed;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProfileFeedResponseListener implements CoreController.ParsedResponse {
  public final ProfileFeedFragment fragment;

  public ProfileFeedResponseListener(ProfileFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(String error) {
    fragment.swipeRefresh.setVisibility(View.GONE);
    Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(Object response) {
    List<FeedModel> items = (List<FeedModel>) response;
    // A null list or missing adapter skips loading but still shows the swipe layout.
    if (fragment.adapter != null && items != null) {
      if (items.isEmpty()) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.eventListener.onEmptyProfile();
      } else {
        fragment.adapter.clearData();
        ProfileFeedFragment.loadItems(fragment, items);
      }
    }
    fragment.swipeRefresh.setVisibility(View.VISIBLE);
  }
}
