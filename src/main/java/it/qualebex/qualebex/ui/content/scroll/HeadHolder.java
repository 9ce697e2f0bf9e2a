/*
 * Shows the head of a content page. A HeadViewController is built once over the inflated
 * view_head_content layout, and each bind passes the item's ContentDetails to its load method.
 * HeadItem wraps the ContentDetails and is written to and read back from a Parcel as a single
 * nested Parcelable.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.head.HeadViewController;

public class HeadHolder extends ItemHolder
{
    // Generate an id type for the ViewHolder
    public static int HEAD_TYPE = ItemHolder.newType();

    public final HeadViewController headCtrl;

    public HeadHolder(ViewGroup parent)
    {
        super(parent, R.layout.view_head_content);

        // Init the HeadViewController
        headCtrl = new HeadViewController(itemView);
    }

    public void bind(HeadItem headItem)
    {
        headCtrl.load(headItem.details);
    }

    public static class HeadItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        /**
         * Unlike the fields of the other items, details is not final and can be reassigned after
         * construction. bind reads whatever value it holds at that moment.
         */
        public ContentDetails details;

        public HeadItem(ContentDetails details)
        {
            this.details = details;
        }

        public HeadItem(Parcel in)
        {
            this.details = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(details, flags);
        }

        /**
         * The Parcel machinery uses CREATOR to rebuild a HeadItem through the Parcel constructor,
         * and newArray to make typed arrays of it.
         */
        public static final Parcelable.Creator<HeadItem> CREATOR = new Parcelable.Creator<HeadItem>() {
            public HeadItem createFromParcel(Parcel in)
            {
                return new HeadItem(in);
            }

            public HeadItem[] newArray(int size)
            {
                return new HeadItem[size];
            }
        };
    }
}
