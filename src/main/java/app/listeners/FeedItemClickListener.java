/*
 * Dispatches clicks for several list rows and fragments by a fixed action code, with a target (the
 * holder or fragment that owns the view) and a payload (the data behind the click), both cast to
 * the types that code expects. Branches cover form item selection, toggling a wizard category's
 * subscription, opening profiles, opening Outbrain recommendations and opening the source user of
 * a notification. Any action outside 0 to 4 is handled as a notification row.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolderListener;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class FeedItemClickListener implements View.OnClickListener {
    /**
     * Data behind the click, such as a form listener, a FeedModel, an OBRecommendation or a View;
     * its type depends on action.
     */
    public final Object payload;
    public final Object target;
    public final int action;

    public FeedItemClickListener(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                NewEventAdapter.ContentCalendarHolder calendarHolder = ((NewEventAdapter.ContentCalendarHolder) target);
                NewEventAdapter.NewEventFormListener formListener = (NewEventAdapter.NewEventFormListener) payload;

                // Hide keyboard
                formListener.onHideKeyboard();

                // The selected type comes from the holder's item view tag, not from the clicked
                // view v.
                formListener.onItemSelected((NewContent.ContentType) calendarHolder.itemView.getTag());
                break;
            case 1:
                FeedWizardHolder wizardHolder = (FeedWizardHolder) target;
                FeedModel feedModel = (FeedModel) payload;

                // The look is picked from the state before the toggle. For example, with
                // subscribed false the row gets card_category and the selected text colour, and
                // then subscribed becomes true; with subscribed true it gets the inverted card and
                // the plain text colour.
                wizardHolder.badgeContainer.setBackground(ContextCompat.getDrawable(wizardHolder.itemView.getContext(), wizardHolder.subscribed ? R.drawable.card_category_inverted : R.drawable.card_category));
                wizardHolder.title.setTextColor(ContextCompat.getColor(wizardHolder.itemView.getContext(), wizardHolder.subscribed ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));

                AnimUtils.bounce(wizardHolder.itemView);

                // The listener runs before the model's flag flips, so onItemClick reads the old
                // isSubscribe value.
                wizardHolder.listener.onItemClick(feedModel);

                // The model flag and the holder flag are inverted separately, so they stay in step
                // only if they matched before the click.
                feedModel.setIsSubscribe(!feedModel.isSubscribe());

                wizardHolder.subscribed = !wizardHolder.subscribed;
                break;
            case 2:
                EditFollowHolderListener followListener = ((EditFollowHolderListener) target);
                FeedModel model = (FeedModel) payload;

                followListener.outer.listener.onProfileClick(model.getDataId());
                break;
            case 3:
                FeedProfileCommentHolder commentHolder = ((FeedProfileCommentHolder) target);
                FeedModel commentModel = (FeedModel) payload;

                // A row whose object or user is missing does nothing on click.
                if (commentModel.getObject() != null && commentModel.getObject().getUser() != null) {
                    commentHolder.clickListener.onShowProfile(commentModel.getObject().getUser().getId());
                }
                break;
            case 4:
                BlockFragment blockFragment = ((BlockFragment) target);
                OBRecommendation obRecommendation = (OBRecommendation) payload;

                // Same-source recommendations open through the app's link controller using
                // Outbrain.getUrl, and all others go to the paid handler with the fragment's
                // context.
                if (obRecommendation.isSameSource()) {
                    // Open rec
                    new LinkRedirectCtrl(blockFragment).openLink(Outbrain.getUrl(obRecommendation));
                } else {
                    // Handle paid
                    RecommandationsLauncher.handlePaidRecommendation(blockFragment.getContext(), obRecommendation);
                }
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = ((NotificationsAdapter.NotificationsHolder) target);
                View payloadView = (View) payload;

                // getBindingAdapterPosition is negative (NO_POSITION) while the row is unbound or
                // being removed, so the click is dropped instead of indexing the list with it.
                if (notificationsHolder.getBindingAdapterPosition() < 0) break;
                // The position is read at click time rather than captured at bind time, so rows
                // inserted above do not shift which notification opens.
                PublicProfileActivity.startActivity(payloadView.getContext(), notificationsHolder.outer.notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                break;
        }
    }
}
