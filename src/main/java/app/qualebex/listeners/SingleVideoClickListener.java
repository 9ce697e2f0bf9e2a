/*
 * On click, plays the block's video full screen in VideoFullscreenActivity. When there is no video
 * it opens the item's article in NestedWebViewActivity instead.
 */
package app.qualebex.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.SingleVideoFragment;

public final class SingleVideoClickListener implements View.OnClickListener {

    public final SingleVideoFragment fragment;
    public final ContentVideo video;
    public final BlockItemNews item;

    public SingleVideoClickListener(SingleVideoFragment fragment, ContentVideo video, BlockItemNews item) {
        this.fragment = fragment;
        this.video = video;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SingleVideoFragment fragment = this.fragment;
        ContentVideo video = this.video;
        BlockItemNews item = this.item;
        // Only this branch reads item; it uses the clicked view's context, while the video branch
        // uses the fragment's activity.
        if (video == null) {
            NestedWebViewActivity.launch(item.getArticleUri(), view.getContext());
            return;
        }

        // The HD URL is passed under the extra key videoPath, and the activity is started through
        // the fragment, so the fragment must be attached.
        Intent newInstance = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
        newInstance.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
        fragment.startActivity(newInstance);
    }
}
