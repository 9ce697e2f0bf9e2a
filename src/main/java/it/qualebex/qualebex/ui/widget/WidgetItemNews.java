/*
 * Carries the three strings a widget row needs, from a BlockItemNews through the service's
 * broadcast to MainActivity, as a Parcelable so it fits in intent extras.
 */
package it.qualebex.qualebex.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

/**
 * One news item of the home-screen widget; a tap hands it to MainActivity under
 * "it.qualebex.qualebex.widget.data", which opens the content from its base URL and id.
 */
public class WidgetItemNews implements Parcelable {

    /**
     * Parcelable requires this static CREATOR to rebuild items from a parcel.
     */
    public static final Creator<WidgetItemNews> CREATOR = new Creator<WidgetItemNews>() {
        @Override
        public WidgetItemNews createFromParcel(Parcel source) {
            return new WidgetItemNews(source);
        }

        @Override
        public WidgetItemNews[] newArray(int size) {
            return new WidgetItemNews[size];
        }
    };

    public final String baseUrl;
    public final String id;
    public final String title;

    public WidgetItemNews(BlockItemNews news) {
        baseUrl = news.baseUrl;
        id = news.itemId;
        title = news.title;
    }

    /**
     * Reads in the order writeToParcel writes, baseUrl, id, title; a change to one order must be
     * made in the other.
     */
    public WidgetItemNews(Parcel in) {
        baseUrl = in.readString();
        id = in.readString();
        title = in.readString();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // 0, as the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseUrl);
        dest.writeString(id);
        dest.writeString(title);
    }
}
