/*
 * Binds a FeedModel to one of two row layouts in a RecyclerView: a category badge, or a follow row
 * with follow and unfollow buttons and avatar pictures. The constructor inflates the layout chosen
 * by isCategory and looks up only that layout's views, so the other layout's fields stay null and
 * every later call must respect the same isCategory choice. bind sets the title, colours or button
 * visibility from the item's subscription flag and attaches click listeners that receive this
 * holder and the item. The subscribed field and updateButtons are public, so code outside bind can
 * read and change the row's state.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners.FeedActionClickListener;
import app.listeners.FeedItemClickListener;
import app.listeners.WizardClickListener;

public class FeedWizardHolder extends RecyclerView.ViewHolder {

    public final FeedWizardAdapter.OnWizardClickListener listener;
    public LinearLayout followContainer;
    public LinearLayout unfollowContainer;
    public View profilePictureContainer;
    public AppCompatImageView profilePicturePlaceholder;
    public ImageView magazinePicturePlaceholder;
    public AppCompatImageView profilePicture;
    public AppCompatImageView magazinePicture;
    public QualeBexTextView placeholderName;

    public final QualeBexTextView title;

    /**
     * Copy of item.isSubscribe() taken at the last bind; public and non-final, so code outside
     * this class can overwrite it.
     */
    public boolean subscribed;

    /**
     * Decides which layout was inflated and therefore which view fields are non-null.
     */
    public final boolean isCategory;
    public LinearLayout badgeContainer;

    public FeedWizardHolder(ViewGroup parent, boolean isCategory, @NonNull FeedWizardAdapter.OnWizardClickListener listener) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext())
                .inflate(isCategory ? R.layout.item_category : R.layout.item_follow, parent, false));

        if (isCategory) {
            this.badgeContainer = itemView.findViewById(R.id.badge_category_container);
            // title is final, so both branches must assign it.
            title = itemView.findViewById(R.id.onboarding_badge_category);
        } else {
            followContainer = itemView.findViewById(R.id.item_follow_btn_container);
            unfollowContainer = itemView.findViewById(R.id.item_unfollow_btn_container);

            profilePictureContainer = itemView.findViewById(R.id.item_follow_profile_picture_container);

            profilePicturePlaceholder = itemView.findViewById(R.id.item_follow_profile_picture_placeholder_empty);
            magazinePicturePlaceholder = itemView.findViewById(R.id.item_follow_magazine_picture_placeholder_empty);

            profilePicture = itemView.findViewById(R.id.item_follow_profile_picture);
            magazinePicture = itemView.findViewById(R.id.item_follow_magazine_picture);

            placeholderName = itemView.findViewById(R.id.item_follow_placeholder_name);
            title = itemView.findViewById(R.id.item_follow_title);
        }

        this.isCategory = isCategory;
        this.listener=listener;
    }

    public void bind(FeedModel item) {
        // Uses the label unless it is null, empty or the literal text "null" in any case; for
        // example a label of "NULL" falls back to the title.
        title.setText(item.getLabel() != null && !item.getLabel().equalsIgnoreCase("null") && !item.getLabel().isEmpty()  ? item.getLabel() : item.getTitle());

        if (isCategory) {
            // Not subscribed gives the inverted card and the plain text colour; subscribed gives
            // the normal card and the selected colour.
            badgeContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), !item.isSubscribe() ? R.drawable.card_category_inverted : R.drawable.card_category));
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), !item.isSubscribe() ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
            subscribed = item.isSubscribe();
            itemView.setOnClickListener(new FeedItemClickListener(this, item, 1));
        } else {
            // The argument means "show follow": an unsubscribed item shows the follow button and
            // hides unfollow.
            updateButtons(!item.isSubscribe());
            subscribed = item.isSubscribe();
            // The follow and unfollow containers get different listener classes, both built with
            // this holder, the item and the value 1.
            followContainer.setOnClickListener(new WizardClickListener(this, item, 1));
            unfollowContainer.setOnClickListener(new FeedActionClickListener(this, item, 1));

            // getDomain() must not return null here, or equalsIgnoreCase throws.
            if (item.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                profilePictureContainer.setVisibility(View.VISIBLE);
            } else {
                profilePictureContainer.setVisibility(View.GONE);
            }

            // Pictures load only for the today domain; for other domains the picture views keep
            // whatever visibility they already had.
            if (item.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                String imageUrl = "https://static.example/images/avatars/today.png";
                // The cast requires the layout's magazine picture view to be an ImageViewWithMask;
                // otherwise it throws ClassCastException.
                ImageLoader.loadUrlWithMask(imageUrl, magazinePicture.getContext(), R.drawable.placeholder_mask_25, ((ImageViewWithMask) magazinePicture), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        magazinePicture.setVisibility(View.VISIBLE);
                        profilePicture.setVisibility(View.INVISIBLE);
                        placeholderName.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // On failure the name is cleared and the empty profile placeholder is
                        // shown instead of both pictures.
                        placeholderName.setText("");
                        magazinePicture.setVisibility(View.INVISIBLE);
                        profilePicture.setVisibility(View.INVISIBLE);
                        profilePicturePlaceholder.setVisibility(View.VISIBLE);
                        magazinePicturePlaceholder.setVisibility(View.GONE);
                        placeholderName.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Exactly one of the two containers is visible: true shows follow, false shows unfollow. Only
     * valid for follow rows, since the containers are null in category rows.
     */
    public final void updateButtons(boolean subscribed) {
        followContainer.setVisibility(subscribed ? View.VISIBLE : View.GONE);
        unfollowContainer.setVisibility(!subscribed ? View.VISIBLE : View.GONE);
    }
}
