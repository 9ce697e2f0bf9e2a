/*
 * Receives the list fetched for the new-type upload screen and loads it into that fragment's
 * adapter, hiding the progress container when done. On failure it hides progress and shows a
 * generic server-error toast.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.network.CoreController;

import java.util.List;

public class NewTypeListResponse implements CoreController.ParsedResponse {

    public final NewTypeUploadFragment newTypeFragment;

    public NewTypeListResponse(NewTypeUploadFragment fragment) {
        newTypeFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        List inboxList = (List) data;

        // The list is applied only while the fragment is added and not detached, so a reply that
        // arrives after the screen closes changes nothing.
        if (newTypeFragment.isAdded() && !newTypeFragment.isDetached()) {
            newTypeFragment.adapter.setData(inboxList);
            newTypeFragment.adapter.notifyDataSetChanged();
            newTypeFragment.progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Progress is hidden before the attached check, so the view is reset even when no toast
        // can be shown.
        newTypeFragment.progressContainer.setVisibility(View.GONE);
        if (!newTypeFragment.isAdded() || newTypeFragment.isDetached()) return;
        Toast.makeText(newTypeFragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
