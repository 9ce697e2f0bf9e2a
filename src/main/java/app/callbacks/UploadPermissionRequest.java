/*
 * Permission request that acts once the permissions result arrives. A denial opens the
 * storage-permission dialog, whose confirm button opens a system application-details settings
 * page; a grant shows a loading dialog and resolves the URI in the stored activity result's intent
 * in the background, handing the outcome to VideoUriResolvedCallback together with this request
 * and the dialog.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

public class UploadPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;
    public final ActivityResult result;

    @Override
    public void onPermissionsResult(boolean granted) {
        if (!granted) {
            fragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.anconatoday")));
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // Without a view there is no context for the progress dialog, so a grant arriving
            // after the view is gone does nothing.
            if (fragment.getView() != null) {
                ProgressDialog progress = ProgressDialog.show(fragment.getView().getContext(), "",
                        fragment.getView().getContext().getString(R.string.loading), true);

                progress.show();
                UriResolver rslv = new UriResolver(fragment.getContext(), new VideoUriResolvedCallback(this, progress));
                // The URI is read from the stored result's intent, which must be non-null here; it
                // is passed with the flag true.
                rslv.execute(new UriResolver.UriContent(true, result.getData().getData()));
            }
        }
    }

    public UploadPermissionRequest(UploadFragment fragment, String[] permissions, ActivityResult result) {
        super(permissions);
        this.fragment = fragment;
        this.result = result;
    }
}
