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

/**
 * Both target and payload are cast per action; a mismatched pair throws ClassCastException.
 * Default expects a notifications holder and a View.
 */
public final class FeedItemClickListener implements View.OnClickListener {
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
                NewEventAdapter.ContentCalendarHolder holder0 = ((NewEventAdapter.ContentCalendarHolder) target);
                NewEventAdapter.NewEventFormListener listener0 = (NewEventAdapter.NewEventFormListener) payload;

                // Hide keyboard
                listener0.onHideKeyboard();

                // The keyboard is hidden before the selection is dispatched.
                listener0.onItemSelected((NewContent.ContentType) holder0.itemView.getTag());
                break;
            case 1:
                FeedWizardHolder holder2 = (FeedWizardHolder) target;
                FeedModel feedModel = (FeedModel) payload;

                // The visuals are chosen from the state before the toggle: subscribed true gives
                // the inverted card. The model and holder flags flip only at the end.
                holder2.badgeContainer.setBackground(ContextCompat.getDrawable(holder2.itemView.getContext(), holder2.subscribed ? R.drawable.card_category_inverted : R.drawable.card_category));
                holder2.title.setTextColor(ContextCompat.getColor(holder2.itemView.getContext(), holder2.subscribed ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));

                AnimUtils.bounce(holder2.itemView);

                // The listener sees the model before setIsSubscribe flips it. Both flags are
                // inverted, so an initial mismatch between them persists.
                holder2.listener.onItemClick(feedModel);

                feedModel.setIsSubscribe(!feedModel.isSubscribe());

                holder2.subscribed = !holder2.subscribed;
                break;
            case 2:
                EditFollowHolderListener edit0 = ((EditFollowHolderListener) target);
                FeedModel model = (FeedModel) payload;

                edit0.outer.listener.onProfileClick(model.getDataId());
                break;
            case 3:
                FeedProfileCommentHolder holder3 = ((FeedProfileCommentHolder) target);
                FeedModel model3 = (FeedModel) payload;

                // A missing object or user makes the click a no-op.
                if (model3.getObject() != null && model3.getObject().getUser() != null) {
                    holder3.clickListener.onShowProfile(model3.getObject().getUser().getId());
                }
                break;
            case 4:
                BlockFragment fragment4 = ((BlockFragment) target);
                OBRecommendation rec3 = (OBRecommendation) payload;

                // Same-source recommendations open through LinkRedirectCtrl. Every other
                // recommendation goes to the paid handler.
                if (rec3.isSameSource()) {
                    // Open rec
                    new LinkRedirectCtrl(fragment4).openLink(Outbrain.getUrl(rec3));
                } else {
                    // Handle paid
                    RecommandationsLauncher.handlePaidRecommendation(fragment4.getContext(), rec3);
                }
                break;
            default:
                NotificationsAdapter.NotificationsHolder holder6 = ((NotificationsAdapter.NotificationsHolder) target);
                View root1 = (View) payload;

                // The index is the holder's current binding position in notifications. The context
                // comes from the payload view.
                if (holder6.getBindingAdapterPosition() < 0) break;
                PublicProfileActivity.startActivity(root1.getContext(), holder6.outer.notifications.get(holder6.getBindingAdapterPosition()).getSourceUserId());
                break;
        }
    }
}
