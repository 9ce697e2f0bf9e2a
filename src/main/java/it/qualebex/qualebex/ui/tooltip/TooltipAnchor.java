/*
 * Records a view's screen position and size once, when the anchor is built, so a tooltip step can
 * later be placed over the view. Parcelling keeps only the id and the numbers. An anchor rebuilt
 * from a Parcel has a null view and must be placed from x, y, width and height alone.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a tooltip step points: the view, its id (-1 without one) and its place and size on the
 * screen when the step was made. The view itself is not parcelled.
 */
public class TooltipAnchor implements Parcelable {

    public final View view;
    public final int viewId;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public TooltipAnchor(final View view) {
        this.view = view;
        this.viewId = view.getId() == View.NO_ID ? -1 : view.getId();

        final int[] location = new int[2];
        // These values are a snapshot taken at construction. A view that has not been laid out yet
        // gives a width and height of 0, and the anchor never updates them.
        view.getLocationOnScreen(location);
        this.x = location[0];
        this.y = location[1];
        this.width = view.getWidth();
        this.height = view.getHeight();
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Changing the order in
     * only one of the two mixes up the values.
     */
    public TooltipAnchor(final Parcel in) {
        view = null;
        viewId = in.readInt();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<TooltipAnchor> CREATOR = new Creator<TooltipAnchor>() {
        @Override
        public TooltipAnchor createFromParcel(Parcel in) {
            return new TooltipAnchor(in);
        }

        @Override
        public TooltipAnchor[] newArray(int size) {
            return new TooltipAnchor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. The view reference is not written.
        dest.writeInt(viewId);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
