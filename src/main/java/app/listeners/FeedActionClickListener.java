/*
 * Dispatches one click by the integer kind given at construction, casting target and extra per
 * branch. Kind 0 starts an upload of a chosen type, kind 1 toggles a wizard subscription and kind
 * 2 toggles ignoring a user. Kind 3 signs in by MSISDN and password, kind 4 opens an event
 * channel, and any other kind opens the public profile of a notification's sender. The two toggle
 * branches keep a boolean on the holder that is read, reported and then flipped. That flag has to
 * stay in step with what the view shows.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.callbacks.SignInResponseHandler;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.blocks.EventsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.Objects;

public final class FeedActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public FeedActionClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewTypeUploadAdapter.UploadTypeHolder holder = (NewTypeUploadAdapter.UploadTypeHolder) target;
                ContentTypeCategoryModel typeCategoryModel = (ContentTypeCategoryModel) extra;
                // The category's title and name are both passed to start the upload.
                holder.listener.uploadNewContent(typeCategoryModel.getTitle(), typeCategoryModel.getName());
                break;
            }
            case 1: {
                FeedWizardHolder wizardHolder = (FeedWizardHolder) target;
                FeedModel model = (FeedModel) extra;
                // Acts only while the unfollow container is VISIBLE. The buttons are updated
                // from the state before the toggle, then the holder flag flips.
                if (wizardHolder.unfollowContainer.getVisibility() == View.VISIBLE) {
                    wizardHolder.updateButtons(wizardHolder.subscribed);
                    FeedWizardAdapter.OnWizardClickListener wizardListener = wizardHolder.listener;
                    if (wizardListener != null) {
                        // The listener is told before the model's subscribe flag flips, so
                        // onListClick sees the state from before this click. Without a listener
                        // the model keeps its flag, but the holder flag still toggles.
                        wizardListener.onListClick(model);
                        model.setIsSubscribe(!model.isSubscribe());
                    }
                    wizardHolder.subscribed = !wizardHolder.subscribed;
                    break;
                }
                break;
            }
            case 2: {
                EditUserDislikeHolder dislikeHolder = (EditUserDislikeHolder) target;
                User user = (User) extra;
                // Acts only while the ignore container is visible. The container is updated from
                // the current flag, and the listener gets the new value, which is the inverse of
                // that flag. The flag then flips. For example, with ignored false the listener
                // receives true and the flag becomes true.
                if (dislikeHolder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    dislikeHolder.setIgnoreVisibility(dislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener clickListener = dislikeHolder.clickListener;
                    if (clickListener != null) {
                        clickListener.onUserIgnore(user, !dislikeHolder.ignored);
                    }
                    dislikeHolder.ignored = !dislikeHolder.ignored;
                    break;
                }
                break;
            }
            case 3: {
                SignInWithPasswordFragment signInWithPasswordFragment = (SignInWithPasswordFragment) target;
                AppCompatEditText passwordEdit = (AppCompatEditText) extra;
                String key = signInWithPasswordFragment.dataKey;
                // Sign-in starts only when dataKey and the password text are both non-null and
                // non-empty. Otherwise the click is dropped with no message.
                if (key != null && !key.isEmpty() && passwordEdit.getText() != null && !passwordEdit.getText().toString().isEmpty()) {
                    // dataKey is sent as the MSISDN identity.
                    String msisdn = signInWithPasswordFragment.dataKey;
                    String password = passwordEdit.getText().toString();
                    // Progress is shown and the keyboard hidden before the request starts. The
                    // result goes to SignInResponseHandler, which holds the fragment.
                    signInWithPasswordFragment.progressContainer.setVisibility(View.VISIBLE);
                    signInWithPasswordFragment.keyboardUtil.hideKeyboard();
                    UserController userController = signInWithPasswordFragment.userController;
                    userController.signInWithEmailAndPassword(userController.getSignUpType(SignUpActivity.SignUpType.MSISDN), msisdn, password, new SignInResponseHandler(signInWithPasswordFragment));
                    break;
                }
                break;
            }
            case 4: {
                EventsFragment eventsFragment = (EventsFragment) target;
                Block block = (Block) extra;
                Objects.requireNonNull(eventsFragment);
                // The block's action value decides which channel is opened.
                eventsFragment.openChannel(block.getAction());
                break;
            }
            default: {
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View rowView = (View) extra;
                Objects.requireNonNull(notificationsHolder);
                // A negative binding position means the holder is not bound to a row, such as
                // RecyclerView.NO_POSITION (-1), so the click is dropped instead of indexing the
                // list with it.
                if (notificationsHolder.getBindingAdapterPosition() < 0) break;
                // The row view supplies the Context, and the user id comes from the notification
                // at the holder's current binding position.
                PublicProfileActivity.startActivity(rowView.getContext(), notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                break;
            }
        }
    }
}
