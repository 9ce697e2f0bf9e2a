/*
 * Shows the author block of a content page inside the scrolling content list. The holder inflates
 * the author layout and builds a user controller and a dialog controller from the hosting
 * activity. It hands the item view and both controllers to FeedAuthorViewController, which does
 * all the drawing; bind only forwards the ContentDetails carried by an AuthorItem. AuthorItem is a
 * Parcelable wrapper, so the list item can be saved and restored.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Author widget
 */
public class FeedAuthorHolder extends ItemHolder {

    /**
     * Assigned once from newType() when the class is first loaded.
     */
    public static int AUTHOR_TYPE = newType();

    public final FeedAuthorViewController authorViewController;

    public FeedAuthorHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.item_feed_content_user);

        // The activity must also implement VolleyUi; any other activity makes this cast throw
        // ClassCastException.
        UserCtrl userCtrl = new UserCtrl((VolleyUi) activity);
        FeedDialogViewCtrl dialogViewCtrl = new FeedDialogViewCtrl(activity);

        authorViewController = new FeedAuthorViewController(itemView, userCtrl, dialogViewCtrl);
    }

    public void bind(AuthorItem item) {
        authorViewController.bind(item.contentDetails);
    }

    public static class AuthorItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentDetails contentDetails;

        public AuthorItem(Parcel in) {
            // Reads back the single field that writeToParcel writes, using ContentDetails' own
            // class loader so its Parcelable creator can be found.
            contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        public AuthorItem(ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contentDetails, flags);
        }

        public static final Creator<AuthorItem> CREATOR = new Creator<AuthorItem>() {
            @Override
            public AuthorItem createFromParcel(Parcel in) {
                return new AuthorItem(in);
            }

            @Override
            public AuthorItem[] newArray(int size) {
                return new AuthorItem[size];
            }
        };
    }
}
