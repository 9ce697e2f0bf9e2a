/*
 * Handles the first load of a profile's activity: an empty list hides progress, stops the refresh
 * spinner and tells the fragment's event listener; otherwise the items go to
 * ProfileFeedFragment.loadItems. Progress is hidden after every success, and on error alongside a
 * toast.
 */
package it.qualebex.qualebex.ui.feed;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProfileFeedLoadListener implements CoreController.ParsedResponse {

  public final ProfileFeedFragment fragment;

  public ProfileFeedLoadListener(ProfileFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(String error) {
    Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    fragment.progress.setVisibility(View.GONE);
  }

  @Override
  public void onSuccess(Object response) {
    List<FeedModel> items = (List<FeedModel>) response;
    if (items.isEmpty()) {
      fragment.progress.setVisibility(View.GONE);
      fragment.swipeRefresh.setRefreshing(false);
      // eventListener must be set for an empty result.
      fragment.eventListener.onEmptyProfile();
    } else {
      ProfileFeedFragment.loadItems(fragment, items);
    }
    fragment.progress.setVisibility(View.GONE);
  }
}
