/*
 * On click in a video gallery, plays the video full screen in VideoFullscreenActivity, or opens
 * the item's article in NestedWebViewActivity when the video is null.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.VideoGalleryFragment;

public final class VideoGalleryClickListener implements View.OnClickListener {
    public final VideoGalleryFragment fragment;
    public final ContentVideo video;
    public final BlockItemNews item;

    public final void onClick(View view) {
        VideoGalleryFragment fragment = this.fragment;
        ContentVideo video = this.video;
        BlockItemNews item = this.item;
        // A null video is the only case that reads item; the article opens with the clicked view's
        // context.
        if (video == null) {
            NestedWebViewActivity.launch(item.getArticleUri(), view.getContext());
            return;
        }

        // The fragment's activity is the intent's context and the HD URL goes in the videoPath
        // extra, so the fragment must be attached when the click arrives.
        Intent newInstance = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
        newInstance.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
        fragment.startActivity(newInstance);
    }

    public VideoGalleryClickListener(VideoGalleryFragment fragment, ContentVideo video, BlockItemNews item) {
        this.fragment = fragment;
        this.video = video;
        this.item = item;
    }
}
