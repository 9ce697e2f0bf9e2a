/*
 * Binds one comment entry of the feed into a row inflated from the comment layout. The constructor
 * looks up the views once and keeps them in final fields, and bind refills them from a FeedModel
 * each time the row is shown or reused. bind first picks the avatar from the item's user or, when
 * there is none, from a fixed image chosen by the Today domain check. It then splits on feed type:
 * UB_USER rows show only a name and a label with every click handler cleared, while other rows
 * build a styled header line and a preview box from the item's linked object. dpToPx sizes the
 * header's reply span, and the shared dateFormat renders the creation time at the end of every
 * bind.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.details.Author;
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

import app.listeners.FeedItemClickListener;
import app.listeners.DispatchClickListener2;

import app.clicklisteners.ZoneFollowClickListener;

import channels.ChannelTapListener;

import app.comments.listeners.ItemClickListener;

import feed.MultiActionClickListener;
import feed.ProfileCommentImageListener;
import feed.ProfileCommentPlaceholderListener;

import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.SecondaryClickDispatcher;

import org.jsoup.Jsoup;

public class FeedProfileCommentHolder extends RecyclerView.ViewHolder {


    public static final int DEFAULT_VALUE = 0;

    public final View imageContainer;
    public final View feedContent;
    public final View playButtonContainer;
    public final QualeBexTextView profileName;
    public final QualeBexTextView profilePlaceholderName;
    public final QualeBexExpandTextView commentText;
    public final AppCompatImageView profileImage;
    public final AppCompatImageView contentImage;
    public final AppCompatImageView topMenu;
    public final View commentContainer;
    public final QualeBexTextView date;
    public final QualeBexTextView contentTitle;
    public final QualeBexTextView contentDescription;
    /**
     * Host callback passed in by the adapter; bind attaches the per-view click handlers only when
     * it is non-null.
     */
    public final FeedAdapter.OnFeedClickListener clickListener;
    /**
     * Built once per holder and reused on every bind; the pattern gives the day, the full month
     * name in Italian, a four-digit year and the 24-hour time.
     */
    public final SimpleDateFormat dateFormat;
    public final View contentContainer;

    public FeedProfileCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false));

        itemView.findViewById(R.id.profile_picture_container);
        itemView.findViewById(R.id.user_info_container);

        QualeBexTextView title = (QualeBexTextView) itemView.findViewById(R.id.profile_name);
        profileName = title;

        title = (QualeBexTextView) itemView.findViewById(R.id.profile_placeholder_name);
        profilePlaceholderName = title;

        profileImage = (AppCompatImageView) itemView.findViewById(R.id.profile_image);

        imageContainer = itemView.findViewById(R.id.feed_comment_image_container);
        contentImage = (AppCompatImageView) itemView.findViewById(R.id.feed_comment_content_image);
        commentText = (QualeBexExpandTextView) itemView.findViewById(R.id.feed_user_comment);
        contentContainer = itemView.findViewById(R.id.feed_content_container);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);

        feedContent = itemView.findViewById(R.id.feed_content);
        topMenu = (AppCompatImageView) itemView.findViewById(R.id.profile_top_menu);
        date = (QualeBexTextView) itemView.findViewById(R.id.feed_date);
        commentContainer = itemView.findViewById(R.id.comment_container);
        // Title and description are looked up inside feedContent rather than the whole row, so the
        // layout must keep them as descendants of that view.
        contentTitle = (QualeBexTextView) feedContent.findViewById(R.id.feed_comment_content_title);
        contentDescription = (QualeBexTextView) feedContent.findViewById(R.id.feed_comment_content_description);


        clickListener = listener;
        dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);

    }

    /**
     * Fills every view from item. followable picks which handler the top menu gets, and
     * hideComment only affects how the fallback name of the replied-to target is colored. Both
     * object branches set the preview views' visibility explicitly, because a reused holder still
     * shows whatever the previous item left.
     */
    public void bind(FeedModel item, boolean followable, boolean hideComment) {
        // Case-insensitive match on the domain; it selects the fixed avatar here and the Today
        // label in the header further down.
        boolean isToday = item.getDomain().equalsIgnoreCase("qualebex-today");

        if (item.getUser() != null) {
            User user = item.getUser();
            // With a picture, the avatar URL is loaded through the mask, and the listener is
            // handed the author string as its placeholder text.
            if (user.isHasPicture()) {
                String profilePicture = item.getUser().getAvatar();
                String placeholder = item.getAuthor();
                ImageLoader.loadUrlWithMask(profilePicture, profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new ProfileCommentImageListener(this, placeholder));
            } else {
                // Without a picture, a placeholder label derived from the author name replaces the
                // image view.
                String nameLabel = UserUtils.getAuthorPlaceholder(item.getAuthor());
                profilePlaceholderName.setText(nameLabel);
                profileImage.setVisibility(View.GONE);
                profilePlaceholderName.setVisibility(View.VISIBLE);
            }
        } else {
            // No user: a fixed avatar is loaded through the mask with the placeholder listener, a
            // dedicated one for Today items and Author.MAGAZINE_URL otherwise.
            ImageLoader.loadUrlWithMask(isToday ? "https://static.example/avatars/today.png" : Author.MAGAZINE_URL, profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new ProfileCommentPlaceholderListener(this));
        }

        // UB_USER rows carry only a name and a label, so the preview box is hidden and every
        // handler is cleared; without the clearing, a reused row would keep handlers bound to an
        // earlier item.
        if (item.getFeedType().equals(FeedModel.FeedType.UB_USER)) {

            profileName.setText(item.getSourceUserName());

            commentText.setText(item.getLabel());

            contentContainer.setVisibility(View.GONE);

            topMenu.setOnClickListener(null);
            profileName.setOnClickListener(null);
            profileImage.setOnClickListener(null);
            profilePlaceholderName.setOnClickListener(null);
            feedContent.setOnClickListener(null);
            commentContainer.setOnClickListener(null);
            commentText.setOnClickListener(null);

        } else {
            // The font asset is loaded on each bind and applied only to the reply word.
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            SpannableString replySpannable = new SpannableString(itemView.getContext().getString(R.string.user_comment_reply));
            replySpannable.setSpan(new CustomTypefaceSpan(font), 0, replySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Size is 14 dp converted by dpToPx; AbsoluteSizeSpan with a single argument reads the
            // value as pixels.
            replySpannable.setSpan(new AbsoluteSizeSpan(dpToPx(14, itemView.getContext())), 0, replySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (item.getObject() != null) {
                FeedModel objectFeed = item.getObject();

                // The header reads: author, space, styled reply word, space, target name.
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                ssb.append(item.getAuthor());
                ssb.append(" ");
                ssb.append(replySpannable);
                ssb.append(" ");

                SpannableString spannableString;
                // Target name is the object's user name when present. Otherwise it is Today for
                // Today items, or the fixed label, which gets the primary color only when
                // hideComment is true and the item is not Today. For example, hideComment true on
                // a non-Today item yields the colored label, and hideComment false yields it
                // uncolored.
                if (objectFeed.getUser() != null && objectFeed.getUser().getName() != null) {
                    spannableString = new SpannableString(objectFeed.getUser().getName());
                } else {
                    if (!hideComment || isToday) {
                        spannableString = new SpannableString(isToday ? "Today" : "HarborDaily");
                    } else {
                        spannableString = new SpannableString("HarborDaily");

                        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
                        spannableString.setSpan(fcs, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                ssb.append(spannableString);

                profileName.setText(ssb);

                // Jsoup parses the title as HTML and wholeText keeps only its text, whitespace
                // included, so tags never reach the view.
                contentTitle.setText(Jsoup.parse(objectFeed.getTitle()).wholeText());

                // The preview image shows only for a non-empty object image, loaded in its
                // high-quality landscape form.
                if (objectFeed.getImage() != null && !objectFeed.getImage().isEmpty()) {
                    ContentImage image = new ContentImage(objectFeed.getImage());

                    ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), contentImage);
                    imageContainer.setVisibility(View.VISIBLE);
                } else {
                    imageContainer.setVisibility(View.GONE);
                }

                // The play button follows the outer item's video, not the object's, and the
                // literal string "null" counts as no video.
                if (item.getVideo() != null && !item.getVideo().isEmpty() && !item.getVideo().equalsIgnoreCase("null")) {
                    playButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    playButtonContainer.setVisibility(View.GONE);
                }

                // The description falls back in order: item description, object description,
                // object content, then empty text.
                if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(item.getDescription()).wholeText());
                } else if (objectFeed.getDescription() != null && !objectFeed.getDescription().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(objectFeed.getDescription()).wholeText());
                } else if (objectFeed.getContent() != null && !objectFeed.getContent().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(objectFeed.getContent()).wholeText());
                } else {
                    contentDescription.setText("");
                }

                // a long title next to an image leaves no room for the description
                contentDescription.setVisibility(contentTitle.getText().length() > 40 && imageContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            } else {
                // With no linked object, the preview keeps only the item's own description; title,
                // image and play button are cleared so a reused row shows none of the previous
                // item's.
                contentTitle.setText("");
                imageContainer.setVisibility(View.GONE);
                playButtonContainer.setVisibility(View.GONE);
                contentDescription.setVisibility(View.VISIBLE);
                if (item.getDescription() != null && !item.getDescription().isEmpty())
                    contentDescription.setText(Jsoup.parse(item.getDescription()).wholeText());
                else
                    contentDescription.setText("");
            }
            commentText.setText(item.getContent());

            // Shown here because the UB_USER branch hides it on rows that may later be reused for
            // this type.
            contentContainer.setVisibility(View.VISIBLE);

            // Handlers are attached only when a host callback exists; each new listener gets this
            // holder, and most also get the item.
            if (clickListener != null) {
                (followable ? topMenu : topMenu).setOnClickListener(followable ? new ZoneFollowClickListener(this, item, 3) : new ItemClickListener(this, item, 2));
                profileName.setOnClickListener(new FeedItemClickListener(this, item, 3));
                profileImage.setOnClickListener(new ClickDispatcher(this, 4));
                profilePlaceholderName.setOnClickListener(new SecondaryClickDispatcher(this, 3));
                feedContent.setOnClickListener(new MultiActionClickListener(this, item, 1));
                commentContainer.setOnClickListener(new ChannelTapListener(this, item, 2));
                commentText.setOnClickListener(new DispatchClickListener2(this, 4));
            }
        }

        // Runs after either branch, so every row type shows its creation time.
        date.setText(dateFormat.format(item.getCreated()));
    }

    /**
     * Converts dp to pixels as the horizontal physical dpi divided by 160, times dp, rounded; at
     * an xdpi of 320, 14 dp becomes round(2 × 14) = 28 px.
     */
    public int dpToPx(int dp, Context context) {
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float dpi = xdpi / 160f;
        return Math.round(dpi * dp);
    }
}
