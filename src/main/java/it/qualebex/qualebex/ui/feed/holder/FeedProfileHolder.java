/*
 * Binds a standard feed post into a row inflated from the feed layout, with the constructor
 * caching views in final fields and bind refilling them from a FeedModel on each use. bind first
 * builds the header either from the posting user (avatar or placeholder, name, city and zone) or
 * from a fixed avatar and a styled label line. It then sets the image, title and text, and, from
 * the item's attributes, the price of product posts and the dates and place of event posts.
 * Reaction and comment counts and the creation time follow, and click handlers come last, only
 * when the adapter passed a callback. The two SimpleDateFormat fields are shared across binds: one
 * parses and prints event days, the other prints full timestamps.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.listeners.DialogClickListener;

import app.clicklisteners.CategoryClickListener;
import app.clicklisteners.ChannelArticleSubtitleClickListener;
import app.clicklisteners.ChannelArticleButtonClickListener;
import app.clicklisteners.ChannelArticleSubtitle2ClickListener;

import org.jsoup.Jsoup;

import feed.FeedTopMenuClickListener;
import feed.ProfileImageListener;
import feed.ProfileAvatarImageListener;

public class FeedProfileHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;

    public final View profilePictureContainer;
    public final View imageContainer;
    public final View playButtonContainer;
    public final View userInfoContainer;
    public final QualeBexTextView profileName;
    public final QualeBexTextView profileZone;
    public final QualeBexTextView profilePlaceholderName;
    public final QualeBexTextView title;
    public final QualeBexTextView description;
    public final QualeBexTextView price;
    public final QualeBexTextView date;
    public final QualeBexTextView eventDate;
    public final QualeBexTextView eventPosition;
    public final QualeBexTextView commentCount;
    public final QualeBexTextView likeCount;
    public final AppCompatImageView eventDateIcon;
    public final AppCompatImageView positionIcon;
    public final AppCompatImageView profileImage;
    public final AppCompatImageView singleImage;
    public final AppCompatImageView topMenu;
    public final AppCompatImageView likeButton;
    public final AppCompatImageView commentButton;
    /**
     * Full timestamp pattern with day, full Italian month name, four-digit year and 24-hour time;
     * used for the post time and for an event that has only a start.
     */
    public final SimpleDateFormat dateTimeFormat;
    /**
     * Day-level pattern used both to parse the Dal and Al attributes and to print them; a value
     * that does not match makes parse throw ParseException.
     */
    public final SimpleDateFormat dateFormat;
    public final FeedAdapter.OnFeedClickListener clickListener;

    public FeedProfileHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false));

        itemView.findViewById(R.id.feed_content);
        imageContainer = itemView.findViewById(R.id.image_container);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);

        profilePictureContainer = itemView.findViewById(R.id.profile_picture_container);
        userInfoContainer = itemView.findViewById(R.id.user_info_container);

        QualeBexTextView profileName = (QualeBexTextView) itemView.findViewById(R.id.profile_name);
        this.profileName = profileName;

        QualeBexTextView profileZone = (QualeBexTextView) itemView.findViewById(R.id.profile_zone);
        this.profileZone = profileZone;

        QualeBexTextView profilePlaceholderName = (QualeBexTextView) itemView.findViewById(R.id.profile_placeholder_name);
        this.profilePlaceholderName = profilePlaceholderName;

        AppCompatImageView profileImage = (AppCompatImageView) itemView.findViewById(R.id.profile_image);
        this.profileImage = profileImage;

        AppCompatImageView placeholder = (AppCompatImageView) itemView.findViewById(R.id.feed_placeholder_image);
        itemView.findViewById(R.id.item_feed_image_count_container);
        QualeBexTextView imageCount = (QualeBexTextView) itemView.findViewById(R.id.item_feed_image_count);

        AppCompatImageView singleImage = (AppCompatImageView) itemView.findViewById(R.id.feed_single_image);
        this.singleImage = singleImage;

        itemView.findViewById(R.id.feed_gallery);

        this.title = (QualeBexTextView) itemView.findViewById(R.id.feed_title);
        this.description = (QualeBexTextView) itemView.findViewById(R.id.feed_description);
        this.price = (QualeBexTextView) itemView.findViewById(R.id.feed_price);
        this.eventDateIcon = itemView.findViewById(R.id.feed_date_icon);
        this.eventDate = itemView.findViewById(R.id.feed_event_date);
        this.positionIcon = itemView.findViewById(R.id.feed_position_icon);
        this.eventPosition = itemView.findViewById(R.id.feed_event_position);
        this.date = (QualeBexTextView) itemView.findViewById(R.id.feed_date);

        QualeBexTextView commentCount = (QualeBexTextView) itemView.findViewById(R.id.feed_comment_count);
        this.commentCount = commentCount;

        QualeBexTextView likeCount = (QualeBexTextView)itemView.findViewById(R.id.feed_like_count);
        this.likeCount = likeCount;

        AppCompatImageView topMenu = itemView.findViewById(R.id.profile_top_menu);
        this.topMenu = topMenu;

        AppCompatImageView likeButton = (AppCompatImageView)itemView.findViewById(R.id.feed_like_btn);
        this.likeButton = likeButton;

        AppCompatImageView commentButton = itemView.findViewById(R.id.feed_comment_btn);
        this.commentButton = commentButton;

        clickListener = listener;

        dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);

        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    /**
     * showContentMenu is forwarded to the top-menu listener, and showContentZone only decides
     * whether the non-user label gets the primary color.
     */
    public void bind(FeedModel item, boolean showContentMenu, boolean showContentZone) {

        if (item.getUser() != null) {
            User user = item.getUser();
            // The play button is hidden up front for user posts; the video-attribute check further
            // down can show it again.
            playButtonContainer.setVisibility(View.GONE);
            // With a picture, the image URL is loaded through the mask and the listener is handed
            // the user's name; without one, a placeholder label derived from the name replaces the
            // image view.
            if (user.isHasPicture()) {
                String profilePicture = user.getImage();
                String placeholder = user.getName();
                ImageLoader.loadUrlWithMask(profilePicture, profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new ProfileImageListener(this, placeholder));
            } else {
                String nameLabel = UserUtils.getAuthorPlaceholder(item.getUser().getName());
                profilePlaceholderName.setText(nameLabel);
                profileImage.setVisibility(View.GONE);
                profilePlaceholderName.setVisibility(View.VISIBLE);
            }

            // The casts assume the picture container sits in a ConstraintLayout and the name in a
            // LinearLayout; any other parent type would throw ClassCastException. The name's top
            // margin becomes half the container's, so 16 px gives 8 px.
            ConstraintLayout.LayoutParams profileImageLayoutParams = (ConstraintLayout.LayoutParams) profilePictureContainer.getLayoutParams();
            LinearLayout.LayoutParams profileNameLayoutParams = (LinearLayout.LayoutParams) profileName.getLayoutParams();

            profileNameLayoutParams.topMargin = profileImageLayoutParams.topMargin / 2;
            profileName.setText(user.getName());

            // Location reads "city - zone" when a zone is set; a null or empty zone both fall back
            // to the city alone.
            if (item.getUser().getZone() != null && !item.getUser().getZone().isEmpty()) {
                profileZone.setText(String.format("%s - %s", user.getCity(), user.getZone()));
            } else {
                profileZone.setText(user.getCity());
            }
        } else {
            // Case-insensitive domain check that chooses the fixed avatar and the Today label.
            boolean isToday = item.getDomain().equalsIgnoreCase("qualebex-today");
            ImageLoader.loadUrlWithMask(isToday ? "https://static.example/avatars/today.png" : Author.MAGAZINE_URL, profileImage.getContext(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new ProfileAvatarImageListener(this, ""));
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            SpannableString redactionSpannable = new SpannableString(itemView.getContext().getString(R.string.redaction));
            redactionSpannable.setSpan(new CustomTypefaceSpan(font), 0, redactionSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 14 dp in pixels, computed as in FeedProfileCommentHolder.dpToPx: xdpi / 160 × 14,
            // rounded, so 28 px at an xdpi of 320.
            redactionSpannable.setSpan(new AbsoluteSizeSpan(Math.round(itemView.getContext().getResources().getDisplayMetrics().xdpi / 160f * 14)), 0, redactionSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append(redactionSpannable);
            ssb.append(" ");

            SpannableString spannableString;
            // The label gets the primary color only when showContentZone is set and the item is
            // not Today; a Today item always reads Today, uncolored.
            if (showContentZone && !isToday) {
                spannableString = new SpannableString("HarborDaily");

                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
                spannableString.setSpan(fcs, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(isToday ? "Today" : "HarborDaily");
            }

            ssb.append(spannableString);

            profileName.setText(ssb);

            // A post named "video" in any case shows the play button; the checks below still
            // decide the final state of the image container and may change the play button again.
            if (item.getName().equalsIgnoreCase("video")) {

                imageContainer.setVisibility(View.VISIBLE);
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }
        }

        // Runs for both header branches and sets the image container from the item's image: any
        // non-empty value other than the exact string "null" is loaded as a high-quality landscape
        // image.
        if (item.getImage() != null && !item.getImage().isEmpty() && !item.getImage().equals("null")) {
            ContentImage image = new ContentImage(item.getImage());
            ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), singleImage);

            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        // HTML is stripped with Jsoup, and the title view is hidden when nothing is left;
        // "<p></p>", for example, leaves empty text and hides it.
        this.title.setText(Jsoup.parse(item.getTitle()).wholeText());

        this.title.setVisibility(this.title.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);


        // Same stripping and hiding rule for the body, which is taken from the item's content.
        this.description.setText(Jsoup.parse(item.getContent()).wholeText());
        this.description.setVisibility(description.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // Optional rows start hidden on every bind so values from an earlier item never survive
        // reuse; the attribute checks below turn on only what applies.
        price.setVisibility(View.GONE);
        eventDateIcon.setVisibility(View.GONE);
        eventDate.setVisibility(View.GONE);
        positionIcon.setVisibility(View.GONE);
        eventPosition.setVisibility(View.GONE);

        if (item.getAttributes() != null) {

            Attributes attributes = item.getAttributes();

            // A thumbnail from the video field is used only when the Video attribute holds a real
            // value, the item reports no media, and its image is null or the string "null". It is
            // then loaded in mid-quality portrait form into singleImage, with the container and
            // play button shown.
            if (attributes.getStringByName("Video") != null && !attributes.getStringByName("Video").equalsIgnoreCase("null") && !attributes.getStringByName("Video").isEmpty() && item.getMediaCount() == 0 && (item.getImage() == null || item.getImage().equalsIgnoreCase("null"))) {

                ContentImage thumb = new ContentImage(item.getVideo());

                ImageLoader.load(thumb.getPortrait(ContentImage.Quality.MID), singleImage);

                imageContainer.setVisibility(View.VISIBLE);

                playButtonContainer.setVisibility(View.VISIBLE);

            } else {
                // Otherwise the play button is hidden, whatever the header branch chose.
                playButtonContainer.setVisibility(View.GONE);
            }

            if(item.getFeedModel().equals(FeedModel.FeedModelType.PRODUCT)) {

                // A positive integer shows as "€" plus the number, so "15" gives €15, and zero or
                // a negative number hides the price. Text that is not an integer, such as "12,50",
                // lands in the catch and shows as €12,50. %S upper-cases the value, so any letters
                // appear in capitals.
                if (attributes.getStringByName("Prezzo") != null && !attributes.getStringByName("Prezzo").isEmpty()) {

                    try {
                        if(Integer.parseInt(attributes.getStringByName("Prezzo"))> 0) {
                            price.setText(String.format("€%S", Integer.parseInt(attributes.getStringByName("Prezzo"))));
                            price.setVisibility(View.VISIBLE);
                        } else {
                            price.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        price.setText(String.format("€%S", attributes.getStringByName("Prezzo")));
                        price.setVisibility(View.VISIBLE);
                    }
                } else {
                    price.setVisibility(View.GONE);
                }

                // A Gratis value of "si" in any case replaces the price with the free string and
                // shows it, whatever the price step did.
                if (attributes.getStringByName("Gratis") != null && !attributes.getStringByName("Gratis").isEmpty()) {
                    if (attributes.getStringByName("Gratis").equalsIgnoreCase("si")) {
                        price.setText(itemView.getContext().getText(R.string.free));
                        price.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (item.getFeedModel().equals(FeedModel.FeedModelType.EVENT)) {


                    // The date row appears when either Dal or Al is non-empty. Both values give
                    // "start - end" in the day pattern, Dal alone gives the full timestamp
                    // pattern, and Al alone gives that day by itself.
                    if ((attributes.getStringByName("Dal") != null && !attributes.getStringByName("Dal").isEmpty()) || (attributes.getStringByName("Al") != null && !attributes.getStringByName("Al").isEmpty())) {

                        eventDateIcon.setVisibility(View.VISIBLE);
                        eventDate.setVisibility(View.VISIBLE);

                        try {
                            Date startDate = null;
                            Date endDate = null;
                            if (attributes.getStringByName("Dal") != null && !attributes.getStringByName("Dal").isEmpty()) {


                                startDate = dateFormat.parse(attributes.getStringByName("Dal"));

                                if (attributes.getStringByName("Al") != null && !attributes.getStringByName("Al").isEmpty()) {
                                    endDate = dateFormat.parse(attributes.getStringByName("Al"));

                                    if (startDate != null && endDate != null) {
                                        eventDate.setText(String.format("%s - %s", dateFormat.format(startDate), dateFormat.format(endDate)));
                                    }
                                } else {
                                    if (startDate != null) {
                                        eventDate.setText(dateTimeFormat.format(startDate));
                                    }
                                }
                            } else {
                                if (attributes.getStringByName("Al") != null && !attributes.getStringByName("Al").isEmpty()) {
                                    endDate = dateFormat.parse(attributes.getStringByName("Al"));

                                    if (endDate != null) {
                                        eventDate.setText(dateFormat.format(endDate));
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            // A value that does not match dd/MM/yyyy hides the date row again.
                            eventDateIcon.setVisibility(View.GONE);
                            eventDate.setVisibility(View.GONE);
                        }

                }
            }


            // The position row shows for every CONTENT post with whatever Via holds, and for EVENT
            // posts only when Via is non-empty.
            if (item.getFeedModel().equals(FeedModel.FeedModelType.CONTENT) || (item.getFeedModel().equals(FeedModel.FeedModelType.EVENT) && attributes.getStringByName("Via") != null && !attributes.getStringByName("Via").isEmpty())) {


                positionIcon.setVisibility(View.VISIBLE);
                eventPosition.setVisibility(View.VISIBLE);
                eventPosition.setText(attributes.getStringByName("Via"));
            }
        }

        // Without reaction data, both the like button and its count are hidden.
        if (item.getReaction() == null) {
            likeButton.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
        } else {
            Reaction reaction = item.getReaction();

            boolean isReacted = reaction.isReaction();
            int drawable;
            // Filled icon when isReaction is true, outline icon otherwise.
            if (isReacted) {
                drawable = R.drawable.bitmap_comment_like_filled;
            } else {
                drawable = R.drawable.bitmap_comment_like;
            }

            likeButton.setImageResource(drawable);

            likeButton.setVisibility(View.VISIBLE);
            likeCount.setText(String.valueOf(reaction.getReactions()));
            // A count of zero is INVISIBLE rather than GONE, so the row keeps its space; the
            // comment count below uses GONE instead.
            likeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.INVISIBLE);
        }


        commentCount.setText(String.valueOf(item.getCommentsCount()));
        commentCount.setVisibility(item.getCommentsCount()>0? View.VISIBLE: View.GONE);

        // The post time always uses the full timestamp format.
        date.setText(dateTimeFormat.format(item.getCreated()));

        // Handlers are attached only when a callback exists; each new listener gets this holder,
        // and every one except the comment button's also gets the item.
        if (clickListener != null) {
            topMenu.setOnClickListener(new FeedTopMenuClickListener(this, item, showContentMenu));
            // Profile areas are clickable only for user posts; for other posts they are cleared so
            // a reused row does not keep a previous user's handlers.
            if (item.getUser() != null) {
                profileImage.setOnClickListener(new CategoryClickListener(this, item, 3));
                profilePictureContainer.setOnClickListener(new ChannelArticleButtonClickListener(this, item, 2));
                userInfoContainer.setOnClickListener(new ChannelArticleSubtitleClickListener(this, item, 2));
            } else {
                profileImage.setOnClickListener(null);
                profilePictureContainer.setOnClickListener(null);
                userInfoContainer.setOnClickListener(null);
            }
            // The whole row also gets a handler, which receives taps on parts of the row that have
            // no handler of their own.
            itemView.setOnClickListener(new ChannelArticleSubtitle2ClickListener(this, item, 2));
            commentButton.setOnClickListener(new DialogClickListener(this, 4));
        }
    }
}
