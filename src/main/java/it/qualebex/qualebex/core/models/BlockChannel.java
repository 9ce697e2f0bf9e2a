/*
 * Pairs a snapshot of one news item (title, host, id, square image URL and a relative date string)
 * with a list of channels, so the pair can be passed between components as a Parcel. The item's
 * values are copied once at construction, so later changes to the item do not show here.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;

import java.util.List;

public class BlockChannel implements Parcelable {

    public static final Creator<BlockChannel> CREATOR = new Creator<BlockChannel>() {
        @Override
        public BlockChannel createFromParcel(Parcel source) {
            return new BlockChannel(source);
        }

        @Override
        public BlockChannel[] newArray(int size) {
            return new BlockChannel[size];
        }
    };
    public final String title;
    public final String baseUrl;
    public final String id;
    /**
     * Holds the formatted relative-time text rather than a timestamp, so it reflects the moment
     * the object was built.
     */
    public final String date;
    public final List<Channel> channelList;
    /**
     * Set only when the news item has an image, using its square medium-quality variant; otherwise
     * it stays null.
     */
    public String image;

    // Constructors

    public BlockChannel(Parcel in) {
        // The field order must match writeToParcel: title, baseUrl, id, date, then the channel
        // list.
        title = in.readString();
        baseUrl = in.readString();
        id = in.readString();
        date = in.readString();
        channelList = in.createTypedArrayList(Channel.CREATOR);
    }

    public BlockChannel(BlockItemNews blockItemNews, List<Channel> channels) {
        title = blockItemNews.getTitle();
        baseUrl = blockItemNews.getBaseUrl();
        id = blockItemNews.getId();
        if (blockItemNews.getImage() != null)
            image = blockItemNews.getImage().getSquare(ContentImage.Quality.MID);
        date = DateUtils.getRelativeTimeSpanString(blockItemNews.getDate());
        // The list is held by reference, not copied.
        channelList = channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Getters

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(baseUrl);
        dest.writeString(id);
        dest.writeString(date);
        dest.writeTypedList(channelList);
    }
}
