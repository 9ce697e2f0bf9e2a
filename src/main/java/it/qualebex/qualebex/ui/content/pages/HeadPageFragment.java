/*
 * Shows the first content page: the cropped title, the author and the HeadViewController media
 * header. HeadPage reports no body text, so the base Page constructor skips text fitting and the
 * base fragment skips binding text and likes. The view starts fully transparent and fades in once
 * the header has loaded from the same ContentDetails.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.content.head.HeadViewController;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class HeadPageFragment extends PageFragment
{
	public HeadPage page;
	public HeadViewController headController;
	public QualeBexTextView textView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if(view != null)
		{
			view.setAlpha(0);
			headController = new HeadViewController(view.findViewById(R.id.head_content));
			// The header gets a fixed 56 dp, which setHeight converts to pixels.
			headController.setHeight(56);

			textView = view.findViewById(R.id.text_content);
			// The author is bound from the same details the title and header use.
			new AuthorViewController(view).bind(page.details2);

			// Once the title is laid out, load the head and reveal the page
			textView.setCroppedText(new TextPresenter(this).buildTitle(page.details2),
			                        () -> {
				                        headController.load(page.details2);
				                        // Fades from the alpha of 0 set above up to fully opaque.
				                        view.animate().alpha(1.0F);
			                        });
		}

		return view;
	}

	@Override
	@LayoutRes
	public int getLayoutId()
	{
		return R.layout.view_content_page_head;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		page = getPageArgs();
	}

	public static class HeadPage extends Page
	{
		public static final Creator<HeadPage> CREATOR  = new Creator<HeadPage>()
		{
			@Override
			public HeadPage createFromParcel(Parcel in)
			{
				return new HeadPage(in);
			}

			@Override
			public HeadPage[] newArray(int size)
			{
				return new HeadPage[size];
			}
		};
		public final  ContentDetails        details2;

		public HeadPage(Parcel parcel)
		{
			super(parcel);
			// Read after the base fields, in the same order writeToParcel writes them.
			details2 = parcel.readParcelable(ContentDetails.class.getClassLoader());
		}

		public HeadPage(ContentActivity activity, ContentDetails contentDetails)
		{
			// The text is empty because this page has none; haveText returning false makes the
			// base constructor store it without fitting.
			super(activity, "");
			details2 = contentDetails;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			super.writeToParcel(parcel, flags);
			parcel.writeParcelable(details2, flags);
		}

		@Override
		public PageFragment getFragment()
		{
			PageFragment fragment = new HeadPageFragment();
			fragment.setArguments(getArguments(this));
			return fragment;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public boolean haveText()
		{
			return false;
		}
	}
}
