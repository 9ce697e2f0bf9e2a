/*
 * Shows one video of a paginated content as a thumbnail with an optional caption, built from a
 * Parcelable page object. The page travels to the fragment inside its arguments and is read back
 * in onCreate, before onCreateView uses it. writeToParcel and the Parcel constructor must stay in
 * step for that round trip to work.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

import app.clicklisteners.ContentClickListener;

/**
 * Page showing the thumbnail of one body video with an optional caption. Tapping the thumbnail
 * opens the full-screen player.
 */
public class VideoPageFragment extends PageFragment
{
	@Override
	@LayoutRes
	public int getLayoutId()
	{
		// Uses the image page's layout, which is where the image_view and image_title ids used
		// below come from.
		return R.layout.view_content_page_image;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		ImageView imageView = view.findViewById(R.id.image_view);
		TextView  textView  = view.findViewById(R.id.image_title);

		textView.setText(page.title);
		// A null or empty title hides the caption so that it takes no space.
		textView.setVisibility(page.title == null || page.title.isEmpty() ? View.GONE : View.VISIBLE);

		ImageLoader.load(page.video.getThumb(), imageView);

		imageView.setOnClickListener(new ContentClickListener(this, page, 1));

		return view;
	}

	/**
	 * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the view code can
	 * rely on it being there.
	 */
	public VideoPage page;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		page = getPageArgs();
	}

	public static class VideoPage extends Page
	{
		/**
		 * Android rebuilds pages through CREATOR when the arguments bundle is restored.
		 */
		public static final Creator<VideoPage> CREATOR  = new Creator<VideoPage>()
		{
			@Override
			public VideoPage createFromParcel(Parcel in)
			{
				return new VideoPage(in);
			}

			@Override
			public VideoPage[] newArray(int size)
			{
				return new VideoPage[size];
			}
		};
		/**
		 * Only the ContentVideo taken from the body Video is kept, and its thumb supplies the
		 * image shown.
		 */
		public final  ContentVideo          video;
		public        String                title;

		/**
		 * Reads must follow writeToParcel's order: the base Page fields, then the video, then the
		 * title.
		 */
		public VideoPage(Parcel parcel)
		{
			super(parcel);
			video = parcel.readParcelable(ContentVideo.class.getClassLoader());
			title = parcel.readString();
		}

		public VideoPage(ContentActivity activity, CharSequence text, Video video)
		{
			super(activity, text);
			this.video = video.getVideoUrl();
			// The title may be null, in which case the view hides the caption.
			title = video.getTitle();
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			super.writeToParcel(parcel, flags);
			// Written in the same order the Parcel constructor reads them back.
			parcel.writeParcelable(video, flags);
			parcel.writeString(title);
		}

		@Override
		public PageFragment getFragment()
		{
			PageFragment fragment = new VideoPageFragment();
			// The page goes into the arguments, so a recreated fragment finds it again.
			fragment.setArguments(getArguments(this));
			return fragment;
		}

		@Override
		public int describeContents()
		{
			// Returns 0 because nothing special, such as a file descriptor, is flattened into the
			// parcel.
			return 0;
		}

		/**
		 * The video page has the image page's room, so the text is measured against it.
		 */
		@Override
		public int getTryLayoutId()
		{
			return R.id.content_page_image;
		}
	}
}
