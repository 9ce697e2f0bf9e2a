/*
 * Handles a click on a video gallery item: a video opens full screen in VideoFullscreenActivity,
 * and a null video falls back to the item's article in NestedWebViewActivity.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.VideoGalleryFragment;

public final class VideoGalleryItemClickListener implements View.OnClickListener {

    public final VideoGalleryFragment fragment;
    public final ContentVideo video;
    public final BlockItemNews item;

    public VideoGalleryItemClickListener(VideoGalleryFragment fragment, ContentVideo video, BlockItemNews item) {
        this.fragment = fragment;
        this.video = video;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        VideoGalleryFragment fragment = this.fragment;
        ContentVideo video = this.video;
        BlockItemNews item = this.item;
        // The fallback reads item only here and launches with the clicked view's context, so item
        // may be null whenever a video is present.
        if (video == null) {
            NestedWebViewActivity.launch(item.getArticleUri(), view.getContext());
            return;
        }

        // The HD rendition's URL is sent under the key videoPath, and the activity is started from
        // the fragment, whose activity must be available at click time.
        Intent newInstance = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
        newInstance.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
        fragment.startActivity(newInstance);
    }


}
