/*
 * Shows the footer row of a content item. On creation the footer, bookmark-description and
 * disable-description views are forced visible, and a LikeViewCtrl is built over the row using the
 * passed LikesViewCtrl and Activity. bind then hands the item's ContentDetails to that controller.
 * FooterItem holds only the ContentDetails and is parcelled as a single nested Parcelable.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

public class FooterHolder extends ItemHolder
{
    // Generate an id type for the ViewHolder
    public static int FOOTER_TYPE = ItemHolder.newType();

    public final LikeViewCtrl likeCtrl;

    public FooterHolder(LikesViewCtrl likesViewController, ViewGroup parent, Activity activity)
    {
        super(parent, R.layout.item_content_footer);

        // These views are made visible once, at construction, and bind never changes them, so they
        // stay visible on every reuse of the holder.
        itemView.findViewById(R.id.content_footer).setVisibility(View.VISIBLE);

        itemView.findViewById(R.id.bookmark_desc).setVisibility(View.VISIBLE);

        itemView.findViewById(R.id.disable_desc).setVisibility(View.VISIBLE);

        // Init LikeViewCtrl
        likeCtrl = new LikeViewCtrl(likesViewController, itemView, true, activity);
    }

    public void bind(FooterItem footerItem)
    {
        // Each bind passes the new item's details to the same controller, which was created in the
        // constructor.
        likeCtrl.bind(footerItem.details);
    }

    public static class FooterItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final ContentDetails details;

        public FooterItem(ContentDetails details)
        {
            this.details = details;
        }

        public FooterItem(Parcel in)
        {
            details = in.readParcelable(ContentDetails.class.getClassLoader());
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

        public static final Creator<FooterItem> CREATOR = new Creator<FooterItem>() {

            @Override
            public FooterItem createFromParcel(Parcel in)
            {
                return new FooterItem(in);
            }

            @Override
            public FooterItem[] newArray(int size)
            {
                return new FooterItem[size];
            }
        };
    }
}
