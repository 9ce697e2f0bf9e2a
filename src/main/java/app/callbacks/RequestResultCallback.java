/*
 * Completion callback for a batch of core requests. Once all of them finish, it reads the
 * filter-group request's result. It stores the result on the activity, fetches the content
 * fragment and resets the filters. It then swaps the progress view for the result view with a
 * short fade. Failure is judged by a null result alone.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.FilteredFragmentSwapListener;
import it.qualebex.network.MultipleCoreRequests;

/**
 * The filter groups of a filtered listing have loaded: the default filters are chosen, the result
 * area fades in and the list fragment takes it. Without groups the screen closes.
 */
public final class RequestResultCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final FilteredActivity activity;
    public final MultipleCoreRequests.CtrlRequest<FiltersGroup> request;
    public final int kind;

    public RequestResultCallback(FilteredActivity activity, MultipleCoreRequests.CtrlRequest<FiltersGroup> request, int kind) {
        this.activity = activity;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void onAllFinished(boolean error) {
        // An activity that is already finishing gets no toast, state change or view update.
        if (activity.isFinishing()) {
            return;
        }
        FiltersGroup group = request.getResult();
        // A null group shows the loading error and closes the screen, instead of showing an empty
        // listing.
        if (group == null) {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        // The group is stored on the activity before getContentFragment and resetFiler run on that
        // same activity.
        activity.filtersGroup = group;
        activity.contentFragment = activity.getContentFragment();
        activity.resetFiler();

        // The result area fades in, and the list fragment takes it once the fade ends.
        activity.progressView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.VISIBLE);
        // A 200 ms fade from fully transparent to fully opaque.
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        fadeIn.setAnimationListener(new FilteredFragmentSwapListener(activity));
        activity.resultView.startAnimation(fadeIn);
    }
}
