/*
 * Fills a feed row that reports a comment: avatar or initials, a header sentence naming the
 * commenter and what they replied to, an optional preview of the commented content, click handlers
 * and a timestamp. The constructor looks up every view once and builds the date format. bind then
 * rewrites the views from one FeedModel each time the row is reused, so most branches set
 * visibility or listeners in both directions. Text sizes for the header label come from dpToPx.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexExpandTextView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.listeners.ViewHelper;
import app.listeners.SelectionClickListener;
import app.listeners.ContentClickListener;
import app.listeners.ProfileClickListener;

import app.clicklisteners.ChannelArticleImageClickListener;
import app.clicklisteners.ChannelArticleSubtitleClickListener;
import app.clicklisteners.ChannelArticleButtonClickListener;
import app.clicklisteners.ChannelArticleSubtitle2ClickListener;
import app.clicklisteners.ChannelGalleryFilterClickListener;

import feed.CommentAuthorImageListener;

import org.jsoup.Jsoup;

public class FeedCommentHolder extends RecyclerView.ViewHolder {

    /**
     * Fixed view type value 0 for this holder.
     */
    public static final int DEFAULT_TYPE = 0;

    public final FeedAdapter.OnFeedClickListener clickListener;
    public final View profilePictureContainer;
    public final AppCompatImageView profileImage;
    public final QualeBexTextView profilePlaceholderName;
    public final QualeBexTextView profileName;
    public final View feedCommentImageContainer;
    public final AppCompatImageView feedCommentContentImage;
    public final View playButtonContainer;
    public final QualeBexExpandTextView feedUserComment;
    public final View commentContainer;
    public final View feedContentContainer;
    public final View feedContent;
    public final AppCompatImageView profileTopMenu;
    public final QualeBexTextView feedDate;
    public final QualeBexTextView feedCommentContentTitle;
    public final QualeBexTextView feedCommentContentDescription;

    /**
     * Pattern gives a two-digit day, the full month name in Italian, a four-digit year and 24-hour
     * time.
     */
    public final SimpleDateFormat dateFormat;

    public FeedCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener clickListener) {
        super(ViewHelper.inflate(parent, R.layout.item_feed_comment, parent, false));

        itemView.findViewById(R.id.user_info_container);
        profileName = itemView.findViewById(R.id.profile_name);
        profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileImage = itemView.findViewById(R.id.profile_image);
        feedCommentImageContainer = itemView.findViewById(R.id.feed_comment_image_container);
        feedCommentContentImage = itemView.findViewById(R.id.feed_comment_content_image);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);
        feedUserComment = itemView.findViewById(R.id.feed_user_comment);
        commentContainer = itemView.findViewById(R.id.comment_container);
        feedContentContainer = itemView.findViewById(R.id.feed_content_container);
        feedContent = itemView.findViewById(R.id.feed_content);
        profileTopMenu = itemView.findViewById(R.id.profile_top_menu);
        profilePictureContainer = itemView.findViewById(R.id.profile_picture_container);
        feedDate = itemView.findViewById(R.id.feed_date);
        // Title and description are looked up inside feedContent rather than the whole row.
        feedCommentContentTitle = feedContent.findViewById(R.id.feed_comment_content_title);
        feedCommentContentDescription = feedContent.findViewById(R.id.feed_comment_content_description);

        this.clickListener = clickListener;
        dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);
    }

    /**
     * userSite only changes the header when the item has no destination user and is not on the
     * "qualebex-today" domain; then the portal name is drawn in the primary color.
     */
    public void bind(FeedModel item, boolean userSite) {
        // With no source user, the avatar views keep whatever state an earlier binding left. With
        // a picture, the image loads into a masked view with a listener given this holder and the
        // name; otherwise initials from UserUtils replace the image.
        if (item.getSourceUser() != null) {
            User user = item.getSourceUser();

            if (user.isHasPicture()) {
                ImageLoader.loadUrlWithMask(user.getImage(), profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new CommentAuthorImageListener(this, item.getSourceUserName()));
            } else {
                String name = UserUtils.getAuthorPlaceholder(item.getSourceUserName());

                profilePlaceholderName.setText(name);
                profileImage.setVisibility(View.GONE);
                profilePlaceholderName.setVisibility(View.VISIBLE);
            }
        }


        // The reply label becomes one span: a font loaded from assets and a fixed 14 dp size are
        // applied over its full length, so the names appended around it keep the default style.
        SpannableString commentSpan = new SpannableString(itemView.getContext().getString(R.string.user_comment_reply));
        Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");

        commentSpan.setSpan(new CustomTypefaceSpan(font), 0, commentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // dpToPx turns 14 into pixels, for example 28 px on a screen whose horizontal dpi is 320.
        commentSpan.setSpan(new AbsoluteSizeSpan(dpToPx(14, itemView.getContext())), 0, commentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When a destination user exists, the header reads source name, reply label, destination
        // user name, separated by single spaces.
        if (item.getUser() != null) {
            SpannableStringBuilder userDetail = new SpannableStringBuilder();
            userDetail.append(item.getSourceUserName());
            userDetail.append(" ");
            userDetail.append(commentSpan);
            userDetail.append(" ");
            userDetail.append(item.getUser().getName());
            profileName.setText(userDetail);
        } else {
            // The domain match ignores case; with no destination user, the end of the header
            // becomes a portal label instead of a user name.
            boolean isToday = item.getContentId().getDomain().equalsIgnoreCase("qualebex-today");
            SpannableStringBuilder userDetail = new SpannableStringBuilder();
            userDetail.append(item.getSourceUserName());
            userDetail.append(" ");
            userDetail.append(commentSpan);
            userDetail.append(" ");

            // The portal name is colored with colorPrimary only on a user site and off the today
            // domain; otherwise plain text is appended, "Today" for the today domain.
            if (userSite && !isToday) {
                SpannableString userCity = new SpannableString("SampleCityPortal");
                userCity.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary)), 0, userCity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userDetail.append(userCity);
            } else {
                userDetail.append(isToday ? "Today" : "SampleCityPortal");
            }

            ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) profilePictureContainer.getLayoutParams();
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) profileName.getLayoutParams();
            // The header's top margin becomes half of the avatar container's top margin, for
            // example 16 px gives 8 px; only this branch sets it.
            textLayoutParams.topMargin = imageLayoutParams.topMargin / 2;
            profileName.setText(userDetail);
        }

        // For UB_USER items, the header built above is overwritten with just the source user name,
        // the label becomes the comment text, and the content preview is hidden.
        if (item.getFeedType().equals(FeedModel.FeedType.UB_USER)) {
            profileName.setText(item.getSourceUserName());
            feedUserComment.setText(item.getLabel());
            feedContentContainer.setVisibility(View.GONE);
        } else {
            feedUserComment.setText(item.getDestinationDescription());
            // A non-empty image string is wrapped as a ContentImage, and its mid-quality landscape
            // version is loaded; a null or empty string hides the image area.
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                ContentImage contentImage = new ContentImage(item.getImage());
                ImageLoader.load(contentImage.getLandscape(ContentImage.Quality.MID), feedCommentContentImage);
                feedCommentImageContainer.setVisibility(View.VISIBLE);
            } else {
                feedCommentImageContainer.setVisibility(View.GONE);
            }
            // The play overlay shows only for a non-empty video value that is not the literal text
            // "null" in any letter case.
            if (item.getVideo() != null && !item.getVideo().isEmpty() && !item.getVideo().equalsIgnoreCase("null")) {
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }

            // Jsoup parses the title and description as HTML and keeps only their text, so markup
            // tags never reach the views.
            feedCommentContentTitle.setText(Jsoup.parse(item.getTitle()).wholeText());
            feedCommentContentDescription.setText(Jsoup.parse(item.getDescription()).wholeText());

            // This must run after the image visibility is set. A title longer than 20 characters
            // next to a visible image hides the description: a 25-character title with an image
            // hides it, while the same title without an image keeps it.
            feedCommentContentDescription.setVisibility(feedCommentContentTitle.getText().length() > 20 && feedCommentImageContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            feedContentContainer.setVisibility(View.VISIBLE);
        }

        // With no feed click listener, no handlers are touched at all. Otherwise each branch
        // either attaches listeners built from this holder and the item or sets them to null, so a
        // recycled row does not keep handlers from its previous item.
        if (clickListener != null) {
            // The menu button gets a listener for every item, whatever its feed type.
            profileTopMenu.setOnClickListener(new ChannelArticleButtonClickListener(this, item, 1));
            if (item.getUser() != null) {
                profileName.setOnClickListener(new ChannelArticleSubtitleClickListener(this, item, 1));
                profileImage.setOnClickListener(new ChannelArticleSubtitle2ClickListener(this, item, 1));
                profilePictureContainer.setOnClickListener(new ChannelArticleImageClickListener(this, item, 1));
                profilePlaceholderName.setOnClickListener(new ContentClickListener(this, item, 3));
            } else {
                profileName.setOnClickListener(null);
                profileImage.setOnClickListener(null);
                profilePictureContainer.setOnClickListener(null);
                profilePlaceholderName.setOnClickListener(null);
            }
            // The content preview, comment area and comment text are clickable only for
            // non-UB_USER items, the same items for which the preview is shown.
            if (!item.getFeedType().equals(FeedModel.FeedType.UB_USER)) {
                feedContent.setOnClickListener(new ProfileClickListener(this, item, 2));
                commentContainer.setOnClickListener(new ChannelGalleryFilterClickListener(this, item, 3));
                feedUserComment.setOnClickListener(new SelectionClickListener(this, 3));
            } else {
                feedContent.setOnClickListener(null);
                commentContainer.setOnClickListener(null);
                feedUserComment.setOnClickListener(null);
            }
        }

        // Uses the Italian pattern built in the constructor.
        feedDate.setText(dateFormat.format(item.getDate()));
    }


    /**
     * Multiplies by the screen's horizontal physical dpi over the 160 dpi baseline and rounds, for
     * example 14 dp at 480 dpi gives 42 px.
     */
    public int dpToPx(int dp, Context context) {
        float px = dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }
}
