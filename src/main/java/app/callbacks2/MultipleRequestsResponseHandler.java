/*
 * Handles the end of a batch of grouped requests in one of two ways chosen by kind. Kind 0
 * reports, for each request, whether it returned a result. Any other kind fills a
 * UserDislikesActivity with the returned dislikes. The target and response fields hold different
 * types per kind and are cast inside onAllFinished, so the constructor arguments must match the
 * kind used.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class MultipleRequestsResponseHandler implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
	public final int kind;
	public final Object target;
	public final Object response;

	public MultipleRequestsResponseHandler(Object target, Object response, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.response = response;
	}

	@Override
	public final void onAllFinished(boolean success)
	{
		switch (this.kind) {
			case 0:
				// For kind 0, target must be a request array and response the callback; each entry
				// becomes true when its request returned data.
				MultipleCoreRequests.CtrlRequest[] targets = (MultipleCoreRequests.CtrlRequest[])target;
				CoreController.ParsedResponse callback = (CoreController.ParsedResponse)response;

				List<Boolean> results = new ArrayList<>();
				for (MultipleCoreRequests.CtrlRequest request : targets) {
					boolean isDisliked = request.getResult() != null;
					results.add(isDisliked);
				}

				callback.onSuccess(results);
				break;
			default:
				// For any other kind, target must be the activity and response the single request
				// whose result is the dislikes list.
				UserDislikesActivity activity = (UserDislikesActivity)target;
				MultipleCoreRequests.CtrlRequest request = (MultipleCoreRequests.CtrlRequest)response;

				if (request.getResult() == null) {
					// A missing result shows a short loading error toast and leaves the views
					// unchanged.
					Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
					return;
				}

				// The single result is wrapped in a one-element array and copied into a fresh
				// list, so later changes to the request's list do not reach the adapter.
				List<?>[] result = new List<?>[] {(List<?>)request.getResult()};
				List lists = new ArrayList<>();

				for (int x = 0; x < result.length; x++) {
					lists.addAll(result[x]);
				}

				// An empty result shows the empty layout instead of the list.
				if (lists.size() == 0) {
					activity.progress.setVisibility(View.GONE);
					activity.recycler.setVisibility(View.GONE);
					activity.emptyLayout.setVisibility(View.VISIBLE);
					return;
				}

				// With no adapter, the method returns before touching the views, so the progress
				// indicator stays as it was.
				if (activity.adapter == null) {
					return;
				}

				activity.progress.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.recycler.setVisibility(View.VISIBLE);

				activity.adapter.setDislikes(lists);
				break;
		}
	}
}
