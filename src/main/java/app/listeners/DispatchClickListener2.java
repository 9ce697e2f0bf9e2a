/*
 * Routes a click to one of ten actions chosen by the integer kind given at construction, casting
 * target to the type that case needs. Most cases forward the tap to another view or listener: a
 * form item selection with the keyboard held back, the feed's floating button, or a comment row.
 * The others start login, open profile editing, pick a zone or return the map camera home. Kinds
 * outside 0 to 8 reach the default case, which dismisses an AlertDialog target, and any mismatch
 * between kind and target type surfaces as a ClassCastException on click.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class DispatchClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DispatchClickListener2(Object o, int k) {
        kind = k;
        target = o;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) target;
                // Input type 0 keeps the keyboard closed. The selected content type is read from
                // the item view's tag, which the adapter must have set to a
                // NewContent.ContentType.
                holder.editText.setInputType(0);
                holder.formListener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 1: {
                NewEventAdapter.ContentFormHolder holder = (NewEventAdapter.ContentFormHolder) target;
                holder.formInput.setInputType(0);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 2: {
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) target;
                // Login starts only when the hosting activity is a ContentActivity. Under any
                // other host, or when detached with a null activity, the click is ignored.
                if (fragment.getActivity() instanceof ContentActivity) {
                    ((ContentActivity) fragment.getActivity()).login();
                }
                break;
            }
            case 3: {
                ((FeedFragment) target).fab.callOnClick(); break;
            }
            case 4: {
                ((FeedProfileCommentHolder) target).commentContainer.callOnClick(); break;
            }
            case 5: {
                NewContentUploadFragment fragment = (NewContentUploadFragment) target;
                // Zone index 1 pairs with zoneRowTwo. Clearing both rows first leaves only the
                // chosen one checked.
                fragment.selectedZone.set(1);
                UserRowView selectedRow = fragment.zoneRowTwo;
                fragment.zoneRowOne.setRadioChecked(false);
                fragment.zoneRowTwo.setRadioChecked(false);
                selectedRow.setRadioChecked(true);
                break;
            }
            case 6: {
                SettingsFragment fragment = (SettingsFragment) target;
                // The UXCam screen name is tagged even without a context, but tracking and opening
                // the profile editor both need one.
                UXCam.tagScreenName("Personal Settings");
                if (fragment.getContext() != null) {
                    ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics()
                            .trackScreen("Content Manager");
                    ProfileActivity.editProfile(fragment.getContext());
                }
                break;
            }
            case 7: {
                ((SignUpFragment) target).eventListener.onSkipButton(); break;
            }
            case 8: {
                ChannelMapFragment fragment = (ChannelMapFragment) target;
                // Takes the camera back to the map's home position.
                fragment.moveCamera(fragment.defaultPosition);
                break;
            }
            default: {
                ((AlertDialog) target).dismiss(); break;
            }
        }
    }
}
