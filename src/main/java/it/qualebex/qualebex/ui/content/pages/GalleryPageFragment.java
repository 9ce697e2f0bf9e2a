/*
 * Shows a content page holding a ContentGallery. The GalleryPage model carries the gallery inside
 * the fragment arguments as a Parcelable. onCreate reads it back, and onCreateView lets the base
 * class inflate the gallery layout before passing the gallery to a GalleryViewController.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;

public class GalleryPageFragment extends PageFragment
{
	@Override
	public int getLayoutId()
	{
		return R.layout.view_content_page_gallery;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// page is already set here, because onCreate runs before onCreateView in the fragment
		// lifecycle.
		new GalleryViewController(view).loadGallery(page.gallery);
		return view;
	}

	public GalleryPage page;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		page = getPageArgs();
	}

	public static class GalleryPage extends Page
	{
		public static final Creator<GalleryPage> CREATOR  = new Creator<GalleryPage>()
		{
			@Override
			public GalleryPage createFromParcel(Parcel in)
			{
				return new GalleryPage(in);
			}

			@Override
			public GalleryPage[] newArray(int size)
			{
				return new GalleryPage[size];
			}
		};
		public final  ContentGallery        gallery;

		public GalleryPage(Parcel parcel)
		{
			super(parcel);
			// The read order must match writeToParcel: the base Page fields first, then the
			// gallery.
			gallery = parcel.readParcelable(ContentGallery.class.getClassLoader());
		}

		public GalleryPage(ContentActivity activity, CharSequence text, ContentGallery gallery)
		{
			super(activity, text);
			this.gallery = gallery;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			super.writeToParcel(parcel, flags);
			parcel.writeParcelable(gallery, flags);
		}

		@Override
		public PageFragment getFragment()
		{
			PageFragment fragment = new GalleryPageFragment();
			fragment.setArguments(getArguments(this));
			return fragment;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * The base Page constructor passes this id to ContentActivity.filterTextOnLayout to fit
		 * the page text into the gallery layout.
		 */
		@Override
		public int getTryLayoutId()
		{
			return R.id.content_page_gallery;
		}
	}
}
