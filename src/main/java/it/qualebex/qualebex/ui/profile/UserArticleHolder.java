/*
 * Renders one user-submitted article row with its title, view count, review status with a colored
 * dot, Italian date, optional location and a horizontal strip of attachment thumbnails. The
 * constructor inflates the row and finds its views once. bind refills them for each content and
 * keeps the content on the holder, which is what the click listener is given. The nested
 * AttachmentsAdapter supplies the thumbnail strip.
 */
package it.qualebex.qualebex.ui.profile;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.usercontent.Attachment;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.listeners.ArticleClickListener;
import app.listeners.ViewHelper;

public class UserArticleHolder extends RecyclerView.ViewHolder {

    /**
     * Last bound content, replaced on every bind.
     */
    public UserContent content;
    public final TextView title;
    public final TextView viewCountText;
    public final TextView stateText;
    public final TextView locationText;
    public final View locationContainer;
    public final TextView timeText;
    public final RecyclerView mediaList;

    public UserArticleHolder(ViewGroup parent) {
        super(ViewHelper.inflate(parent, R.layout.item_user_article, parent, false));
        title = itemView.findViewById(R.id.title);
        viewCountText = itemView.findViewById(R.id.view_count_text);
        stateText = itemView.findViewById(R.id.article_state);
        locationText = itemView.findViewById(R.id.article_location);
        locationContainer = itemView.findViewById(R.id.location_view);
        timeText = itemView.findViewById(R.id.article_time);
        mediaList = itemView.findViewById(R.id.media_list);

        // The horizontal layout is set once here because holders are reused across binds.
        mediaList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));

        itemView.findViewById(R.id.click_view).setOnClickListener(new ArticleClickListener(this, 8));
    }

    public void bind(UserContent content) {
        this.content = content;
        title.setText(content.getTitle());
        viewCountText.setText(String.valueOf(content.getViews()));

        // Only three statuses are handled, and any other value leaves stateText as the previous
        // bind left it. A null status throws NullPointerException from the string switch.
        switch (content.getStatus()) {
            case "AWAITING":
                showStatus(R.string.awaiting, R.color.articleStatusAwaiting);
                break;
            case "REJECTED":
                showStatus(R.string.rejected, R.color.articleStatusRejected);
                break;
            case "APPROVED":
                showStatus(R.string.approved, R.color.articleStatusApproved);
                break;
        }

        try {
            // Formats the day without padding, then the full Italian month name and a four-digit
            // year. Any exception, such as one from a null date, is only logged and leaves the old
            // text.
            SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy", Locale.ITALY);
            timeText.setText(formatter.format(content.getDate()));
        } catch (Exception e) {
            Log.d("date", "date exception");
        }
        if (content.getLocation() != null) {
            locationContainer.setVisibility(View.VISIBLE);
            // Shown as "street - zone".
            locationText.setText(String.format("%s - %s", content.getLocation().getStreet(), content.getLocation().getZone()));
        } else locationContainer.setVisibility(View.GONE);

        // A new adapter is built on each bind, and the strip is hidden when there are no
        // attachments.
        if (content.getAttachments().size() != 0) {
            mediaList.setAdapter(new AttachmentsAdapter(content.getAttachments()));
            mediaList.setVisibility(View.VISIBLE);
        } else {
            mediaList.setVisibility(View.GONE);
        }
    }

    /**
     * The image parameter holds a string resource used as the label text. The method loads a
     * circle shape, tints it with the status color and places it before the text, which takes the
     * same color.
     */
    public final void showStatus(@StringRes int image, @ColorRes int color) {
        Drawable icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_shape);
        // If the drawable cannot be loaded, the text is shown without an icon.
        if (icon != null) {
            Drawable coloredIndicator = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(coloredIndicator, itemView.getContext().getResources().getColor(color));
        }

        stateText.setTextColor(ContextCompat.getColor(itemView.getContext(), color));
        stateText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        stateText.setText(image);
    }

    /**
     * Feeds the thumbnail strip from the attachment list it was given, without copying it.
     */
    public static class AttachmentsAdapter extends RecyclerView.Adapter {

        public final List<Attachment> attachments;

        public AttachmentsAdapter(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AttachmentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;

            Attachment attachment = attachments.get(position);

            // Cleared first so a recycled holder does not show the previous image while the new
            // one loads.
            viewHolder.image.setImageDrawable(null);
            ImageLoader.load(attachment.getUri(), viewHolder.image);
        }

        public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public AttachmentViewHolder(ViewGroup parent) {
                super(ViewHelper.inflate(parent, R.layout.item_small_image, parent, false));
                image = itemView.findViewById(R.id.image);
            }
        }
    }
}
