/*
 * Base fragment and Parcelable page model for the paged content screen. A Page is built for a
 * ContentActivity, and its constructor asks the activity to fit the text into the layout given by
 * getTryLayoutId, keeping the fitted text and the leftover space. getFragment puts the page into
 * the fragment arguments, and the fragment reads it back to build its view. Subclasses change the
 * layout, the fitting layout, whether the page has text, and which fragment is made. The base view
 * binds the link text, a like bar when the page has details and the host supplies likes, and the
 * footer text.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;
import it.qualebex.network.uielements.CoreFragment;

public class PageFragment extends CoreFragment
{
	public LikeViewCtrl likeViewCtrl;

	/**
	 * The "TEXT" key is shared with getPageArgs and holds the whole Page, not just its text.
	 */
	public static <P extends Page> Bundle getArguments(P page)
	{
		Bundle arguments = new Bundle();
		arguments.putParcelable("TEXT", page);
		return arguments;
	}

	@LayoutRes
	public int getLayoutId()
	{
		return R.layout.view_content_page_full_text;
	}

	@SuppressWarnings("unchecked")
	public <P extends Page> P getPageArgs()
	{
		if(getArguments() != null)
		{
			return getArguments().getParcelable("TEXT");
		}
		else
		{
			return null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View root = inflater.inflate(getLayoutId(), container, false);
		Page page = getPageArgs();

		// Pages without text skip both the link text and the like bar; the footer is always set.
		if(page.haveText())
		{
			LinkTextView textView = root.findViewById(R.id.text_content);
			textView.setText(page.text, new LinkRedirectCtrl(this));

			if(page.details != null)
			{
				// The like bar needs details given through setFooterView and a host activity that
				// implements LikesContainer. The text view is switched to wrap content so the bar
				// fits below it.
				if(getActivity() instanceof LikesViewCtrl.LikesContainer)
				{
					textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					LikesViewCtrl mainCtrl = ((LikesViewCtrl.LikesContainer)getActivity()).getLikesViewCtrl();
					likeViewCtrl = new LikeViewCtrl(mainCtrl,
					                                root,
					                                true,
					                                getActivity());
					likeViewCtrl.bind(page.details);
				}
			}
		}

		TextView textView = root.findViewById(R.id.current_page_text);
		textView.setText(page.footerText);

		return root;
	}

	@Override
	public void onDestroyView()
	{
		if(likeViewCtrl != null)
		{
			// Unbound before the view is torn down in super.
			likeViewCtrl.unbind();
		}

		super.onDestroyView();
	}

	public static class Page implements Parcelable
	{
		public static final Creator<Page> CREATOR  = new Creator<Page>()
		{
			@Override
			public Page createFromParcel(Parcel in)
			{
				return new Page(in);
			}

			@Override
			public Page[] newArray(int size)
			{
				return new Page[size];
			}
		};
		public              CharSequence  text;
		public              String        footerText;
		public              ContentDetails details;
		/**
		 * Leftover space reported by filterTextOnLayout, or 0 for pages without text.
		 */
		public              int           remainingSpace;

		public Page(Parcel parcel)
		{
			// The read order must match writeToParcel: space, text, details, then footer.
			remainingSpace = parcel.readInt();
			text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);

			details = parcel.readParcelable(ContentDetails.class.getClassLoader());
			footerText = parcel.readString();
		}

		public Page(ContentActivity activity, CharSequence text)
		{
			int remainingSpace;

			// haveText and getTryLayoutId dispatch to subclass overrides before the subclass
			// constructor has run. This works because the overrides shown only return constants.
			if(haveText())
			{
				final ContentActivity.TextOnLayout textOnLayout = activity.filterTextOnLayout(getTryLayoutId(), text);
				this.text = textOnLayout.text;
				remainingSpace = textOnLayout.remainingSpace;
			}
			else
			{
				this.text = text;
				remainingSpace = 0;
			}

			this.remainingSpace = remainingSpace;
		}

		public void setFooterView(ContentDetails contentDetails)
		{
			details = contentDetails;
		}

		public void setFooterText(String currentPageText)
		{
			footerText = currentPageText;
		}

		/**
		 * True for the base Page and for any subclass that keeps the full-text layout id, such as
		 * HeadPage.
		 */
		public boolean isOnlyText()
		{
			return getTryLayoutId() == R.id.content_page_full_text;
		}

		public void cleanFromAtomicText(int atomicTextBlockEnd, TextPresenter presenter)
		{
			if(!haveText())
			{
				return;
			}

			// The page text ends at atomicTextBlockEnd + text.length() in the whole text;
			// getAtomicLength gives the atomic end for that point, and subtracting
			// atomicTextBlockEnd makes it local. Example: 100 and length 50 ask for 150; if 140
			// comes back, the text is cut to its first 40 characters.
			int cropTo = presenter.getAtomicLength(atomicTextBlockEnd + text.length()) - atomicTextBlockEnd;

			if(text.length() == cropTo)
			{
				return;
			}

			text = text.subSequence(0, cropTo);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		public PageFragment getFragment()
		{
			PageFragment fragment = new PageFragment();
			fragment.setArguments(PageFragment.getArguments(this));
			return fragment;
		}

		public int getRemainingSpace()
		{
			return remainingSpace;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			parcel.writeInt(remainingSpace);
			TextUtils.writeToParcel(text, parcel, flags);

			parcel.writeParcelable(details, flags);
			parcel.writeString(footerText);
		}

		public boolean haveText()
		{
			return true;
		}

		@IdRes
		public int getTryLayoutId()
		{
			return R.id.content_page_full_text;
		}
	}
}
