/*
 * Handles the resolved path of a picked video for the upload fragment reached through
 * owner.fragment. It closes the progress dialog and rejects an unsupported file with a toast.
 * Otherwise it stores the path in videoPath and adds it to mediaList as an entry of type 1, unless
 * the list already holds such an entry, since only a single video is accepted.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

/**
 * Video resolver.
 */
public final class VideoUriResolvedCallback implements UriResolver.OnResolveEnds {
    public final UploadPermissionRequest owner;
    public final ProgressDialog progressDialog;
    public VideoUriResolvedCallback(UploadPermissionRequest owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onResolve(List it) {

        UploadPermissionRequest owner = this.owner;
        ProgressDialog progressDialog = this.progressDialog;

        progressDialog.dismiss();

        // An unsupported first entry is reported here. An empty result falls to the else branch
        // and returns there with nothing stored.
        if (!it.isEmpty() && String.valueOf(it.get(0)).equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
            Toast.makeText(owner.fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
        } else {
            List<String> video = it;
            if (video.size() == 0) {
                return;
            }

            owner.fragment.videoPath = video.get(0);
            int index = 0;
            // The loop scans mediaList for an entry of type 1. With types [0, 0] the index reaches
            // 2 and the video is added; with [0, 1] the loop stops at index 1 and shows
            // max_video_upload instead.
            while (true) {
                if (index >= owner.fragment.mediaList.size()) {
                    if (owner.fragment.videoPath.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                        Toast.makeText(owner.fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // If no video exist in the list add
                        owner.fragment.mediaList.add(new NewContentMediaAdapter.NewMedia(owner.fragment.videoPath, 1));
                        owner.fragment.uploadListener.onShowEditMedia(owner.fragment.mediaList.isEmpty());
                        break;
                    }
                } else if (owner.fragment.mediaList.get(index).type != 1) {
                    index++;
                } else {
                    // Because only one video allowed, notifying that we can't add another video
                    Toast.makeText(owner.fragment.getContext(), R.string.max_video_upload, Toast.LENGTH_LONG).show();
                    break;
                }
            }

            // Reached after both the add and the max-video toast, but not after the early returns.
            owner.fragment.mediaAdapter.notifyItemChanged(owner.fragment.mediaList.size());
        }
    }
}
