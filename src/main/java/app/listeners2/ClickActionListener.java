/*
 * One click listener whose action depends on the kind passed with its target. Kind 0 closes a
 * ContactUserActivity, 1 opens the profile of a comment's author, and 2 opens the user list for
 * the signed-in user's zone. Any other value shows the avatar source chooser of a
 * SignUpProfileFragment. The target is held as Object and cast in each branch, so the kind and the
 * target type must agree or the cast fails.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.view.View;

import com.uxcam.UXCam;

import app.callbacks.AvatarDialogClickListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;

import java.util.Objects;

/** OnClick listeners class.
 *
 */
public final class ClickActionListener implements View.OnClickListener {

  public final Object target;
  public final int kind;

  public ClickActionListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
          // Finishes contact user activity.
          ContactUserActivity activity = (ContactUserActivity) target;
          activity.finish();
          break;
        }

      case 1: {
          // Executes a callback to open user profile relative to clicked comment author.
          CommentHolder holder = (CommentHolder) target;
          // The Comment is read from the item view's tag, so the holder must have set it when
          // binding. An author with a null or empty id is ignored and no profile click is
          // forwarded.
          Comment comment = (Comment) holder.itemView.getTag();
          CommentAuthor author = comment.getAuthor();
          if (author.getId() != null && !author.getId().isEmpty()) {
            holder.listener.onProfileClick(author);
          }
          break;
        }

      case 2: {
          // Opens the list of users from the current user's zone.
          SettingsFragment fragment = (SettingsFragment) target;
          Objects.requireNonNull(fragment);
          String zone = fragment.session.getUser().getZone();
          // The title is a fixed prefix plus the zone, e.g. zone "Roma" gives "Utenti da Roma".
          String toolbarTitle = "Utenti da " + zone;
          // The screen is tagged in UXCam even when the context is null. Analytics and the launch
          // run only with a context, because the application context is cast to MainAppLauncher.
          UXCam.tagScreenName("neighbors");
          if (fragment.getContext() != null) {
            MainAppLauncher mainAppLauncher = (MainAppLauncher) fragment.getContext().getApplicationContext();
            mainAppLauncher.getAnalytics().trackScreen("channel neighborhood");
            UsersListActivity.start(fragment.getContext(), toolbarTitle);
          }
          break;
        }

      default: {
          // Shows the chooser for the avatar picture source.
          SignUpProfileFragment fragment = (SignUpProfileFragment) target;
          // The FilePicker is created on the first click and reused afterwards. Creating it
          // requires the host activity to be a ProfileActivity.
          if (fragment.filePicker == null) {
            fragment.filePicker = new FilePicker((ProfileActivity) fragment.getActivity(), fragment);
          }

          // The dialog passes the tapped position, 0 to 3, to AvatarDialogClickListener, and the
          // positions follow this order.
          final CharSequence[] items = {
                  fragment.getString(R.string.choose_avatar),
                  fragment.getString(R.string.take_photo),
                  fragment.getString(R.string.choose_photo_from_lib),
                  fragment.getString(R.string.cancel)
          };

          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
          builder.setTitle(R.string.content_add_new_media);
          builder.setItems(items, new AvatarDialogClickListener(fragment, 0));
          builder.show();
          break;
        }
    }
  }
}
