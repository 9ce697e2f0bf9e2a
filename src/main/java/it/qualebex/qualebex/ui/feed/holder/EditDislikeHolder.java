/*
 * Row holder for the ignore/dislike list, built on the item_ignore layout. It has two bind paths.
 * The User bind only sets the name and the two button listeners. The DislikeAdapter.DislikeRow
 * bind also shows a fixed avatar for rows whose domain equals APICtrl.TODAY_DOMAIN.
 * setIgnoreVisibility switches which button container shows, and the public selected flag is
 * neither read nor written in this class.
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
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.ViewHelper;

import app.clicklisteners.ChannelDislikeClickListener;
import app.clicklisteners.ChannelNotificationClickListener;
import app.clicklisteners.ContentClickListener;
import app.clicklisteners.ProfileClickListener;

public class EditDislikeHolder extends RecyclerView.ViewHolder
{
  public final EditFollowSearchAdapter.OnFollowClickListener clickListener;

  public final View pictureContainer;
  public final QualeBexTextView titleText;
  public final LinearLayout notIgnoreContainer;
  public final LinearLayout ignoreContainer;
  public final AppCompatImageView profilePicture;
  public final QualeBexTextView placeholderName;
  public final ImageView placeholderImage;
  public final AppCompatImageView placeholderEmptyImage;

  public boolean selected;

  public EditDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener clickListener)
  {
    super(ViewHelper.inflate(parent, R.layout.item_ignore, parent, false));
    this.clickListener = clickListener;

    // Views are looked up once here and reused for every item this holder binds.
    pictureContainer = itemView.findViewById(R.id.item_ignore_profile_picture_container);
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
    // This bind leaves the picture views alone, so they keep whatever state the layout or an
    // earlier bind left.
    titleText.setText(user.getName());
    notIgnoreContainer.setOnClickListener(new ProfileClickListener(this, user, 2));
    ignoreContainer.setOnClickListener(new ChannelNotificationClickListener(this, user, 2));
  }

  public void bind(final DislikeAdapter.DislikeRow user)
  {
    titleText.setText(user.getTitle());
    pictureContainer.setVisibility(View.GONE);
    // Visibility ends up VISIBLE only when the dislike's domain matches TODAY_DOMAIN ignoring
    // case, and GONE otherwise. getDislike() and getDomain() must be non-null, or equalsIgnoreCase
    // throws.
    pictureContainer.setVisibility(user.getDislike().getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN) ? View.VISIBLE : View.GONE);

    if (user.getDislike().getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN))
    {
      // The image is masked with placeholder_mask_40, and profilePicture is cast to
      // ImageViewWithMask, so the layout must declare that view type there.
      ImageLoader.loadUrlWithMask("https://media.example/~shared/images/v2015/avatars/today.png",
              profilePicture.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profilePicture, new ImageLoader.ImageLoadListener()
              {
                @Override
                public void onError()
                {
                  // On failure the name placeholder is shown with empty text beside the empty
                  // placeholder image. The picture is made INVISIBLE, so it still takes up its
                  // space.
                  placeholderName.setText("");
                  profilePicture.setVisibility(View.INVISIBLE);
                  placeholderEmptyImage.setVisibility(View.VISIBLE);
                  placeholderImage.setVisibility(View.GONE);
                  placeholderName.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess()
                {
                  // On success the picture is shown and the name placeholder hidden; both
                  // placeholder images keep their earlier visibility.
                  profilePicture.setVisibility(View.VISIBLE);
                  placeholderName.setVisibility(View.GONE);
                }
              });
    }

    // Each bind installs new listeners tied to this row's DislikeRow, replacing the ones from the
    // previous item.
    notIgnoreContainer.setOnClickListener(new ContentClickListener(this, user, 2));
    ignoreContainer.setOnClickListener(new ChannelDislikeClickListener(this, user, 1));
  }

  /**
   * true shows the not-ignore button and hides the ignore one, and false does the reverse.
   * INVISIBLE keeps both buttons' space, so the row layout does not shift.
   */
  public final void setIgnoreVisibility(boolean visibility)
  {
    notIgnoreContainer.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    ignoreContainer.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
  }
}
