/*
 * Binds one comment to a recycled list row. The constructor inflates the row layout, looks up its
 * views once and scales their text by the user's chosen size multiplier. bind then fills every
 * view from an IndentedComment, choosing indentation, avatar or initials, normal or greyed fonts,
 * and which click handlers are active. Because RecyclerView reuses holders, each branch in bind
 * resets the views that another branch may have changed. User actions are reported through the
 * nested OnClickListener, passing the comment and, for likes and taps, the row position read at
 * click time.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

public class CommentHolder extends RecyclerView.ViewHolder {

    /**
     * This is the indent level of a top-level comment. bind compares against it to choose between
     * the root layout and the reply layout.
     */
    public static final int DEFAULT_INDENT_LEVEL = 0;

    public final QualeBexTextView placeholderName;
    public final ImageView newCommentPicturePlaceholder;
    public final AppCompatImageView rootProfilePicture;
    public final View rootProfilePictureContainer;
    public final View profilePictureContainer;
    public final TextView authorName;
    public final TextView parentAuthorName;
    public final TextView commentText;
    public final TextView dateText;
    public final View commentLayout;
    public final View commentContainer;
    /**
     * Left padding for top-level rows: 2 dp converted to pixels once at construction, for example
     * 4 px on a display with density 2.
     */
    public final int indentPx;
    public final TextView replyButton;
    public final TextView reportButton;
    public final AppCompatImageView likeButton;
    public final TextView likeCountText;

    /**
     * Fixed for the holder's lifetime; bind uses it only to show or hide the reply button.
     */
    public final boolean canReply;

    public final OnClickListener listener;
    /**
     * Loaded once per holder from assets and applied to the parent author name in replies.
     */
    public final Typeface publicoTypeface;

    public CommentHolder(ViewGroup parent, OnClickListener listener, boolean canReply) {
        // The row is inflated with attachToRoot false, because the RecyclerView attaches it
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_comment, parent, false));

        this.listener = listener;
        this.canReply = canReply;
        this.publicoTypeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/PublicoText-Roman.otf");

        ImageView profilePicture = itemView.findViewById(R.id.comment_profile_picture);
        placeholderName = itemView.findViewById(R.id.profile_placeholder_name);
        newCommentPicturePlaceholder = itemView.findViewById(R.id.new_comment_profile_picture_placeholder);

        profilePictureContainer = itemView.findViewById(R.id.comment_profile_picture_container);
        rootProfilePicture = itemView.findViewById(R.id.comment_root_profile_picture);
        rootProfilePictureContainer = itemView.findViewById(R.id.comment_root_profile_picture_container);

        authorName = itemView.findViewById(R.id.comment_author);
        parentAuthorName = itemView.findViewById(R.id.comment_parentAuthor);
        commentText = itemView.findViewById(R.id.comment_text);
        dateText = itemView.findViewById(R.id.comment_date);
        commentLayout = itemView.findViewById(R.id.comment_layout);
        commentContainer = itemView.findViewById(R.id.container);

        // Calculate px equivalence of 28 dp
        int margin28 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, itemView.getResources().getDisplayMetrics());
        indentPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, itemView.getResources().getDisplayMetrics());
        replyButton = itemView.findViewById(R.id.comment_reply);
        reportButton = itemView.findViewById(R.id.comment_report_btn);
        likeButton = itemView.findViewById(R.id.comment_like_btn);
        likeCountText = itemView.findViewById(R.id.comment_like_count);

        // The row's context must be a CoreActivity, because TextSizeCtrl is built from it; any
        // other context throws ClassCastException here. Scaling happens only here, once per
        // holder, so reused holders do not compound the factor.
        float multiplier = new TextSizeCtrl((CoreActivity) itemView.getContext()).getSelectedSize().value;
        scaleTextSize(authorName, multiplier);
        scaleTextSize(commentText, multiplier);
        scaleTextSize(parentAuthorName, multiplier);
        scaleTextSize(likeCountText, multiplier);
        scaleTextSize(replyButton, multiplier);
        scaleTextSize(reportButton, multiplier);
    }

    /**
     * Convert dp to px
     *
     * @param dp      - dp to convert into px
     * @param context - context
     * @return int res in px
     */
    public int dpToPx(int dp, Context context) {
        // Scales by the horizontal physical dpi over the 160 dpi baseline and rounds, unlike
        // indentPx, which uses the density-based conversion. For example, 50 dp on a screen with
        // xdpi 320 gives 50 × 2 = 100 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Bind data to the views
     *
     * @param what - data to be shown
     */
    public void bind(final CommentsPresenter.IndentedComment what, boolean isRootComment) {

        // The author is read once and captured by the profile click lambdas below.
        final CommentAuthor author = what.comment.getAuthor();
        authorName.setText(author.getName());
        dateText.setText(DateUtils.getCommentDate(what.comment.getCreated()));
        likeCountText.setText(String.valueOf(what.comment.getLikesCount()));

        // The like icon is set from the comment's liked flag on every bind.
        AnimUtils.fillLike(commentLayout.getContext(), likeButton, what.comment.getLiked());

        // Top-level comments lose the replying-to line and get no left margin, while replies get a
        // 50 dp margin and a line naming the parent author. In both cases the root picture
        // container opens the author's profile.
        if (what.indentLevel == DEFAULT_INDENT_LEVEL) {
            parentAuthorName.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(0, commentLayout.getContext()), 0, 0, 0);
            commentLayout.setLayoutParams(params);
            profilePictureContainer.setOnClickListener(null);
            rootProfilePictureContainer.setOnClickListener(v -> listener.onProfileClick(author));
            rootProfilePictureContainer.setVisibility(View.VISIBLE);
        } else {
            rootProfilePictureContainer.setOnClickListener(v -> listener.onProfileClick(author));
            // The parent author name is prefixed with a space and given the bundled font and a
            // grey colour. It is then formatted after the localised replying-to label.
            SpannableStringBuilder str = new SpannableStringBuilder(new StringBuilder(" ")
                    .append(what.comment.getParentAuthorName())
                    .toString());
            str.setSpan(new CustomTypefaceSpan(publicoTypeface), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.darker_gray)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            parentAuthorName.setText(String.format("%s %s", itemView.getContext().getString(R.string.replying_to), str));
            parentAuthorName.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(50, commentLayout.getContext()), 0, 0, 0);
            commentLayout.setLayoutParams(params);
        }

        // The smaller picture container is hidden in every case, so the avatar or initials appear
        // only in the root picture views.
        profilePictureContainer.setVisibility(View.INVISIBLE);
        // Ignored comments show a generic placeholder picture and no avatar or initials. All three
        // text views switch to a different bundled font in grey, and the click on the picture is
        // removed.
        if (what.comment.isIgnored()) {
            newCommentPicturePlaceholder.setVisibility(View.VISIBLE);
            placeholderName.setVisibility(View.GONE);
            rootProfilePicture.setVisibility(View.GONE);
            rootProfilePicture.setOnClickListener(null);
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Redacted-Regular.otf");
            authorName.setTypeface(typeface);
            authorName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
            parentAuthorName.setTypeface(typeface);
            parentAuthorName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
            commentText.setTypeface(typeface);
            commentText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
        } else {
            newCommentPicturePlaceholder.setVisibility(View.GONE);
            String url = author.getPictureUrl();

            String placeholderTxt;
            ImageView imageView = rootProfilePicture;
            CommentAuthor authorDetails = what.comment.getAuthor();

            // A picture is loaded only when the author has the picture flag and a non-null URL;
            // otherwise initials derived from the name by UserUtils are shown. rootProfilePicture
            // must be an ImageViewWithMask in the layout, or the cast throws.
            if (authorDetails.isHasPicture() && url != null) {
                ImageLoader.loadUrlWithMask(url, imageView.getContext(), R.drawable.placeholder_mask_40, R.drawable.default_user, (ImageViewWithMask) imageView);
                imageView.setOnClickListener(v -> listener.onProfileClick(authorDetails));
                imageView.setVisibility(View.VISIBLE);
                placeholderName.setVisibility(View.GONE);
            } else {
                placeholderTxt = UserUtils.getAuthorPlaceholder(authorDetails.getName());
                placeholderName.setText(placeholderTxt);
                placeholderName.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }


            // Normal comments restore the regular fonts and colours, undoing whatever an earlier
            // ignored bind set on this reused holder.
            Typeface nHaasGroteskDSProFontMedium = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskDSPro-65Md.otf");
            Typeface nHaasGroteskTXProFontRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            authorName.setTypeface(nHaasGroteskDSProFontMedium);
            authorName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blackTextColor));
            Typeface avenirFontRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Avenir-Medium.otf");
            parentAuthorName.setTypeface(avenirFontRegular);
            parentAuthorName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grayTextColor));
            commentText.setTypeface(nHaasGroteskTXProFontRegular);
            commentText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.commentText));
        }

        commentText.setText(what.comment.getContent());
        // Left padding depends on topLevel, not on indentLevel: 2 dp for top-level rows and 24 dp
        // otherwise.
        commentLayout.setPadding(what.topLevel ? indentPx : dpToPx(24, commentLayout.getContext()), 0, 0, 0);

        // Stores the comment as the item tag
        itemView.setTag(what.comment);

        // Be sure that the listener is not null and comment is not an ignored
        if (listener != null && !what.comment.isIgnored()) {

            // Reply
            replyButton.setOnClickListener((v) -> listener.onReplyClick(what.comment));

            // Report
            reportButton.setOnClickListener((view) -> listener.onReportClick(what.comment));

            // Like
            likeButton.setOnClickListener((v) -> listener.onLikeClick(what.comment, likeButton, getAdapterPosition()));

            // Like
            itemView.findViewById(R.id.comment_like_container).setOnClickListener((v) -> listener.onLikeClick(what.comment, likeButton, getAdapterPosition()));

            // Profile
            authorName.setOnClickListener((v) -> listener.onProfileClick(what.comment.getAuthor()));

            // OnLongClick
            commentContainer.setOnClickListener((v) -> listener.onLongClick(what.comment, getLayoutPosition()));

        } else {
            // With no listener or with an ignored comment, every handler is cleared, so a reused
            // row cannot act on the comment it showed before.
            replyButton.setOnClickListener(null);
            reportButton.setOnClickListener(null);
            likeButton.setOnClickListener(null);
            itemView.findViewById(R.id.comment_like_container).setOnClickListener(null);
            authorName.setOnClickListener(null);
            commentContainer.setOnClickListener(null);
        }

        // Visibility follows only canReply, so for ignored comments the reply button can still
        // show, but it has no handler.
        replyButton.setVisibility(canReply ? View.VISIBLE : View.GONE);
    }

    /**
     * Multiplies the view's current pixel size, so it must run only once per view. For example, 14
     * px with multiplier 1.2 becomes 16.8 px.
     */
    public final void scaleTextSize(TextView tv, float multiplier) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * multiplier);
    }

    /**
     * These are the callbacks that bind wires to the row's views. The holder passes the comment or
     * its author, and for likes also the like icon view.
     */
    public interface OnClickListener {

        void onProfileClick(CommentAuthor author);

        void onReportClick(Comment comment);

        /**
         * adapterPosition comes from getAdapterPosition at the moment of the click, not at bind
         * time.
         */
        void onLikeClick(Comment comment, ImageView likeButton, int adapterPosition);

        /**
         * bind calls this from the container's ordinary click listener, passing getLayoutPosition.
         */
        void onLongClick(Comment comment, int layoutPosition);

        void onReplyClick(Comment comment);

    }
}
