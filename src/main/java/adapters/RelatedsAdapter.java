/*
 * Binds a list of ContentDetails to small article cards. onCreateViewHolder inflates one card, and
 * its holder colours both texts once from the adapter's isLight flag and registers itself as the
 * click handler. onBindViewHolder hands each item to bind, which stores it for the later click.
 * The list field is public and may be replaced or cleared from outside; as with any RecyclerView
 * adapter, the caller must notify the adapter after changing it.
 */
package adapters;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The related contents under a content, one small card each (picture, title, age). A tap opens
 * the related content. The light variant draws dark text for the light background.
 */
public class RelatedsAdapter extends RecyclerView.Adapter<RelatedsAdapter.RelatedHolder> {

    public final boolean isLight;
    /**
     * Starts empty but may be set to null. getItemCount then reports 0, so onBindViewHolder is
     * never reached with a null list.
     */
    public List<ContentDetails> contentDetailList = new ArrayList<>();

    public RelatedsAdapter(boolean isLight) {
        this.isLight = isLight;
    }

    @NonNull
    @Override
    public RelatedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelatedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedHolder holder, int position) {
        holder.bind(contentDetailList.get(position));
    }

    @Override
    public int getItemCount() {
        return contentDetailList == null ? 0 : contentDetailList.size();
    }

    public class RelatedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View divider;
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView subtitleView;
        public ContentDetails content;

        public RelatedHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.small_article_divider);
            imageView = itemView.findViewById(R.id.small_article_image);
            titleView = itemView.findViewById(R.id.small_article_title);
            subtitleView = itemView.findViewById(R.id.small_article_subtitle);
            // The divider is hidden for every card here. Nothing in bind shows it again, so
            // recycled cards keep it hidden.
            divider.setVisibility(View.GONE);
            // The colour is chosen once per holder because isLight is final for the adapter.
            // Rebinding never needs to change it.
            int color = ContextCompat.getColor(itemView.getContext(), isLight ? R.color.blackTextColor : R.color.color_text_white);
            titleView.setTextColor(color);
            subtitleView.setTextColor(color);
            itemView.setOnClickListener(this);
        }

        public void bind(ContentDetails content) {
            // Kept so onClick knows which content to open. It stays null until the first bind.
            this.content = content;
            titleView.setText(content.getTitle());
            // The age is a relative span from the creation time, such as a content created an hour
            // ago showing as one hour ago. A missing creation date gives an empty subtitle rather
            // than a stale one from a recycled card.
            subtitleView.setText(content.getCreated() != null
                    ? DateUtils.getRelativeTimeSpanString(content.getCreated().getTime()) : "");
            // The picture is cleared first so a recycled card never keeps the previous item's
            // picture when this item has none.
            imageView.setImageDrawable(null);
            if (content.getImage() != null) {
                ImageLoader.load(content.getImage(), imageView);
            }
        }

        @Override
        public void onClick(View view) {
            // A tap before any bind has happened does nothing.
            if (content != null) {
                ContentActivity.open(content, 0, view.getContext());
            }
        }
    }
}
