/*
 * Shows one inline image with an optional caption. ImagePage takes the source ContentImage and
 * title from a body Image and parcels both. The fragment loads the image with ImageLoader, hides
 * the caption when the title is empty, and opens GalleryActivity with the image on tap.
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
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

public class ImagePageFragment extends PageFragment
{
	@Override
	@LayoutRes
	public int getLayoutId()
	{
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
		// An empty title sets the caption to GONE so it takes no layout space.
		textView.setVisibility(page.title.isEmpty() ? View.GONE : View.VISIBLE);

		ImageLoader.load(page.image, imageView);

		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The context is read at click time, when the fragment is attached.
				GalleryActivity.start(page.image, getContext());
			}
		});

		return view;
	}

	public ImagePage page;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		page = getPageArgs();
	}

	public static class ImagePage extends Page
	{
		public static final Creator<ImagePage> CREATOR  = new Creator<ImagePage>()
		{
			@Override
			public ImagePage createFromParcel(Parcel in)
			{
				return new ImagePage(in);
			}

			@Override
			public ImagePage[] newArray(int size)
			{
				return new ImagePage[size];
			}
		};
		public final  ContentImage          image;
		public        String                title;

		public ImagePage(Parcel parcel)
		{
			super(parcel);
			// Read in the order writeToParcel writes them: base fields, image, then title.
			image = parcel.readParcelable(Image.class.getClassLoader());
			title = parcel.readString();
		}

		public ImagePage(ContentActivity activity, CharSequence text, Image image)
		{
			super(activity, text);
			// Only the source image and the title are kept; the Image itself is not parceled.
			this.image = image.getSource();
			title = image.getTitle();
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			super.writeToParcel(parcel, flags);
			parcel.writeParcelable(image, flags);
			parcel.writeString(title);
		}

		@Override
		public PageFragment getFragment()
		{
			PageFragment imagePageFragment = new ImagePageFragment();
			imagePageFragment.setArguments(getArguments(this));
			return imagePageFragment;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public int getTryLayoutId()
		{
			// The base Page constructor uses this id to fit the page text into the image layout.
			return R.id.content_page_image;
		}
	}
}
