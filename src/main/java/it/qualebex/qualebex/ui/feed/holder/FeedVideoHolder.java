/*
 * Shows a playable video in a scroll list row. FeedVideoItem takes the video and title from a
 * Video body element and can cross a Parcel. FeedVideoHolder builds an AutoVideoPlayer over the
 * row view for the SD URL and thumbnail each time it is bound, and it wires the play click to a
 * ContentClickListener for this holder and item.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

import app.listeners.ContentClickListener;

public class FeedVideoHolder extends ItemHolder
{
    /**
     * Null until the first bind, then replaced on every bind.
     */
    public AutoVideoPlayer player;

    public static int FEED_VIDEO_TYPE = newType();

    public FeedVideoHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_video);
    }

    public void bind(FeedVideoItem item)
    {
        // Releasing the previous player first keeps a reused holder from leaving the old player
        // alive when a new one is created for the next item.
        if (player != null)
            player.release();

        player = new AutoVideoPlayer(itemView, item.video.getUrl(ContentVideo.Quality.SD), item.video.getThumb(), 80);
        player.setOnPlayClickListener(new ContentClickListener(this, item, 4));
    }

    public static class FeedVideoItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final ContentVideo video;
        public final String title;

        public FeedVideoItem(Video item)
        {
            this.video = item.getVideoUrl();
            this.title = item.getTitle();
        }

        public FeedVideoItem(Parcel in)
        {
            video = in.readParcelable(ContentVideo.class.getClassLoader());
            title = in.readString();
        }

        public static final Parcelable.Creator<FeedVideoItem> CREATOR = new Parcelable.Creator<FeedVideoItem>()
        {
            public FeedVideoItem createFromParcel(Parcel source)
            {
                return new FeedVideoItem(source);
            }

            public FeedVideoItem[] newArray(int size)
            {
                return new FeedVideoItem[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The video is written before the title, matching the read order in the Parcel
            // constructor.
            dest.writeParcelable(video, flags);
            dest.writeString(title);
        }
    }
}
