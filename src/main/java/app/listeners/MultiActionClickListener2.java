/*
 * Routes clicks from unrelated screens through one listener, using the construction-time action
 * code to pick a branch and casting target to the matching type. Branches lock a form field and
 * report its content type, dismiss dialogs, open fixed web pages through ACTION_VIEW intents, send
 * a comment, focus the bio field, and save editorial dislike preferences. Any code other than 0 to
 * 6 is treated as a walkthrough dialog dismissal.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import likedislike.EditorialPrefsSaveResponse;

import java.util.List;

public final class MultiActionClickListener2 implements View.OnClickListener {
    public final Object target;
    public final int action;

    public MultiActionClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                NewDiscussionAdapter.ContentFormHolder holder = ((NewDiscussionAdapter.ContentFormHolder) target);

                // Lock EditText
                holder.inputField.setInputType(0);

                holder.listener.onItemSelected((NewContent.ContentType)holder.itemView.getTag());
                break;
            case 1:
                ((AlertDialog) target).dismiss();
                break;
            case 2:
                SupportActivity activity0 = ((SupportActivity) target);

                // The intent names no package, so whichever app handles VIEW for this URI opens
                // the page.
                activity0.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.news-portal.example/faq/applicazione")));
                break;
            case 3:
                CommentsFragment fragment0 = ((CommentsFragment) target);
                // The text is read from the edit field at click time, and an empty field is still
                // passed to sendComment.
                fragment0.sendComment(fragment0.commentEdit.getText().toString());
                break;
            case 4:
                SettingsFragment fragment1 = ((SettingsFragment) target);
                fragment1.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://news-portal.example/privacy-applicazioni")));
                break;
            case 5:
                UserProfileFragment fragment2 = ((UserProfileFragment) target);

                // If field is enabled
                if (fragment2.bioInput.isEnabled()) {
                    // Request focus
                    fragment2.bioInput.requestFocus();

                    // Open keyboard
                    fragment2.showKeyboard();
                }
                break;
            case 6:
                EditorialPrefsActivity activity1 = ((EditorialPrefsActivity) target);

                // If adapter is available
                if (activity1.adapter != null) {
                    // Track action
                    activity1.analytics.trackPreferences(true);

                    // If there is no disliked items
                    if (activity1.adapter.getSelectedDislike().size() == 0) {
                        // Store options count
                        activity1.preferencesCtrl.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();

                        // Close activity
                        activity1.finish();
                    } else {
                        // Retrieve dislikes
                        List<Dislike> items = activity1.adapter.getSelectedDislike();

                        // Show progress dialog
                        activity1.showProgress(true);

                        // Save data
                        activity1.dislikeCtrl.enableDislikePrefs(items, new EditorialPrefsSaveResponse(activity1));
                    }
                }
                break;
            default:
                WalkthroughDialog dialog = ((WalkthroughDialog) target);

                // Dismiss dialog
                dialog.dismiss();

                // The listener is a static field on WalkthroughDialog, copied into a local so the
                // null check and the call use the same reference.
                WalkthroughDialog.WalkthroughDialogEvent listener = WalkthroughDialog.listener;
                if (listener != null) {
                    // Notify event
                    listener.onDismiss();
                }
                break;
        }
    }
}
