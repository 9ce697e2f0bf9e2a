/*
 * Shows an embedded video with an optional title as a row in the scrolling content list. VideoItem
 * copies the video source and the title out of a Video model, and it can be parceled. VideoHolder
 * inflates the row once. On each bind it releases any earlier AutoVideoPlayer before creating a
 * new one for the SD stream, so a recycled row never keeps two players alive.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

import app.clicklisteners.ChannelVideoEventClickListener;

public class VideoHolder extends ItemHolder
{
	public static int VIDEO_TYPE = newType();

	public final TextView titleView;
	public AutoVideoPlayer videoPlayer;

	public static class VideoItem extends ScrollPresenter.ScrollItem implements Parcelable
	{
		public final ContentVideo video;
		public final String title;

		public VideoItem(Parcel in)
		{
			// Parcel order must mirror writeToParcel: the video first, then the title.
			video = in.readParcelable(ContentVideo.class.getClassLoader());
			title = in.readString();
		}

		public VideoItem(Video video)
		{
			this.video = video.getVideoUrl();
			this.title = video.getTitle();
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeParcelable(video, flags);
			dest.writeString(title);
		}

		public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>()
		{
			public VideoItem createFromParcel(Parcel in)
			{
				return new VideoItem(in);
			}

			public VideoItem[] newArray(int size)
			{
				return new VideoItem[size];
			}
		};
	}

	public VideoHolder(ViewGroup parent)
	{
		super(parent, R.layout.item_content_video);
		titleView = itemView.findViewById(R.id.video_title);
	}

	public void bind(VideoItem videoItem)
	{
		// Holders are reused across positions, so the player made for the previous item is
		// released before a new one replaces it.
		if (videoPlayer != null)
			videoPlayer.release();

		titleView.setText(videoItem.title);
		// An empty title collapses the title view so that it takes no space.
		titleView.setVisibility(videoItem.title.isEmpty() ? View.GONE : View.VISIBLE);

		// The player is built from the SD url and the thumbnail of the item's video.
		videoPlayer = new AutoVideoPlayer(itemView, videoItem.video.getUrl(ContentVideo.Quality.SD), videoItem.video.getThumb(), 80);
		videoPlayer.setOnPlayClickListener(new ChannelVideoEventClickListener(this, videoItem, 1));
	}
}
