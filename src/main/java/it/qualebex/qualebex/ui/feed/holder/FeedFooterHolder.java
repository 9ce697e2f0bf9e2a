/*
 * Shows the creation date at the foot of a content page's feed. The constructor inflates the like
 * footer layout and keeps only the date view and an Italian date format. bind formats the creation
 * time of the item's ContentDetails into that view. FeedFooterItem carries the ContentDetails and
 * can be written to and read from a Parcel.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Footer widget
 *
 * It is used to create the footer of the feeds, and it displays the feed date
 */
public class FeedFooterHolder extends ItemHolder {
    /**
     * Assigned once from newType() when the class is first loaded.
     */
    public static int FEED_FOOTER_TYPE = newType();

    // Views
    public final QualeBexTextView dateText;

    // Format
    public final SimpleDateFormat dateFormat;

    public FeedFooterHolder(LikeCtrl likeCtrl, ViewGroup parent, Activity activity) {
        super(parent, R.layout.item_feed_like_footer);
        AppCompatImageView likeImage = itemView.findViewById(R.id.feed_like_btn);
        final QualeBexTextView likesCount = itemView.findViewById(R.id.feed_like_count);
        final QualeBexTextView comment = itemView.findViewById(R.id.feed_comment_count);

        dateText = itemView.findViewById(R.id.feed_date);
        // Two-digit day, full Italian month name, four-digit year and 24-hour time, the same
        // pattern the comment rows use.
        dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);
    }

    public void bind(FeedFooterItem item) {
        // Formatted again on every bind, so a recycled footer shows the current item's date.
        dateText.setText(dateFormat.format(item.contentDetails.getCreated()));
    }

    public static class FeedFooterItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentDetails contentDetails;

        public FeedFooterItem(Parcel in) {
            // Restores the single field written by writeToParcel, using ContentDetails' class
            // loader.
            contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        public FeedFooterItem(ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contentDetails, flags);
        }

        public static final Creator<FeedFooterItem> CREATOR = new Creator<FeedFooterItem>() {
            @Override
            public FeedFooterItem createFromParcel(Parcel in) {
                return new FeedFooterItem(in);
            }

            @Override
            public FeedFooterItem[] newArray(int size) {
                return new FeedFooterItem[size];
            }
        };
    }
}
