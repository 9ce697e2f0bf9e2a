/*
 * Permission request that, once granted, gathers every content URI from a picker result intent and
 * resolves them in the background. A denial shows the storage-permission dialog whose confirm
 * button opens a system application-details settings page. Resolution runs through UriResolver
 * behind a loading dialog, with UploadUrisResolvedCallback receiving the fragment, the dialog and
 * a new empty list.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;
import java.util.List;

public class UploadPickResultPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;
    public final Intent intent;

    @Override
    public void onPermissionsResult(boolean result) {
        if (!result) {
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
            List<UriResolver.UriContent> uris = new ArrayList<>();
            // Multi-selection results carry ClipData with one URI per item; a single pick arrives
            // as the intent's data. ClipData wins when both are present, and if neither is set an
            // empty array is passed on.
            if (intent.getClipData() != null) {
                ClipData mClipData = intent.getClipData();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    Uri uri = item.getUri();
                    // Each entry is created with the flag false, whereas UploadPermissionRequest
                    // passes true.
                    uris.add(new UriResolver.UriContent(false, uri));
                }
            } else if (intent.getData() != null) {
                uris.add(new UriResolver.UriContent(false, intent.getData()));
            }


            // With no view the URIs are gathered but nothing is resolved and no dialog appears.
            if (fragment.getView() != null) {
                ProgressDialog progress = ProgressDialog.show(fragment.getView().getContext(), "",
                        fragment.getView().getContext().getString(R.string.loading), true);

                progress.show();
                ArrayList files = new ArrayList<>();
                UriResolver rslvr = new UriResolver(fragment.getContext(), new UploadUrisResolvedCallback(fragment, progress, files));
                rslvr.execute(uris.toArray(new UriResolver.UriContent[0]));
            }
        }
    }

    public UploadPickResultPermissionRequest(UploadFragment fragment, String[] permissions, Intent intent) {
        super(permissions);
        this.fragment = fragment;
        this.intent = intent;
    }
}
