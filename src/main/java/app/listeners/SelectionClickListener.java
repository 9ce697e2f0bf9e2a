/*
 * Handles selection clicks, with kind choosing both the action and the holder type. The kinds
 * report a content type, pick and return an avatar, open an author page, pass on a comment click,
 * or cancel a filter choice. Others reset an upload radio choice, open bookmarks, ask for a GPS
 * location, or open account deletion. Any kind outside 0 to 8 dismisses a tooltip, and a holder
 * that does not match the kind makes the cast throw.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.NestedWebViewActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;

/**
 * Click listener for selection action
 */
public final class SelectionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object holder;

    public SelectionClickListener(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Listed first but used only for kinds no case names. Its break keeps it from falling
            // through into case 0.
            default:
                ((Tooltip) holder).dismiss();
                break;
            case 0:
                NewEventAdapter.NewEventFormListener eventFormListener = (NewEventAdapter.NewEventFormListener) holder;
                // The content type is read from the clicked view's tag.
                eventFormListener.onItemSelected((NewContent.ContentType) v.getTag());
                break;
            case 1:
                SelectAvatarActivity.AvatarAdapter.AvatarViewHolder viewHolder = (SelectAvatarActivity.AvatarAdapter.AvatarViewHolder) holder;
                SelectAvatarActivity.AvatarAdapter adapter = viewHolder.adapter;
                // A selectedPosition of -1 means nothing is selected yet. Otherwise the old avatar
                // is cleared and its row redrawn before the new one is marked. For example, with a
                // previous selection of 1 and a tap on row 4, avatar 1 is unselected, row 1 is
                // refreshed, and selectedPosition becomes 4.
                if (adapter.selectedPosition > -1) {
                    adapter.avatars.get(adapter.selectedPosition).selected = false;
                    SelectAvatarActivity.AvatarAdapter adapter2 = viewHolder.adapter;
                    adapter2.notifyItemChanged(adapter2.selectedPosition);
                }
                viewHolder.adapter.selectedPosition = viewHolder.getAbsoluteAdapterPosition();
                viewHolder.adapter.avatars.get(viewHolder.getAbsoluteAdapterPosition()).selected = true;
                // The tapped row is not refreshed through the adapter, so its frame is shown
                // directly.
                viewHolder.selectedFrame.setVisibility(View.VISIBLE);
                Intent returnIntent = new Intent();
                // The id and link are read through the activity's adapter at that adapter's
                // selectedPosition. The activity then finishes with RESULT_OK and these two
                // extras.
                returnIntent.putExtra("AVATAR_ID", viewHolder.adapter.activity.adapter.avatars.get(viewHolder.adapter.activity.adapter.selectedPosition).getId());
                returnIntent.putExtra("AVATAR_LINK", viewHolder.adapter.activity.adapter.avatars.get(viewHolder.adapter.activity.adapter.selectedPosition).getLink());
                viewHolder.adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                viewHolder.adapter.activity.finish();
                break;
            case 2:
                FeedAuthorViewController.FeedAuthorClickHandler authorHandler = (FeedAuthorViewController.FeedAuthorClickHandler) holder;
                // The author URL opens in the in-app web view, which is started from the
                // controller's root view context.
                NestedWebViewActivity.launch(authorHandler.controller.author.getAuthorUrl(), authorHandler.controller.rootView.getContext());
                break;
            case 3:
                ((FeedCommentHolder) holder).commentContainer.callOnClick();
                break;
            case 4:
                FilterChoiceActivity activity = (FilterChoiceActivity) holder;
                // Finishes with RESULT_CANCELED and no result data.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 5:
                NewEventUploadFragment uploadFragment = (NewEventUploadFragment) holder;
                // Stores index 0, clears both radios, then checks the first one. The first row
                // always ends up checked and the second unchecked, whatever the earlier state.
                uploadFragment.selection.set(0);
                uploadFragment.firstRow.setRadioChecked(false);
                uploadFragment.secondRow.setRadioChecked(false);
                uploadFragment.firstRow.setRadioChecked(true);
                break;
            case 6:
                SettingsFragment settingsFragment = (SettingsFragment) holder;
                BookmarksActivity.start(settingsFragment.getContext());
                break;
            case 7:
                SignUpProfileFragment profileFragment = (SignUpProfileFragment) holder;
                profileFragment.onGpsLocation();
                break;
            case 8:
                UserProfileFragment profileFragment2 = (UserProfileFragment) holder;
                // Opens account deletion from the profile fragment with an explicit intent.
                profileFragment2.startActivity(new Intent(profileFragment2.getContext(), DeleteAccountActivity.class));
                break;
        }
    }
}
