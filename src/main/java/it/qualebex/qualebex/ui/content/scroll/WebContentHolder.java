/*
 * Shows an HTML fragment as a row in the scrolling content list. WebContentItem takes the markup
 * and its numeric type from a WebContent model, and it can be parceled. WebContentHolder creates
 * one WebContentController over the row when it is inflated. Each bind hands that controller the
 * bound item's markup and type.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.WebContentController;

public class WebContentHolder extends ItemHolder
{
	public static int WEB_CONTENT_TYPE = newType();

	public final WebContentController webContentController;

	public static class WebContentItem extends ScrollPresenter.ScrollItem implements Parcelable
	{
		public final String html;
		public final int type;

		public WebContentItem(Parcel in)
		{
			// Reads in the order writeToParcel writes: html first, then type.
			html = in.readString();
			type = in.readInt();
		}

		public WebContentItem(WebContent webContent)
		{
			this.html = webContent.getHtml();
			this.type = webContent.getType();
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(html);
			dest.writeInt(type);
		}

		public static final Parcelable.Creator<WebContentItem> CREATOR = new Parcelable.Creator<WebContentItem>()
		{
			public WebContentItem createFromParcel(Parcel in)
			{
				return new WebContentItem(in);
			}

			public WebContentItem[] newArray(int size)
			{
				return new WebContentItem[size];
			}
		};
	}

	public WebContentHolder(ViewGroup parent)
	{
		super(parent, R.layout.item_content_web);

		// One controller per holder, reused for every item bound to this row.
		webContentController = new WebContentController(itemView);
	}

	public void bind(WebContentItem webContentItem)
	{
		// Every bind reloads the controller, which replaces whatever the row showed for its
		// previous item.
		webContentController.load(webContentItem.html, webContentItem.type);
	}
}
