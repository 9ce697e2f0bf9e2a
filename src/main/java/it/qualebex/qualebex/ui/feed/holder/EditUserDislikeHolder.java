/*
 * Row holder for users or dislike rows in an ignore list, on the same item_ignore layout as
 * EditDislikeHolder but without its picture container. The User bind shows the name and sets the
 * ignore buttons from the ignored flag. It fills the avatar from the user's image URL or from a
 * text placeholder, and moves the tap target to match. The DislikeRow bind only sets the title and
 * button listeners. ignored must be set before bind for the buttons to reflect it.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.ViewHelper;
import app.listeners.WizardClickListener;
import app.listeners.FeedActionClickListener;

import app.clicklisteners.BottomSheetSearchClickListener;
import app.clicklisteners.CategoryClickListener;
import app.clicklisteners.BottomSheetMapClickListener;

import feed.MultiActionClickListener;

import channel.ChannelTapListener;

public class EditUserDislikeHolder extends RecyclerView.ViewHolder
{
  public final EditFollowSearchAdapter.OnFollowClickListener clickListener;

  public final QualeBexTextView titleText;
  public final LinearLayout notIgnoreContainer;
  public final LinearLayout ignoreContainer;
  public final AppCompatImageView profilePicture;
  public final QualeBexTextView placeholderName;
  public final ImageView placeholderImage;
  public final AppCompatImageView placeholderEmptyImage;

  /**
   * bind(User) reads this to pick the visible button; nothing in this class sets it, so it stays
   * false unless other code changes it.
   */
  public boolean ignored;

  public EditUserDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener clickListener)
  {
    super(ViewHelper.inflate(parent, R.layout.item_ignore, parent, false));
    this.clickListener = clickListener;

    titleText = itemView.findViewById(R.id.item_ignore_title);
    notIgnoreContainer = itemView.findViewById(R.id.tag_btn_not_ignore_container);
    ignoreContainer = itemView.findViewById(R.id.tag_btn_ignore_container);
    placeholderImage = itemView.findViewById(R.id.item_ignore_profile_picture_placeholder);
    placeholderEmptyImage = itemView.findViewById(R.id.item_ignore_profile_picture_placeholder_empty);
    profilePicture = itemView.findViewById(R.id.item_ignore_profile_picture);
    placeholderName = itemView.findViewById(R.id.item_ignore_placeholder_name);
  }

  public void bind(final User user)
  {
    titleText.setText(user.getName());
    // With ignored false, setIgnoreVisibility(true) shows the not-ignore button and hides the
    // ignore one.
    setIgnoreVisibility(!ignored);

    notIgnoreContainer.setOnClickListener(new WizardClickListener(this, user, 2));
    ignoreContainer.setOnClickListener(new FeedActionClickListener(this, user, 2));

    // A null or empty image URL skips the load and shows the placeholder at once.
    if (user.getImage() == null || user.getImage().isEmpty())
    {
      final String title = UserUtils.getAuthorPlaceholder(user.getName());
      placeholderName.setText(title);
      placeholderName.setVisibility(View.VISIBLE);
      profilePicture.setVisibility(View.INVISIBLE);
      placeholderEmptyImage.setVisibility(View.VISIBLE);
      placeholderImage.setVisibility(View.GONE);
      // The placeholder image takes the taps here, because the picture view is invisible.
      placeholderEmptyImage.setOnClickListener(new MultiActionClickListener(this, user, 0));
    }
    else
    {
      // The cast to ImageViewWithMask depends on the type of the picture view declared in the
      // layout.
      ImageLoader.loadUrlWithMask(user.getImage(), profilePicture.getContext(), R.drawable.placeholder_mask_40,
              (ImageViewWithMask) profilePicture, new ImageLoader.ImageLoadListener()
              {
                @Override
                public void onError()
                {
                  // Failure falls back to the same placeholder as the no-URL case, with a
                  // different click listener; EditUserDislikeHolder.this hands that listener the
                  // holder rather than the anonymous callback.
                  final String title = UserUtils.getAuthorPlaceholder(user.getName());
                  placeholderName.setText(title);
                  profilePicture.setVisibility(View.INVISIBLE);
                  placeholderEmptyImage.setVisibility(View.VISIBLE);
                  placeholderImage.setVisibility(View.GONE);
                  placeholderName.setVisibility(View.VISIBLE);
                  placeholderEmptyImage.setOnClickListener(new BottomSheetSearchClickListener(EditUserDislikeHolder.this, user, 2));
                }

                @Override
                public void onSuccess()
                {
                  // On success the name placeholder is hidden, while the empty placeholder image
                  // keeps its earlier visibility.
                  profilePicture.setVisibility(View.VISIBLE);
                  placeholderName.setVisibility(View.GONE);
                  profilePicture.setOnClickListener(new CategoryClickListener(EditUserDislikeHolder.this, user, 2));
                }
              });
    }
  }

  public void bind(final DislikeAdapter.DislikeRow user)
  {
    // Unlike the User bind, this path leaves button visibility and pictures untouched, so a
    // recycled row keeps their last state.
    titleText.setText(user.getTitle());
    notIgnoreContainer.setOnClickListener(new ChannelTapListener(this, user, 1));
    ignoreContainer.setOnClickListener(new BottomSheetMapClickListener(this, user, 2));
  }

  public final void setIgnoreVisibility(boolean visibility)
  {
    // INVISIBLE keeps the hidden button's space, so the row layout is the same in both states.
    notIgnoreContainer.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    ignoreContainer.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
  }
}
