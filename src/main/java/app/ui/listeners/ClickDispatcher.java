/*
 * Routes clicks to one of several targets chosen by an integer type set at construction. Each case
 * casts target to a fixed class, so a type paired with the wrong object throws ClassCastException
 * on click.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import app.callbacks.SettingsUpdateResponse;

public final class ClickDispatcher implements View.OnClickListener {
  public final int type;
  public final Object target;

  public ClickDispatcher(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 1:
        // The item view's tag must hold a NewContent.ContentType, which is passed to the form
        // listener.
        NewContentAdapter.ContentLabelHolder genericControl = (NewContentAdapter.ContentLabelHolder) target;
        genericControl.formListener.onItemSelected((NewContent.ContentType) genericControl.itemView.getTag());
        break;
      case 2:
        ContentAdapter contentAdapter = (ContentAdapter) target;
        // A null adapter makes this click a no-op; ContentLoadResponse uses this type for the
        // comments entry.
        if (contentAdapter != null) {
          contentAdapter.focusCommentsPage();
        }
        break;
      case 3:
        QualeBexTextView sectionLabel = (QualeBexTextView) target;
        // Re-dispatches to the label's own click listener, so both views share one action.
        sectionLabel.callOnClick();
        break;
      case 4:
        FeedProfileCommentHolder itemHolder = (FeedProfileCommentHolder) target;
        itemHolder.profileName.callOnClick();
        break;
      case 5:
        SettingsFragment settingsFragment = (SettingsFragment) target;
        // The progress view is shown before the guest token request; SettingsUpdateResponse
        // receives the result.
        settingsFragment.progressContainer.setVisibility(View.VISIBLE);
        settingsFragment.guestSessionCtrl.fetchGuestToken(new SettingsUpdateResponse(settingsFragment));
        break;
      case 6:
        SignInWithPasswordFragment signInFragment = (SignInWithPasswordFragment) target;
        signInFragment.eventListener.forgotPhoneNumberPassword(signInFragment.dataKey);
        break;
      case 7:
        RecommandationsLauncher.openPrivacyPolicy(((BlockFragment.PrivacyPolicyHolder) target).outer.getContext());
        break;
      // Every type outside 1–7 is treated as a notifications holder.
      default:
        NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) target;
        // A negative position means the holder is not bound to an item right now, so nothing is
        // marked or opened.
        if (holder.getBindingAdapterPosition() < 0) break;
        Notification notification = holder.adapter.notifications.get(holder.getBindingAdapterPosition());
        notification.setRead(true);
        // Marking the notification read and then notifying that row makes it rebind with the read
        // state before the content opens.
        holder.adapter.notifyItemChanged(holder.getBindingAdapterPosition());

        ContentId contentId = notification.getContentId();
        String url = contentId.getUrl();
        int param = 9;
        Context context = view.getContext();
        ContentActivity.openUrl(url, param, context);
        break;
    }
  }
}
