/*
 * View.OnClickListener that picks one of nine actions by kind and applies it to the stored target,
 * cast to the type that action expects. Kinds 0 to 7 are explicit and any other value takes the
 * default branch, which returns a picked location to the calling activity. Several branches only
 * forward the click: to an image, to a row's itemView, or to another listener built here. A target
 * whose type does not match its kind fails the cast with ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks.AvatarDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.FilePicker;

/**
 * Click listener whose action is selected by {@code kind}.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object; each branch casts it, so the caller must pair it with the right kind.
     */
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewEventAdapter.ContentMapHolder contentMapHolder = (NewEventAdapter.ContentMapHolder) this.target;
                // Switches the holder from map view to form view, then clears the stored value and
                // resets the form with empty strings and a null third argument.
                contentMapHolder.formContainer.setVisibility(View.VISIBLE);
                contentMapHolder.mapContainer.setVisibility(View.GONE);
                contentMapHolder.formButton.setVisibility(View.VISIBLE);
                contentMapHolder.content.setValue("");
                contentMapHolder.setFormEdit("", "", null);
                return;
            case 1:
                ContactUserActivity contactUserActivity = (ContactUserActivity) this.target;
                // Focus moves to the message field before the keyboard is shown, so the keyboard
                // opens onto that field.
                contactUserActivity.messageField.requestFocus();
                contactUserActivity.keyboardUtil.showKeyboard();
                return;
            case 2:
                AppCompatImageView appCompatImageView = (AppCompatImageView) this.target;
                // A hidden or gone image does not forward the click.
                if (appCompatImageView.getVisibility() == View.VISIBLE) {
                    appCompatImageView.callOnClick();
                    return;
                }
                return;
            case 3:
                CommentHolder commentHolder = (CommentHolder) this.target;
                // Passes the comment from the row's tag, the like button and the holder's absolute
                // adapter position to the listener.
                commentHolder.listener.onLikeClick((Comment) commentHolder.itemView.getTag(), commentHolder.likeButton, commentHolder.getAbsoluteAdapterPosition());
                return;
            case 4:
                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) this.target;
                feedProfileHolder.itemView.callOnClick();
                return;
            case 5:
                NewDiscussionUploadFragment newDiscussionUploadFragment = (NewDiscussionUploadFragment) this.target;
                // Both rows are unchecked first, and selectedRow is then checked again through the
                // alias taken above; reversing that order would leave nothing checked.
                newDiscussionUploadFragment.selectionIndex.set(1);
                UserRowView selectedTag = newDiscussionUploadFragment.selectedRow;
                newDiscussionUploadFragment.unselectedRow.setRadioChecked(false);
                newDiscussionUploadFragment.selectedRow.setRadioChecked(false);
                selectedTag.setRadioChecked(true);
                return;
            case 6:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                settingsFragment.openPublicProfile();
                return;
            case 7:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                // The file picker is created lazily on first use and reused on later clicks.
                if (userProfileFragment.filePicker == null) {
                    userProfileFragment.filePicker = new FilePicker((ProfileActivity) userProfileFragment.getActivity(), userProfileFragment);
                }
                // Four items in this order; the dialog reports the chosen item's index, 0 to 3, to
                // AvatarDialogClickListener with kind 1.
                CharSequence[] charSequenceArr = {userProfileFragment.getString(R.string.choose_avatar), userProfileFragment.getString(R.string.take_photo), userProfileFragment.getString(R.string.choose_photo_from_lib), userProfileFragment.getString(R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(userProfileFragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(charSequenceArr, new AvatarDialogClickListener(userProfileFragment, 1));
                builder.show();
                return;
            default:
                MapActivity mapActivity = (MapActivity) this.target;
                Intent intent = new Intent();
                // Returns the address text and the current coordinates as extras under the
                // activity.loc.picker keys.
                intent.putExtra("activity.loc.picker.address", mapActivity.addressView.getText().toString());
                intent.putExtra("activity.loc.picker.latitude", mapActivity.currentLatLng.latitude);
                intent.putExtra("activity.loc.picker.longitude", mapActivity.currentLatLng.longitude);
                // The result is set before finish so the caller receives it.
                mapActivity.setResult(Activity.RESULT_OK, intent);
                mapActivity.finish();
                return;
        }
    }
}
