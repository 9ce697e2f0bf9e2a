/*
 * Hosts the related contents in a list row. A RelatedsItem marks where that row sits among the
 * scroll items, and binding hands the row's view to the shared RelatedViewController, which moves
 * its content into whichever row was bound last. The item is parcelable so it can travel with the
 * other scroll items inside the fragment's arguments, but it writes and reads nothing.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;

/**
 * Row with the related contents, filled by the activity's RelatedViewController.
 */
public class RelatedsHolder extends ItemHolder
{
    public static int RELATEDS_TYPE = ItemHolder.newType();

    public final RelatedViewController relatedCtrl;

    public RelatedsHolder(RelatedViewController relatedCtrl, ViewGroup parent)
    {
        super(parent, R.layout.item_content_relateds);
        this.relatedCtrl = relatedCtrl;
    }

    /**
     * The item is ignored; everything the row shows comes from the controller.
     */
    public void bind(RelatedsItem item)
    {
        // The controller keeps one layout: the last bound row shows the relateds.
        relatedCtrl.unbindToLayout();
        relatedCtrl.bindToLayout(itemView);
    }

    /**
     * Marks the place of the relateds row; it carries no data.
     */
    public static class RelatedsItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public RelatedsItem()
        {
        }

        /**
         * writeToParcel writes nothing, so there is nothing to read back here.
         */
        public RelatedsItem(Parcel in)
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
        }

        public static final Creator<RelatedsItem> CREATOR = new Creator<RelatedsItem>() {

            @Override
            public RelatedsItem createFromParcel(Parcel in)
            {
                return new RelatedsItem(in);
            }

            @Override
            public RelatedsItem[] newArray(int size)
            {
                return new RelatedsItem[size];
            }
        };
    }
}
