/*
 * Binds one feed entry to the item_feed row of a RecyclerView. The constructor inflates the row
 * and caches its child views, and bind fills them from a FeedModel each time the row is shown or
 * reused. bind first hides the optional price, event-date, position and play views, then takes one
 * of two paths. Entries with a source user show that user's avatar or placeholder, name and city,
 * plus price, event dates and street from the event info; entries without one show a portal avatar
 * and a styled redaction label. Both paths then set the shared image, title, description,
 * reaction, comment and date views, and finally attach click handlers when an adapter listener was
 * given.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedEventInfo;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.listeners.ViewHelper;
import app.listeners.FormClickListener2;

import app.clicklisteners.ChannelDislikeClickListener;
import app.clicklisteners.ContentClickListener;
import app.clicklisteners.ProfileClickListener;

import org.jsoup.Jsoup;

import menu.FeedMenuClickListener;

import feed.BottomSheetClickListener;
import feed.FeedLikeClickListener;
import feed.FeedAuthorImageListener;
import feed.FeedAvatarImageListener;

public class FeedHolder extends RecyclerView.ViewHolder {

    /**
     * bind compares this case-insensitively with the content id's domain to pick the Today avatar
     * and label.
     */
    public static final String TODAY_DOMAIN = "qualebex-today";
    public static final String TODAY_MAGAZINE_URL = "https://media.example/~shared/images/v2015/avatars/portal-today.png";
    /**
     * Built once at class load by appending the lowercased portal name and the .png extension to
     * the shared avatar path. It is used for every entry without a source user whose domain is not
     * the Today one.
     */
    public static final String MAGAZINE_URL = new StringBuilder("https://media.example/~shared/images/v2015/avatars/portal-")
            .append("LocalPortal".toLowerCase()).append(".png").toString();
  
    public final View profilePictureContainer;
    public final View userInfoContainer;
    public final QualeBexTextView profileName;
    public final QualeBexTextView profileZone;
    public final QualeBexTextView profilePlaceholderName;
    public final AppCompatImageView profileImage;

    public final View playButtonContainer;
    public final AppCompatImageView feedSingleImage;
    public final View imageContainer;
    
    public final QualeBexTextView feedTitle;
    public final QualeBexTextView feedDescription;
    public final QualeBexTextView feedPrice;
    public final AppCompatImageView feedDateIcon;
    public final QualeBexTextView feedEventDate;
    public final AppCompatImageView feedPositionIcon;
    public final QualeBexTextView feedEventPosition;
    public final QualeBexTextView feedDate;
    public final QualeBexTextView feedCommentCount;
    public final QualeBexTextView feedLikeCount;
    public final AppCompatImageView profileTopMenu;
    public final AppCompatImageView feedLikeButton;
    public final AppCompatImageView feedCommentButton;

    /**
     * May be null; bind then attaches no click handlers.
     */
    public final FeedAdapter.OnFeedClickListener clickListener;

    /**
     * Created per holder with the Italian locale, so months print as full Italian names; it
     * formats the entry's own timestamp.
     */
    public final SimpleDateFormat dateTimeFormat;

    /**
     * Numeric day/month/year pattern used for event start and end dates.
     */
    public final SimpleDateFormat dateFormat;


    public FeedHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(ViewHelper.inflate(parent, R.layout.item_feed, parent, false));
        
        final View feedContent = itemView.findViewById(R.id.feed_content);
        
        profilePictureContainer = itemView.findViewById(R.id.profile_picture_container);
        userInfoContainer = itemView.findViewById(R.id.user_info_container);
        profileName = itemView.findViewById(R.id.profile_name);
        profileZone = itemView.findViewById(R.id.profile_zone);
        profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileImage = itemView.findViewById(R.id.profile_image);
        final AppCompatImageView feedPlaceholderImage = itemView.findViewById(R.id.feed_placeholder_image);
        
        final View itemFeedImageCountContainer = itemView.findViewById(R.id.item_feed_image_count_container);
        final QualeBexTextView itemFeedImageCount = itemView.findViewById(R.id.item_feed_image_count);

        playButtonContainer = itemView.findViewById(R.id.play_button_container);
        feedSingleImage = itemView.findViewById(R.id.feed_single_image);
        imageContainer = itemView.findViewById(R.id.image_container);
        final View feedGallery = itemView.findViewById(R.id.feed_gallery);
        
        feedTitle = itemView.findViewById(R.id.feed_title);
        feedDescription = itemView.findViewById(R.id.feed_description);
        feedPrice = itemView.findViewById(R.id.feed_price);
        feedDateIcon = itemView.findViewById(R.id.feed_date_icon);
        feedEventDate = itemView.findViewById(R.id.feed_event_date);
        feedPositionIcon = itemView.findViewById(R.id.feed_position_icon);
        feedEventPosition = itemView.findViewById(R.id.feed_event_position);
        feedDate = itemView.findViewById(R.id.feed_date);
        feedCommentCount = itemView.findViewById(R.id.feed_comment_count);
        feedLikeCount = itemView.findViewById(R.id.feed_like_count);
        profileTopMenu =itemView.findViewById(R.id.profile_top_menu);
        feedLikeButton = itemView.findViewById(R.id.feed_like_btn);
        feedCommentButton = itemView.findViewById(R.id.feed_comment_btn);

        clickListener = listener;
        dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    /**
     * is_redaction only matters on the path without a source user, where it decides whether the
     * portal name is coloured.
     */
    public void bind(FeedModel f, boolean is_redaction) {

        // These are hidden up front because the holder is reused across rows; the branches below
        // turn on only the views their entry needs.
        playButtonContainer.setVisibility(View.GONE);
        feedPrice.setVisibility(View.GONE);
        feedDateIcon.setVisibility(View.GONE);
        feedEventDate.setVisibility(View.GONE);
        feedPositionIcon.setVisibility(View.GONE);
        feedEventPosition.setVisibility(View.GONE);

        // profile
        final User sourceUser = f.getSourceUser();
        // A non-null source user selects the author layout; a null one selects the portal layout
        // in the else branch.
        if (sourceUser != null) {
            final User user = f.getUser();
            if (user != null) {
                // With a picture, the avatar is loaded through a mask into profileImage, so
                // profileImage must be an ImageViewWithMask in the layout or the cast throws.
                // Without a picture, placeholder text from getAuthorPlaceholder is shown instead
                // of the image.
                if (user.isHasPicture()) {

                    final String profileUrl = user.getImage();
                    final String sourceUserId = f.getSourceUserName();
                    
                    ImageLoader.loadUrlWithMask(profileUrl, profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage,
                        new FeedAuthorImageListener(this, sourceUserId));
                    
                } else {
                    final String placeholder = UserUtils.getAuthorPlaceholder(user.getName());
                    
                    profilePlaceholderName.setText(placeholder);
                    
                    profileImage.setVisibility(View.GONE);
                    profilePlaceholderName.setVisibility(View.VISIBLE);
                }

                profileName.setText(user.getName());

                // City and zone are joined as "city - zone", e.g. "Roma - Centro"; with a null or
                // empty zone only the city is shown.
                if (user.getZone() != null && !user.getZone().isEmpty()) {
                    profileZone.setText(String.format("%s - %s", user.getCity(), user.getZone()));
                } else {
                    profileZone.setText(user.getCity());
                }
            }

            // actual feed info
            if (f.getEventInfo() != null) {
                final FeedEventInfo feedEventInfo = f.getEventInfo();

                // The video thumbnail is used only when all three hold: the video value is present
                // and not the literal text "null", there are no attachments, and the entry has no
                // usable image. Because there is no image, the later feed-image step skips loading
                // and does not overwrite this thumbnail.
                if (feedEventInfo.getVideo() != null && !feedEventInfo.getVideo().isEmpty() && !feedEventInfo.getVideo().equalsIgnoreCase("null")
                    && f.getAttachments().isEmpty() && (f.getImage() == null || f.getImage().isEmpty() || f.getImage().equalsIgnoreCase("null"))) {
                    // Loads the mid-quality portrait variant derived from the video value and
                    // shows the play overlay.
                    ImageLoader.load(new ContentImage(feedEventInfo.getVideo()).getPortrait(ContentImage.Quality.MID), feedSingleImage);

                    imageContainer.setVisibility(View.VISIBLE);
                    playButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    playButtonContainer.setVisibility(View.GONE);
                }

                // Price: a positive integer such as "15" shows as "€15", while zero or a negative
                // value hides the view. A non-numeric value such as "10,50" makes parseInt throw,
                // and the catch shows it as is, with %S upper-casing any letters.
                if (f.getFeedModel().equals(FeedModel.FeedModelType.PRODUCT)) {

                    if (feedEventInfo.getPrice() != null && !feedEventInfo.getPrice().isEmpty()) {
                        try {
                            if (Integer.parseInt(feedEventInfo.getPrice()) > 0) {
                                feedPrice.setVisibility(View.VISIBLE);
                                feedPrice.setText(String.format("€%S", feedEventInfo.getPrice()));
                            } else {
                                feedPrice.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            feedPrice.setText(String.format("€%S", feedEventInfo.getPrice()));
                            feedPrice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        feedPrice.setVisibility(View.GONE);
                    }

                    // A free flag equal to "si" in any case wins over the price: it replaces the
                    // price text with the free string and forces the view visible.
                    if (feedEventInfo.getFree() != null && !feedEventInfo.getFree().isEmpty() && feedEventInfo.getFree().equalsIgnoreCase("si")) {
                        feedPrice.setVisibility(View.VISIBLE);
                        feedPrice.setText(itemView.getContext().getText(R.string.free));
                    }
                }

                // The date row appears for events with at least one bound. Both bounds give "from
                // - to", and only one gives that single date, each formatted as dd/MM/yyyy.
                if (f.getFeedModel().equals(FeedModel.FeedModelType.EVENT) && (feedEventInfo.getDateFrom() != null || feedEventInfo.getDateTo() != null)) {
                    
                    feedDateIcon.setVisibility(View.VISIBLE);
                    feedEventDate.setVisibility(View.VISIBLE);
                    
                    if (feedEventInfo.getDateFrom() != null) {
                        
                        if (feedEventInfo.getDateTo() != null) {
                            feedEventDate.setText(String.format("%s - %s", dateFormat.format(feedEventInfo.getDateFrom()), dateFormat.format(feedEventInfo.getDateTo())));
                        } else {
                            feedEventDate.setText(dateFormat.format(feedEventInfo.getDateFrom()));
                        }
                        
                    } else if (feedEventInfo.getDateTo() != null) {
                        feedEventDate.setText(dateFormat.format(feedEventInfo.getDateTo()));
                    }
                }

                // The position row is shown for every CONTENT entry, even when the street is null
                // or empty, but for events only when a street is set.
                if (f.getFeedModel().equals(FeedModel.FeedModelType.CONTENT) ||
                    (f.getFeedModel().equals(FeedModel.FeedModelType.EVENT) && (feedEventInfo.getStreet() != null && !feedEventInfo.getStreet().isEmpty()))) {
                    
                    feedPositionIcon.setVisibility(View.VISIBLE);
                    feedEventPosition.setVisibility(View.VISIBLE);
                    feedEventPosition.setText(feedEventInfo.getStreet());
                }
            }
        } else {
            // This path calls getDomain() on getContentId(), so both must be non-null or this line
            // throws.
            final boolean isTodayMagazine = f.getContentId().getDomain().equalsIgnoreCase(TODAY_DOMAIN);
            
            // The portal avatar is chosen by the Today check and loaded through the same mask as
            // author avatars.
            ImageLoader.loadUrlWithMask(isTodayMagazine ? TODAY_MAGAZINE_URL : MAGAZINE_URL, profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage,
                new FeedAvatarImageListener(this, ""));

            // set custom typeface and textSize
            final Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            // The label text comes from the redaction string and gets a custom typeface span built
            // from the bundled font asset. The asset is read again on every bind.
            final SpannableString redaction = new SpannableString(itemView.getContext().getString(R.string.redaction));

            redaction.setSpan(new CustomTypefaceSpan(typeface), 0, redaction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final float fontSize = 14.0f;
            // Scale factor from horizontal screen density against the 160 dpi baseline, e.g. xdpi
            // 320 gives 2 and xdpi 480 gives 3.
            final float dpi = itemView.getContext().getResources().getDisplayMetrics().xdpi / 160;
            
            // Size in pixels for AbsoluteSizeSpan, e.g. 2 × 14 = 28 px; Math.round covers
            // fractional densities, e.g. 2.5 × 14 = 35.
            final int sizeValue = Math.round(dpi * fontSize);

            redaction.setSpan(new AbsoluteSizeSpan(sizeValue), 0, redaction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final String magazine_name = "LocalPortal";
            final SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append(redaction);
            // The space separates the styled label from the portal name appended next.
            ssb.append(" ");

            // The portal name is coloured with colorPrimary only for redaction rows outside Today;
            // otherwise the plain text "Today" or the portal name follows.
            if (is_redaction && !isTodayMagazine) {
                final SpannableString spannableString = new SpannableString(magazine_name);
                
                spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary)),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                ssb.append(spannableString);
            } else {
                ssb.append(isTodayMagazine ? "Today" : magazine_name);
            }
            
            // set the name's top margin to half of the picture container's top margin
            ConstraintLayout.LayoutParams clLayoutParams = (ConstraintLayout.LayoutParams) profilePictureContainer.getLayoutParams();
            LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) profileName.getLayoutParams();

            // Halves the container's top margin, e.g. 16 px becomes 8 px. The casts require the
            // picture container to sit in a ConstraintLayout and the name in a LinearLayout.
            llLayoutParams.topMargin = clLayoutParams.topMargin / 2;

            profileName.setText(ssb);
            
            // For portal entries the play overlay depends only on the entry name equalling "video"
            // in any case.
            if (f.getName().equalsIgnoreCase("video")) {
                imageContainer.setVisibility(View.VISIBLE);
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }
        }

        // feed image
        if (f.getImage() != null && !f.getImage().isEmpty() && !f.getImage().equals("null")) {
            
            // A usable image (not null, empty or the literal "null") is loaded in its high-quality
            // landscape variant.
            ImageLoader.load(new ContentImage(f.getImage()).getLandscape(ContentImage.Quality.HIGH), feedSingleImage);
            imageContainer.setVisibility(View.VISIBLE);
            
        } else if (playButtonContainer.getVisibility() == View.GONE) {
            
            // Without an image, the container is hidden only when no play overlay is showing, so a
            // video row keeps its thumbnail area.
            imageContainer.setVisibility(View.GONE);
        }

        
        // Jsoup parses the title as HTML and wholeText keeps only its text with whitespace, so
        // "<b>Hi</b>" becomes "Hi". An empty result hides the view.
        feedTitle.setText(Jsoup.parse(f.getTitle()).wholeText());
        feedTitle.setVisibility(feedTitle.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // The description gets the same HTML stripping and the same hide-when-empty rule.
        feedDescription.setText(Jsoup.parse(f.getDescription()).wholeText());
        feedDescription.setVisibility(feedDescription.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // Without reaction data, the like button and count are both removed from the layout.
        if (f.getReaction() == null) {
            feedLikeButton.setVisibility(View.GONE);
            feedLikeCount.setVisibility(View.GONE);
        } else {
            final Reaction reaction = f.getReaction();

            // Filled icon when isReaction() is true, outline otherwise.
            feedLikeButton.setImageResource(reaction.isReaction() ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like);
            feedLikeButton.setVisibility(View.VISIBLE);

            feedLikeCount.setText(String.valueOf(reaction.getReactions()));
            // A zero count is INVISIBLE rather than GONE, so it keeps its space in the layout; the
            // comment count below uses GONE instead.
            feedLikeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        feedCommentCount.setText(String.valueOf(f.getCommentsCount()));
        feedCommentCount.setVisibility(f.getCommentsCount() > 0 ? View.VISIBLE : View.GONE);

        // Entry timestamp in the Italian day, full month, year and time pattern.
        feedDate.setText(dateTimeFormat.format(f.getDate()));

        // All handlers are attached only when an adapter listener exists.
        if (clickListener != null) {
            profileTopMenu.setOnClickListener(new FeedMenuClickListener(this, f, 1));
            
            // Author-area handlers are attached only for entries with a user. Otherwise they are
            // cleared, so a reused row does not keep the previous entry's handlers.
            if (f.getUser() != null) {
                profileImage.setOnClickListener(new FeedLikeClickListener(this, f, 0));

                profilePictureContainer.setOnClickListener(new BottomSheetClickListener(this, f, 1));

                userInfoContainer.setOnClickListener(new ContentClickListener(this, f, 3));

                profilePlaceholderName.setOnClickListener(new ChannelDislikeClickListener(this, f, 2));
            } else {
                profileImage.setOnClickListener(null);
                profilePictureContainer.setOnClickListener(null);
                userInfoContainer.setOnClickListener(null);
                profilePlaceholderName.setOnClickListener(null);
            }

            itemView.setOnClickListener(new ProfileClickListener(this, f, 3));

            feedCommentButton.setOnClickListener(new FormClickListener2(this, 2));

            // On click, passes the content id and the reaction state and count, read from the
            // entry at that moment, to the adapter listener.
            feedLikeButton.setOnClickListener(v -> clickListener.onFeedLike(f.getContentId().getId(),
                    f.getReaction().isReaction(), f.getReaction().getReactions()));
        }
    }
}
