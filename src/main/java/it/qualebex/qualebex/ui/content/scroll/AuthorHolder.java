/*
 * Author row of the content list: AuthorItem carries the content's ContentDetails, and bind hands
 * them to an AuthorViewController built once over the row's view.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;

public class AuthorHolder extends ItemHolder {

	public static int AUTHOR_TYPE = ItemHolder.newType();
	public final AuthorViewController authorViewController;

	public AuthorHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_author);
		this.authorViewController = new AuthorViewController(itemView);
	}

	public void bind(AuthorItem data) {
		authorViewController.bind(data.contentDetails);
	}

	/**
	 * Only the ContentDetails goes into the Parcel; the Parcel constructor reads it back with that
	 * class's loader, matching writeToParcel.
	 */
	public static class AuthorItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Parcelable.Creator<AuthorItem> CREATOR = new Parcelable.Creator<AuthorItem>() {
			@Override
			public AuthorItem createFromParcel(Parcel source) {
				return new AuthorItem(source);
			}

			@Override
			public AuthorItem[] newArray(int size) {
				return new AuthorItem[size];
			}
		};
		public final ContentDetails contentDetails;

		public AuthorItem(ContentDetails contentDetails) {
			this.contentDetails = contentDetails;
		}

		@SuppressWarnings("ConstantConditions")
		public AuthorItem(Parcel source) {
			contentDetails = source.readParcelable(ContentDetails.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(contentDetails, flags);
		}
	}
}
