/*
 * Combines two parallel requests that load follow data for EditUserFollowActivity. When
 * MultipleCoreRequests reports that both have finished, the two result lists are joined, first
 * then second, and given to the search adapter, which is then told to redraw. If either result is
 * null, the screen shows a short loading-error toast and the adapter is left as it was.
 */
package app.listeners2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FollowListCallback
    implements MultipleCoreRequests.MultipleCoreRequestsResponse {

  public final EditUserFollowActivity activity;

  public final MultipleCoreRequests.CtrlRequest firstRequest;
  public final MultipleCoreRequests.CtrlRequest secondRequest;

  public FollowListCallback(
      EditUserFollowActivity activity,
      MultipleCoreRequests.CtrlRequest firstRequest,
      MultipleCoreRequests.CtrlRequest secondRequest) {
    this.activity = activity;

    this.firstRequest = firstRequest;
    this.secondRequest = secondRequest;
  }

  /**
   * The outcome depends on the two results being non-null; the success flag is not read.
   */
  @Override
  public final void onAllFinished(boolean success) {
    EditUserFollowActivity baseActivity = this.activity;
    MultipleCoreRequests.CtrlRequest first = this.firstRequest;
    MultipleCoreRequests.CtrlRequest second = this.secondRequest;
    Objects.requireNonNull(baseActivity);

    // Both results are cast to the raw List type without a check, so the element type is not
    // verified here.
    if (first.getResult() != null && second.getResult() != null) {
      List[] itemsArray = new List[]{
          ((List) first.getResult()),
          ((List) second.getResult())
      };

      // Example: results [a, b] and [c] give [a, b, c], and duplicates are kept.
      ArrayList items = new ArrayList<>();
      for (int i = 0; i < 2; i++) {
        items.addAll(itemsArray[i]);
      }
      EditFollowSearchAdapter adapter = baseActivity.searchAdapter;

      // If the adapter does not exist yet, the merged list is dropped and nothing changes on
      // screen.
      if (adapter != null) {
        adapter.setFollowData(items);
        baseActivity.searchAdapter.notifyDataSetChanged();
      }
    } else {
      Toast.makeText(baseActivity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
  }
}
