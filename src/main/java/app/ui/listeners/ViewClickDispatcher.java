/*
 * Routes a click to one of eight actions chosen by the integer action code, casting the stored
 * Object target when the click arrives. Branches report a content type, confirm account deletion
 * through a dialog, report an author menu action, reset type filters, pick the second upload zone,
 * open preferences, open a location picker, or dismiss a walkthrough dialog. All state the
 * branches change lives on the target.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clicklisteners.ChannelDeleteTagClickListener;
import app.listeners.MultiActionClickListener2;
import app.runnables.FilterTypesRedrawRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.ArrayList;
import java.util.Objects;

/** Click listener that runs one of several actions on its target, chosen by {@code action}. */
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Selects which branch onClick runs. The target must match that branch's cast, or the click
     * throws ClassCastException. Any value other than 1 to 7 falls to the default branch, which
     * expects a WalkthroughDialog.
     */
    public final int action;
    public final Object target;

    public ViewClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                ((NewDiscussionAdapter.NewDiscussionFormListener) target).onItemSelected((NewContent.ContentType) v.getTag());
                break;
            case 2:
                DeleteAccountActivity activity = (DeleteAccountActivity) target;
                // The dialog opens when the account has no password, or when the user name is not
                // empty and passwordEmpty is false; otherwise the click does nothing. For example,
                // hasPassword true with an empty user name skips the dialog.
                if (!activity.hasPassword || (!activity.userName.isEmpty() && !activity.passwordEmpty)) {
                    activity.hideKeyboard();
                    AlertDialog create = new AlertDialog.Builder(activity.getContext()).create();
                    // show() runs before setContentView, so the dialog's own layout is created
                    // first and then replaced by the inflated one.
                    create.show();
                    View inflate = activity.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);
                    create.getWindow().setContentView(inflate);
                    // The dismiss button here and the confirm row below each get a listener built
                    // with the same dialog instance.
                    inflate.findViewById(R.id.user_dialog_dismiss_btn).setOnClickListener(new MultiActionClickListener2(create, 1));
                    ((QualeBexTextView) inflate.findViewById(R.id.dialog_desc)).setText(R.string.are_you_sure_delete_account);
                    LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.user_dialog_confirm_btn);
                    TextView textView = (TextView) inflate.findViewById(R.id.dialog_confirm_btn);
                    textView.setText(R.string.account_delete_btn);
                    textView.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.light_white));
                    linearLayout.setBackground(ContextCompat.getDrawable(activity.getContext(), R.drawable.button_warning));
                    linearLayout.setOnClickListener(new ChannelDeleteTagClickListener(activity, create, 1));
                    break;
                }
                break;
            case 3:
                FeedAuthorViewController.FeedAuthorClickHandler feedAuthorClickHandler = (FeedAuthorViewController.FeedAuthorClickHandler) target;
                FeedAuthorViewController feedAuthorViewController = feedAuthorClickHandler.controller;
                // The ContentId pairs the feed item's id with its magazine URL, both read from the
                // controller's current item at click time.
                feedAuthorViewController.listener.onTopMenuClick(FeedModel.FeedAction.ITEM, new ContentId(feedAuthorViewController.item.getId(), feedAuthorClickHandler.controller.item.getMagazineUrl()));
                break;
            case 4:
                FilterChoiceActivity filterChoiceActivity = (FilterChoiceActivity) target;
                Objects.requireNonNull(filterChoiceActivity);
                // A new list holding only allFilter replaces typeFilters, so earlier type choices
                // are dropped rather than cleared in place.
                filterChoiceActivity.typeFilters = new ArrayList<>();
                filterChoiceActivity.typeFilters.add(filterChoiceActivity.allFilter);
                filterChoiceActivity.typeAdapter.clearSelected(filterChoiceActivity.allFilter);
                // The redraw is posted to the recycler's queue, so it runs after this click
                // handler and after clearSelected.
                filterChoiceActivity.filtersRecycler.post(new FilterTypesRedrawRunnable(filterChoiceActivity.typeAdapter, 1));
                break;
            case 5:
                NewEventUploadFragment newEventUploadFragment = (NewEventUploadFragment) target;
                // Mirrors the zone branch of ButtonClickDispatcher with zone 1: both rows are
                // unchecked, then only the second is checked.
                newEventUploadFragment.selectedZone.set(1);
                UserRowView userRowView = newEventUploadFragment.zoneItemTwo;
                newEventUploadFragment.zoneItemOne.setRadioChecked(false);
                newEventUploadFragment.zoneItemTwo.setRadioChecked(false);
                userRowView.setRadioChecked(true);
                break;
            case 6:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // A fragment with no context does nothing, so a click while it is detached does
                // not start the activity.
                if (!(settingsFragment.getContext() == null)) {
                    PreferenceActivity.start(settingsFragment.getContext());
                    break;
                }
                break;
            case 7:
                ((SignUpProfileFragment) target).onLocationPicker();
                break;
            default:
                // Codes outside 1 to 7, including 0, dismiss the walkthrough dialog.
                WalkthroughDialog walkthroughDialog = (WalkthroughDialog) target;
                walkthroughDialog.dismiss();
                break;
        }
    }
}
