/*
 * Loads the public profile. onAllFinished binds the author from the first request and takes the
 * follow state from the feed list of the second. The first subscribable feed becomes
 * currentFeedModel and sets followStatus to FOLLOW or UNFOLLOW, and the follow button's
 * background, text colour and label are then set from that state. onMeasure crops the given text
 * to the measured size and reports whether anything was cut off. All three fields are Object and
 * are cast inside each callback.
 */
package app.listeners2;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl.Follow;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;
import java.util.Objects;

/**
 * One class serves two callbacks, and the fields change meaning with each. onAllFinished needs
 * (PublicProfileActivity, profile request, feed request), while onMeasure needs (QualeBexTextView,
 * CharSequence, OnCroppedListener or null).
 */
public final class PublicProfileCallback
    implements MultipleCoreRequests.MultipleCoreRequestsResponse, MeasureView.OnMeasureListener {

  public final Object target;
  public final Object first;
  public final Object second;

  public PublicProfileCallback(Object target, Object first, Object second) {
    this.target = target;
    this.first = first;
    this.second = second;
  }

  /**
   * The boolean parameter is not read; each request's result is checked for null instead.
   */
  @Override
  public final void onAllFinished(boolean error) {
    PublicProfileActivity publicProfileActivity = (PublicProfileActivity) this.target;
    MultipleCoreRequests.CtrlRequest ctrlRequest = (MultipleCoreRequests.CtrlRequest) this.first;
    MultipleCoreRequests.CtrlRequest ctrlRequest2 = (MultipleCoreRequests.CtrlRequest) this.second;
    Objects.requireNonNull(publicProfileActivity);
    // A null profile result shows an error toast and finishes the activity. The progress views are
    // hidden on both paths.
    if (ctrlRequest.getResult() != null) {
      publicProfileActivity.bindAuthorProfile((CommentAuthor) ctrlRequest.getResult());
    } else {
      Toast.makeText(publicProfileActivity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
      publicProfileActivity.finish();
    }
    
    publicProfileActivity.progressContainer.setVisibility(View.GONE);
    publicProfileActivity.progressBar.setVisibility(View.GONE);

    // When the feed result is null, the follow state and the follow button are not touched.
    if (ctrlRequest2.getResult() != null) {
      // Stops at the first subscribable feed. E.g. feeds [not subscribable, subscribed,
      // unsubscribed] give FOLLOW from the second one. If no feed qualifies, followStatus keeps
      // its earlier value.
      for (FeedModel feedModel : (List<FeedModel>) ctrlRequest2.getResult()) {
        if (!feedModel.isNotSubscribable()) {
          publicProfileActivity.currentFeedModel = feedModel;
          Follow follow = Follow.UNFOLLOW;
          if (feedModel.isSubscribe()) {
            follow = Follow.FOLLOW;
          }
          publicProfileActivity.followStatus = follow;
          break;
        }
      }
      // NOT_FOLLOWABLE marks the profile as blocked and skips the follow button setup.
      if (publicProfileActivity.followStatus.equals(Follow.NOT_FOLLOWABLE)) {
        publicProfileActivity.setIsBlock(true);
        return;
      }
      Follow follow2 = publicProfileActivity.followStatus;
      Follow follow3 = Follow.FOLLOW;
      // isFollowing drives the three choices below. When following, the button gets the inverted
      // card, the unselected text colour and the unfollow label; otherwise it gets the plain card,
      // the selected colour and the follow label.
      publicProfileActivity.isFollowing = follow2.equals(follow3);
      // The sheet's menu items are built for the current follow state and handed to
      // feedSheetDialog.
      publicProfileActivity.feedItems = Feed.getUserTypeItemList(publicProfileActivity.getContext(), publicProfileActivity.followStatus.equals(follow3));
      publicProfileActivity.feedSheetDialog.setData(publicProfileActivity.feedItems);
      publicProfileActivity.followButtonContainer.setVisibility(View.VISIBLE);
      publicProfileActivity.followButtonContainer.setBackground(ContextCompat.getDrawable(publicProfileActivity.getContext(), publicProfileActivity.isFollowing ? R.drawable.card_category_inverted : R.drawable.card_category));
      publicProfileActivity.followButton.setTextColor(ContextCompat.getColor(publicProfileActivity.getContext(), publicProfileActivity.isFollowing ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
      publicProfileActivity.followButton.setText(publicProfileActivity.getString(publicProfileActivity.isFollowing ? R.string.tag_unfollow : R.string.tag_follow));
      return;
    }
  }

  @Override
  public void onMeasure(int width, int height) {
    QualeBexTextView qualeBexTextView = (QualeBexTextView) this.target;
    CharSequence charSequence = (CharSequence) this.first;
    QualeBexTextView.OnCroppedListener onCroppedListener = (QualeBexTextView.OnCroppedListener) this.second;
    CharSequence croppedText = qualeBexTextView.cropText(charSequence, width, height);
    qualeBexTextView.setText(croppedText);
    // The listener is optional. Cropping is judged by length alone: 120 characters cut to 80 gives
    // true, and equal lengths give false.
    if (onCroppedListener != null) {
      onCroppedListener.onCrop(croppedText.length() != charSequence.length(), croppedText);
    }
  }
}
