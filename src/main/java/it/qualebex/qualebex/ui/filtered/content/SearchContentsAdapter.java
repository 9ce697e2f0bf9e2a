/*
 * Feeds the search results list: row 0 is a counter with the total number of matches, and rows 1
 * onward show the inherited contents list shifted by one. getItemViewType marks row 0 with type 1
 * and every other row with type 0. onCreateViewHolder turns those types into the counter holder or
 * the content holder. The total comes in through setTotalCount, separately from the rows, and only
 * the counter row is redrawn when it changes. Content rows reuse the like-item holder and add a
 * thumbnail, text, age, and comment and view counters.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyTimeConverter;
import it.qualebex.network.uielements.CoreActivity;

import app.listeners.ViewActionClickListener;
import app.listeners.ViewHelper;

public class SearchContentsAdapter extends LikeItemsAdapter<RecyclerView.ViewHolder> {
    public int totalCount = 0;
    public Activity activity;

    public SearchContentsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    // The first row shows the results counter, the contents follow it
    @Override
    public int getItemCount() {
        return this.contents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 1 (counter); every other position gives type 0 (content).
        return position == 0?1:0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 builds a content row; any other type builds the counter.
        return viewType == 0?new SearchContentsAdapter.ContentHolder(parent):new SearchContentsAdapter.CounterHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder itemHolder, int position) {
        // The holder's class decides the branch. Content rows read contents at position minus one,
        // so position 3 shows contents index 2.
        if(itemHolder instanceof SearchContentsAdapter.ContentHolder) {
            ((SearchContentsAdapter.ContentHolder)itemHolder).bind(this.contents.get(position - 1));
        } else if(itemHolder instanceof SearchContentsAdapter.CounterHolder) {
            // The "%1$s" placeholder is replaced by plain text substitution, not by formatting; a
            // total of 42 puts "42" in its place.
            View itemView = itemHolder.itemView;
            ((TextView)itemView).setText(itemView.getResources().getText(R.string.results_count).toString().replace("%1$s", String.valueOf(this.totalCount)));
        }

    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // getItemCount includes the counter row, so row 0 exists even when no contents are loaded;
        // only that row is refreshed.
        if(this.getItemCount() != 0) {
            this.notifyItemChanged(0);
        }

    }

    /**
     * An inner, non-static class so the constructor can pass the enclosing adapter's activity to
     * the like-item holder.
     */
    public class ContentHolder extends LikeItemsAdapter<RecyclerView.ViewHolder>.LikeItemHolder {
        public final ImageView thumbView;
        public final ImageView commentsIcon;
        public final ImageView shareIcon;
        public final TextView titleView;
        public final TextView bodyView;
        public final TextView whenView;
        public final View playButton;
        public final TextView commentsCountView;
        public final TextView shareCountView;

        public ContentHolder(ViewGroup parent) {
            super(ViewHelper.inflate2(parent, R.layout.item_search_content, parent, false), activity);
            this.thumbView = (ImageView)this.itemView.findViewById(R.id.image_thumb);
            this.commentsIcon = (ImageView)this.itemView.findViewById(R.id.comments_icon);
            this.shareIcon = (ImageView)this.itemView.findViewById(R.id.share_icon);
            this.titleView = (TextView)this.itemView.findViewById(R.id.search_content_title);
            this.bodyView = (TextView)this.itemView.findViewById(R.id.search_content_body);
            this.whenView = (TextView)this.itemView.findViewById(R.id.when);
            this.playButton = this.itemView.findViewById(R.id.play_button);
            this.commentsCountView = (TextView)this.itemView.findViewById(R.id.comments_count);
            this.shareCountView = (TextView)this.itemView.findViewById(R.id.share_count);
            this.itemView.findViewById(R.id.click_view).setOnClickListener(new ViewActionClickListener(this, 2));
        }

        @Override
        public void bind(ContentDetails content) {
            super.bind(content);
            // Clears the previous image first, so a recycled row never shows another item's
            // thumbnail while loading or when this content has no image.
            this.thumbView.setImageDrawable(null);
            if(content.getImage() != null) {
                ImageLoader.load(content.getImage().getLandscape(ContentImage.Quality.HIGH), this.thumbView);
            }

            this.titleView.setText(content.getTitle());
            // The description is parsed as HTML markup, not shown as raw text.
            this.bodyView.setText(Html.fromHtml(content.getDescription()));
            this.whenView.setText(PrettyTimeConverter.timeFromNow(content.getCreated()));
            this.setCounter(content.getCommentsCount(), this.commentsIcon, this.commentsCountView);
            // The counter next to the share icon shows the view count.
            this.setCounter(content.getViews(), this.shareIcon, this.shareCountView);
            this.playButton.setVisibility(content.isVideo()?View.VISIBLE:View.GONE);
        }

        /**
         * A count of 0 hides both the icon and the number; the text is still set, so it is already
         * correct if it becomes visible later.
         */
        public final void setCounter(int count, ImageView image, TextView textView) {
            image.setVisibility(count == 0?View.GONE:View.VISIBLE);
            textView.setVisibility(count == 0?View.GONE:View.VISIBLE);
            textView.setText(String.valueOf(count));
        }
    }

    /**
     * Static because it needs no adapter state. onBindViewHolder casts its root view to TextView,
     * so the item_search_itemscount layout must have a TextView as its root.
     */
    public static class CounterHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;

        public CounterHolder(ViewGroup parent) {
            super(ViewHelper.inflate2(parent, R.layout.item_search_itemscount, parent, false));
        }
    }
}
