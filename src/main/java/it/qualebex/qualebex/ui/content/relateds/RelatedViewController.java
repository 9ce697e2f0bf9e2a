/*
 * Shows a horizontal list of content related to one ContentDetails item inside a host layout,
 * fetching the list once through ContentCtrl and caching it. populate runs when either the details
 * or the layout arrive and does nothing until both are set, so setDetails and bindToLayout may be
 * called in either order. Results come back through onSuccess, which always caches the list but
 * only touches views while a layout is bound.
 */
package it.qualebex.qualebex.ui.content.relateds;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;

import java.util.List;

import adapters.RelatedsAdapter;

public class RelatedViewController implements CoreController.ParsedResponse<List<ContentDetails>> {

    public final ContentCtrl contentCtrl;
    public ContentDetails details;
    /**
     * Cached fetch result; once set, populate reuses it instead of calling getRelated again,
     * including after an unbind and rebind.
     */
    public List<ContentDetails> relateds;
    public View rootView;
    public RelatedsAdapter adapter;
    public View progressView;

    public RelatedViewController(ContentCtrl contentCtrl) {
        this.contentCtrl = contentCtrl;
    }

    public void bindToLayout(View rootView) {
        this.rootView = rootView;
        populate();
    }

    public void unbindToLayout() {
        // Dropping the view references makes a late onSuccess only cache the data, because it
        // checks rootView before touching progressView and adapter.
        adapter = null;
        progressView = null;
        rootView = null;
    }

    public void setDetails(ContentDetails details) {
        this.details = details;
        populate();
    }

    public final void populate() {
        if (details != null && rootView != null) {
            boolean isLight;

            View parent = rootView.findViewById(R.id.view_relateds);

            // Falls back to the light container when the regular one is absent; the flag is passed
            // to a newly created RelatedsAdapter.
            if (isLight = parent == null) {
                parent = rootView.findViewById(R.id.view_relateds_light);
            }

            RecyclerView recycler = parent.findViewById(R.id.relateds_recycler);

            // The adapter is stored in the recycler's tag, so repeated populate calls on the same
            // view reuse it instead of installing a new one.
            if (recycler.getTag() == null) {
                recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), RecyclerView.HORIZONTAL, false));
                adapter = new RelatedsAdapter(isLight);
                recycler.setAdapter(adapter);
                recycler.setTag(adapter);
            } else {
                adapter = (RelatedsAdapter) recycler.getTag();
            }

            progressView = parent.findViewById(R.id.relateds_progress);
            progressView.setVisibility(View.VISIBLE);

            // On the first call this requests the list with this object as callback; later calls
            // replay the cached list at once through onSuccess.
            if (relateds == null) {
                contentCtrl.getRelated(details, this);
            } else {
                onSuccess(relateds);
            }
        }
    }

    @Override
    public void onSuccess(List<ContentDetails> data) {
        relateds = data;
        if (rootView != null) {
            progressView.setVisibility(View.GONE);
            adapter.contentDetailList = data;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message) {
        // Ignore
    }
}
