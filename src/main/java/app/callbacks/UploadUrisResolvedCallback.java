/*
 * Receives the file paths that UriResolver resolved for an upload, closes the progress dialog and
 * appends every supported path to the list passed in. It then hands that list to the fragment's
 * addMediaPaths.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

/**
 * Collects the resolved media paths and adds the supported ones to the upload
 */
public final class UploadUrisResolvedCallback implements UriResolver.OnResolveEnds {
    public final UploadFragment fragment;
    public final ProgressDialog progressDialog;
    public final List paths;
    public UploadUrisResolvedCallback(UploadFragment fragment, ProgressDialog progressDialog, List paths) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.paths = paths;
    }

    @Override
    public final void onResolve(List it) {
        UploadFragment fragment = this.fragment;
        ProgressDialog progressDialog = this.progressDialog;
        List paths = this.paths;

        progressDialog.dismiss();

        List<String> uris = (List<String>) it;

        if (uris.size() == 0) {
            return;
        }

        // Each FILE_NOT_SUPPORTED entry shows its own toast. For example, with three results of
        // which one is unsupported, two paths are added and one toast is shown.
        for (String uri : uris) {
            if (!uri.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                paths.add(uri);
            } else {
                Toast.makeText(fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
            }
        }

        // paths is the caller's list, so this check counts entries the list already held as well
        // as the ones just added.
        if (!paths.isEmpty()) {
            fragment.addMediaPaths(paths);
        }
    }
}
