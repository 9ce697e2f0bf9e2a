/*
 * Routes a click to one of nine actions chosen by the integer kind fixed at construction, casting
 * the shared target to the type that kind expects. Each case either forwards the click to another
 * view or listener, or runs a screen action such as posting or updating a comment, picking a zone
 * row, or opening a settings screen. Only the caller keeps kind and target type matched: a
 * mismatched pair fails with a ClassCastException at click time, not at construction. Kind values
 * outside 0 to 7 all fall to the default case, which expects a NotificationsFragment.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.view.View;

import app.comments.listeners.UpdateCommentResponse;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class DialogClickListener2 implements View.OnClickListener {

    /**
     * Its type depends on kind. It is held for the listener's lifetime, so the listener keeps that
     * fragment, adapter or holder reachable while it is attached to a view.
     */
    public final Object target;
    /**
     * Selects the switch case in onClick. Values 0 to 7 have their own cases; any other value,
     * negatives included, takes the default branch.
     */
    public final int kind;

    public DialogClickListener2(Object o, int k) {
        kind = k;
        target = o;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Replays the click on the holder's icon button, so tapping here and tapping the icon
            // run the same handler.
            case 0: {
                ((NewContentAdapter.ContentMapHolder) target).iconButton.callOnClick(); break;
            }
            case 1: {
                NewEventAdapter.ContentFormHolder holder = (NewEventAdapter.ContentFormHolder) target;
                // Input type 0 stops the field from opening the soft keyboard, so the tap acts as
                // a selection of the POSITION type for the listener to handle.
                holder.formInput.setInputType(0);
                holder.listener.onItemSelected(NewContent.ContentType.POSITION);
                break;
            }
            // Hands the click to the onboarding adapter's listener as a skip.
            case 2: {
                ((OnBoardingAdapter) target).listener.onSkipButton(); break;
            }
            case 3: {
                ContentAdapter adapter = (ContentAdapter) target;
                // This is the only case that tolerates a null target: casting null succeeds, and
                // the check then skips focusing the comments page.
                if (adapter != null) {
                    adapter.focusCommentsPage();
                }
                break;
            }
            case 4: {
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) target;
                // With no comment being edited, the field text is sent as a new comment. Otherwise
                // the stored comment, its list position and the new text go into an update
                // request.
                if (!fragment.isEditing) {
                    fragment.sendComment(fragment.commentEdit.getText().toString());
                } else {
                    Comment comment = fragment.editingComment;
                    String text = fragment.commentEdit.getText().toString();
                    int position = fragment.editingPosition;
                    // Without a view there is no context for the progress dialog, so the update is
                    // skipped entirely.
                    if (fragment.getView() != null) {
                        // The dialog is indeterminate and has an empty title. It is passed to
                        // UpdateCommentResponse along with the fragment, comment, text and
                        // position, for use when the update answers.
                        ProgressDialog dialog = ProgressDialog.show(fragment.getView().getContext(), "",
                                fragment.getView().getContext().getString(R.string.loading), true);
                        dialog.show();
                        fragment.commentsCtrl.update(comment.getId(), fragment.commentsOptions, comment, text,
                                new UpdateCommentResponse(fragment, comment, text, position, dialog));
                    }
                }
                // Analytics are recorded whenever a context exists, whether the comment was sent
                // or updated, and even when the update was skipped for lack of a view.
                if (fragment.getContext() != null) {
                    if (fragment.isFeedContent) {
                        QualeBexWebAnalytics analytics = ((MainAppLauncher) fragment.getContext()
                                .getApplicationContext()).getAnalytics();
                        ContentDetails.Model model = fragment.contentModel;
                        String label;
                        // Maps the content model to an event label. For example, COMMUNITY_EVENT
                        // yields events_total_comments, and any model without its own case yields
                        // total_comments.
                        switch (model) {
                            case COMMUNITY_DISCUSSION:
                                label = "discussions_total_comments";
                                break;
                            case COMMUNITY_REPORTS:
                                label = "reports_total_comments";
                                break;
                            case COMMUNITY_PRODUCT:
                                label = "ads_and_deals_total_comments";
                                break;
                            case COMMUNITY_EVENT:
                                label = "events_total_comments";
                                break;
                            default:
                                label = "total_comments";
                                break;
                        }
                        analytics.trackEvent(5, 15, label);
                    } else {
                        ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics()
                                .trackEvent(2, 11, fragment.isFromFeed ? "from_feed" : "from_general");
                    }
                }
                break;
            }
            case 5: {
                NewContentUploadFragment fragment = (NewContentUploadFragment) target;
                // Zone index 0 pairs with zoneRowOne. Both rows are cleared before the chosen one
                // is checked, so only one radio stays on.
                fragment.selectedZone.set(0);
                UserRowView selectedRow = fragment.zoneRowOne;
                selectedRow.setRadioChecked(false);
                fragment.zoneRowTwo.setRadioChecked(false);
                selectedRow.setRadioChecked(true);
                break;
            }
            case 6: {
                SettingsFragment fragment = (SettingsFragment) target;
                // A detached fragment has no context, so the click does nothing then.
                if (fragment.getContext() != null) {
                    EditUserFollowActivity.start(fragment.getContext());
                }
                break;
            }
            case 7: {
                ((SignUpFragment) target).eventListener.signIn(); break;
            }
            // Catches every kind not listed above and opens notification settings from a
            // NotificationsFragment target.
            default: {
                NotificationsFragment fragment = (NotificationsFragment) target;
                if (fragment.getContext() != null) {
                    NotificationSettingsActivity.start(fragment.getContext());
                }
                break;
            }
        }
    }
}
