/*
 * Holds one slide of the content header: the media to show, an optional web page URL, and the view
 * and player that exist only while the slide is instantiated. The media constructor keeps an image
 * as is, or keeps a video and uses its thumbnail as the image; any other media leaves both null.
 */
package it.qualebex.qualebex.ui.content.head;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class HeadItem
{
	public final ClickListener clickListener;
	public ContentImage        image;
	public ContentVideo        video;
	/**
	 * Created by the pager adapter in instantiateItem and released in destroyItem or by the
	 * controller's release.
	 */
	public AutoVideoPlayer player;
	public View            view;
	public String          url;

	public HeadItem(ClickListener clickListener, ContentMedia media)
	{
		this.clickListener = clickListener;

		if(media instanceof ContentImage)
		{
			image = (ContentImage)media;
		}
		else if(media instanceof ContentVideo)
		{
			video = (ContentVideo)media;
			image = video.getThumb();
		}
	}

	public HeadItem(ClickListener clickListener, String webPageURl, ContentImage image)
	{
		this.clickListener = clickListener;
		this.image = image;
		// A non-null url makes a click open this page instead of the video player or the gallery.
		url = webPageURl;
	}

	public interface ClickListener
	{
		void onClick(HeadItem item);
	}
}
