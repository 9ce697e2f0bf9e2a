/*
 * Placeholder block that covers its empty layout's root view with a shimmering skeleton. It uses
 * the dark skeleton layout when hosted in a ChannelActivity whose channel is named exactly
 * "video", and the light one otherwise. The skeleton is hidden again when the view is destroyed.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.activities.ChannelActivity;

public class SkeletonBlock extends BlockFragment {
    public ViewSkeletonScreen skeletonScreen;

    @Override
    public int getLayoutResource() {
        return R.layout.empty;
    }

    @Override
    public void bind(Block block) {
        int layoutRes;
        // This name match is case-sensitive, unlike the case-ignoring check in
        // SingleVideoFragment.onShow.
        if (getActivity() instanceof ChannelActivity
                && "video".equals(((ChannelActivity) getActivity()).getChannel().getName())) {
            layoutRes = R.layout.fragment_block_skeleton_dark;
        } else {
            layoutRes = R.layout.fragment_block_skeleton;
        }

        if (getView() != null) {
            skeletonScreen = Skeleton.bind((View) getView().findViewById(R.id.root))
                    .load(layoutRes)
                    .angle(0)
                    .duration(1500)
                    .color(R.color.shimmerColor)
                    .show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when bind never ran or ran without a view.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }
}
