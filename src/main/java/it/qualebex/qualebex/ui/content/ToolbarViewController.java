/*
 * Controls the content screen's toolbar. The constructor looks up the toolbar's views in the
 * activity and gives the back button a DispatchClickListener. It also hides the comments layout,
 * the share count and the comment count. setVisibility shows or removes the whole toolbar at once.
 * animateVisibility fades any view in or out over 200 ms, and updateCommentsCount refreshes the
 * comment label and number.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.DispatchClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.PrettyNumberConverter;
import it.qualebex.network.uielements.CoreActivity;

public class ToolbarViewController {

    public final CoreActivity activity;
    public final View toolbarView;
    public final View toolbarLayout;
    public final View commentsLayout;
    public final View toolbarSpace;
    public final View shareButton;

    public final View likeButton;
    public final AppCompatImageView likeImage;
    public final QualeBexTextView likeCount;
    public final TextView commentsCount;
    public final TextView shareCount;
    public final TextView commentsText;
    public String subtitle;

    public ToolbarViewController(CoreActivity activity) {
        this.activity = activity;
        toolbarView = activity.findViewById(R.id.content_toolbar);
        toolbarLayout = toolbarView.findViewById(R.id.toolbar_layout);

        likeButton = toolbarView.findViewById(R.id.like_btn);
        likeImage = toolbarView.findViewById(R.id.like_img);
        likeCount = toolbarView.findViewById(R.id.like_count);

        commentsLayout = toolbarView.findViewById(R.id.comments_layout);
        commentsCount = toolbarView.findViewById(R.id.comments_count);
        shareCount = toolbarView.findViewById(R.id.share_count);
        commentsText = toolbarView.findViewById(R.id.comments_text);
        toolbarSpace = toolbarView.findViewById(R.id.toolbar_space);

        View back = toolbarView.findViewById(R.id.content_nav_back_btn);
        back.setOnClickListener(new DispatchClickListener(this, 2));

        shareButton = toolbarView.findViewById(R.id.share);

        // These views start hidden; updateCommentsCount later shows the comment count when there
        // are comments.
        commentsLayout.setVisibility(View.GONE);
        shareCount.setVisibility(View.GONE);
        commentsCount.setVisibility(View.GONE);
    }

    public void setVisibility(boolean visible) {
        toolbarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void animateVisibility(View v, boolean visible, @Nullable AnimationEndListener endListener) {
        boolean isVisible = v.getVisibility() == View.VISIBLE;
        // Returns at once if the view is already in the requested state. Both GONE and INVISIBLE
        // count as hidden, so either kind of hidden view can be faded in.
        if (isVisible == visible) {
            return;
        }

        // The view must be visible for the fade to show; for a fade-out it is already visible.
        v.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!visible) {
                    // A faded-out view ends INVISIBLE, not GONE, so it keeps its space in the
                    // layout.
                    v.setVisibility(View.INVISIBLE);
                }

                if (endListener != null) {
                    endListener.onAnimationEnd(animation);
                }
            }
        });
        v.startAnimation(animation);
    }

    public void updateCommentsCount(int commentsCountInt) {
        // A count of 0 shows the singular "comment" label with the number hidden; any other count,
        // such as 3, shows the plural label with the formatted number.
        commentsText.setText(commentsCountInt == 0 ? R.string.comment : R.string.comments);
		commentsCount.setText(PrettyNumberConverter.format(commentsCountInt));
        commentsCount.setVisibility(commentsCountInt != 0 ? View.VISIBLE : View.GONE);
    }
}
