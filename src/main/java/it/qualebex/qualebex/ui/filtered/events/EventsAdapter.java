/*
 * Binds each ContentDetails in the inherited contents list to an event card, one row per item with
 * no header row. The holder builds a date range from the event's from and to strings. It shows the
 * location, the typology and a free badge only when their values call for it. It scales the rating
 * to five stars and loads a landscape image. Like-item behaviour comes from LikeItemsAdapter
 * through super.bind.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

import app.listeners.ItemClickListener;
import app.listeners.ViewHelper;

public class EventsAdapter extends LikeItemsAdapter<EventsAdapter.EventHolder> {
    public Activity activity;

    public EventsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    @NonNull
    public EventsAdapter.EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventsAdapter.EventHolder(parent);
    }

    @Override
    public void onBindViewHolder(EventsAdapter.EventHolder itemHolder, int position) {
        // Positions map straight to contents indices, with no offset.
        itemHolder.bind(this.contents.get(position));
    }

    /**
     * An inner class so its constructor can pass the adapter's activity to the like-item holder.
     */
    public class EventHolder extends LikeItemsAdapter<ItemHolder>.LikeItemHolder {
        public final TextView titleView;
        public final TextView dateView;
        public final TextView whereView;
        public final TextView typeView;
        public final View freeView;
        public final RatingBar ratingBar;
        public final View whereLayout;
        public final ImageView imageView;

        public EventHolder(ViewGroup parent) {
            super(ViewHelper.inflate2(parent, R.layout.item_event, parent, false), activity);
            this.titleView = (TextView)this.itemView.findViewById(R.id.event_title);
            this.dateView = (TextView)this.itemView.findViewById(R.id.event_date);
            this.whereView = (TextView)this.itemView.findViewById(R.id.event_where);
            this.typeView = (TextView)this.itemView.findViewById(R.id.event_type);
            this.freeView = this.itemView.findViewById(R.id.event_free);
            this.ratingBar = (RatingBar)this.itemView.findViewById(R.id.event_filter_rating);
            this.whereLayout = this.itemView.findViewById(R.id.event_where_layout);
            this.imageView = (ImageView)this.itemView.findViewById(R.id.item_event_image);
            this.itemView.findViewById(R.id.click_view).setOnClickListener(new ItemClickListener(this, 2));
        }

        @Override
        public void bind(@NonNull ContentDetails content) {
            super.bind(content);
            this.titleView.setText(content.getTitle());
            // Every bound content must carry EventInfo; it is dereferenced below without a check.
            EventInfo eventInfo = content.getEventInfo();
            String from = "";
            if(eventInfo.getFrom() != null && !eventInfo.getFrom().isEmpty()) {
                // With from A and to B, the date text becomes "<from word> A <to word> B". A to
                // value without a from value gives empty text.
                from = (new StringBuilder()).append(from).append(this.itemView.getContext().getString(R.string.from)).append(" ").append(eventInfo.getFrom()).toString();
                if(eventInfo.getTo() != null && !eventInfo.getTo().isEmpty()) {
                    from = from + " " + this.itemView.getContext().getString(R.string.to) + " " + eventInfo.getTo();
                }
            }

            this.dateView.setText(from);
            String location = eventInfo.getLocation();
            // A null location shows as empty text, and the whole location row is hidden when the
            // location is null or empty.
            this.whereView.setText(location != null?location:"");
            this.whereLayout.setVisibility(location != null && !location.isEmpty()?View.VISIBLE:View.GONE);
            String eventType = eventInfo.getTypology();
            if(eventType != null && !eventType.isEmpty()) {
                // The typology is shown in upper case; a null or empty typology hides the label.
                this.typeView.setText(eventType.toUpperCase());
                this.typeView.setVisibility(View.VISIBLE);
            } else {
                this.typeView.setVisibility(View.GONE);
            }

            // The "free" badge is shown only when the event has no price
            String price = eventInfo.getPrice();
            this.freeView.setVisibility(price != null && !price.isEmpty()?View.GONE:View.VISIBLE);
            // The rating is multiplied by 5 for the five-star bar; for example, 0.6 becomes 3.0
            // stars.
            this.ratingBar.setRating((float)eventInfo.getRating() * 5.0F);
            // Clears the old image first, so a recycled card without an image shows nothing
            // instead of the previous event's picture.
            this.imageView.setImageDrawable(null);
            if(content.getImage() != null) {
                // Event cards load the mid-quality landscape image.
                ImageLoader.load(content.getImage().getLandscape(ContentImage.Quality.MID), this.imageView);
            }

        }
    }
}
