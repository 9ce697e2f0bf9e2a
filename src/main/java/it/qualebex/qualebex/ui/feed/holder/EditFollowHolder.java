/*
 * Row holder for a followable feed in the edit-follow list, on the item_follow layout. bind sets
 * the title, shows the follow or unfollow button from FeedModel.isSubscribe, and records that
 * value in subscribed. It then picks an image path. With showAvatar, it loads the feed's avatar or
 * shows a text placeholder from UserUtils.getAuthorPlaceholder. Without it, TODAY_DOMAIN feeds get
 * a fixed picture and all others hide the picture container. Loader callbacks decide which
 * picture, placeholder and name views end up visible.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.ViewHelper;
import app.listeners.MultiActionClickListener;
import app.listeners.FeedItemClickListener;

import app.clicklisteners.ChannelFollowPriceClickListener;
import app.clicklisteners.ZoneFollowClickListener;

import app.comments.listeners.ItemClickListener;

public class EditFollowHolder extends RecyclerView.ViewHolder
{
  public final EditFollowSearchAdapter.OnFollowClickListener clickListener;
  /**
   * Fixed at construction, this decides which half of bind runs for every item this holder shows.
   */
  public final boolean showAvatar;

  public final View pictureContainer;
  public final QualeBexTextView titleText;
  public final LinearLayout followContainer;
  public final LinearLayout unfollowContainer;
  public final AppCompatImageView profilePicture;
  public final AppCompatImageView magazinePicture;
  public final QualeBexTextView placeholderName;
  public final ImageView magazinePlaceholderEmpty;
  public final AppCompatImageView profilePlaceholderEmpty;

  /**
   * Holds feedModel.isSubscribe() as of the last bind; nothing in this class updates it when a
   * button is tapped.
   */
  public boolean subscribed;

  public EditFollowHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener clickListener, boolean showAvatar)
  {
    super(ViewHelper.inflate(parent, R.layout.item_follow, parent, false));
    this.clickListener = clickListener;
    this.showAvatar = showAvatar;

    pictureContainer = itemView.findViewById(R.id.item_follow_profile_picture_container);
    titleText = itemView.findViewById(R.id.item_follow_title);
    followContainer = itemView.findViewById(R.id.item_follow_btn_container);
    unfollowContainer = itemView.findViewById(R.id.item_unfollow_btn_container);
    magazinePlaceholderEmpty = itemView.findViewById(R.id.item_follow_magazine_picture_placeholder_empty);
    profilePlaceholderEmpty = itemView.findViewById(R.id.item_follow_profile_picture_placeholder_empty);
    profilePicture = itemView.findViewById(R.id.item_follow_profile_picture);
    magazinePicture = itemView.findViewById(R.id.item_follow_magazine_picture);
    placeholderName = itemView.findViewById(R.id.item_follow_placeholder_name);
  }

  public void bind(final FeedModel feedModel)
  {
    titleText.setText(feedModel.getTitle());
    // For example, isSubscribe() false leads to setFollowVisibility(true), which makes follow
    // VISIBLE and unfollow GONE.
    setFollowVisibility(!feedModel.isSubscribe());

    subscribed = feedModel.isSubscribe();

    followContainer.setOnClickListener(new ChannelFollowPriceClickListener(this, feedModel, 1));
    unfollowContainer.setOnClickListener(new MultiActionClickListener(this, feedModel, 2));

    if (showAvatar)
    {
      // Only feeds flagged as having a picture start a load; the others go straight to the
      // placeholder branch below.
      if (feedModel.isHasPicture())
      {
        // The callback is an anonymous EditFollowHolderListener subclass, so this inside its click
        // listeners refers to that callback object, not to the holder.
        ImageLoader.loadUrlWithMask(feedModel.getAvatar(), profilePicture.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profilePicture, new EditFollowHolderListener(EditFollowHolder.this)
        {
          @Override
          public void onError()
          {
            // On failure, placeholder text is built from the title and shown over the empty
            // profile placeholder, which also becomes the tap target.
            final String title = UserUtils.getAuthorPlaceholder(feedModel.getTitle());
            placeholderName.setText(title);
            profilePicture.setVisibility(View.INVISIBLE);
            profilePlaceholderEmpty.setVisibility(View.VISIBLE);
            magazinePlaceholderEmpty.setVisibility(View.GONE);
            placeholderName.setVisibility(View.VISIBLE);
            profilePlaceholderEmpty.setOnClickListener(new FeedItemClickListener(this, feedModel, 2));
          }

          @Override
          public void onSuccess()
          {
            // On success the magazine picture is hidden so only the avatar shows, and the avatar
            // takes the taps.
            profilePicture.setVisibility(View.VISIBLE);
            magazinePicture.setVisibility(View.INVISIBLE);
            placeholderName.setVisibility(View.GONE);
            profilePicture.setOnClickListener(new ItemClickListener(this, feedModel, 1));
          }
        });
      }
      else
      {
        // This is the same placeholder layout as the load-failure case, but it is set at once and
        // puts a different click listener on the placeholder.
        final String title = UserUtils.getAuthorPlaceholder(feedModel.getTitle());
        placeholderName.setText(title);
        placeholderName.setVisibility(View.VISIBLE);
        profilePicture.setVisibility(View.INVISIBLE);
        profilePlaceholderEmpty.setVisibility(View.VISIBLE);
        magazinePlaceholderEmpty.setVisibility(View.GONE);
        profilePlaceholderEmpty.setOnClickListener(new ZoneFollowClickListener(this, feedModel, 2));
      }
    }
    else
    {
      // Without avatars, only TODAY_DOMAIN feeds, compared ignoring case, show a picture;
      // getDomain() must be non-null here.
      if (feedModel.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN))
      {
        // The container is made visible before the load, because a recycled row may have left it
        // GONE.
        pictureContainer.setVisibility(View.VISIBLE);

        // This load uses placeholder_mask_25 on magazinePicture, and the cast requires that view
        // to be an ImageViewWithMask.
        ImageLoader.loadUrlWithMask("https://media.example/~shared/images/v2015/avatars/today.png", magazinePicture.getContext(), R.drawable.placeholder_mask_25, (ImageViewWithMask) magazinePicture, new ImageLoader.ImageLoadListener()
        {
          @Override
          public void onError()
          {
            // On failure both pictures are hidden, and the empty profile placeholder shows with
            // blank name text.
            placeholderName.setText("");
            magazinePicture.setVisibility(View.INVISIBLE);
            profilePicture.setVisibility(View.INVISIBLE);
            profilePlaceholderEmpty.setVisibility(View.VISIBLE);
            magazinePlaceholderEmpty.setVisibility(View.GONE);
            placeholderName.setVisibility(View.VISIBLE);
          }

          @Override
          public void onSuccess()
          {
            // On success only the magazine picture shows; the profile picture and name placeholder
            // are hidden.
            magazinePicture.setVisibility(View.VISIBLE);
            profilePicture.setVisibility(View.INVISIBLE);
            placeholderName.setVisibility(View.GONE);
          }
        });
      }
      else pictureContainer.setVisibility(View.GONE);
    }
  }

  /**
   * true shows follow and removes unfollow with GONE, and false does the reverse, so only one
   * button takes up space at a time.
   */
  public final void setFollowVisibility(boolean visibility)
  {
    followContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    unfollowContainer.setVisibility(visibility ? View.GONE : View.VISIBLE);
  }
}
