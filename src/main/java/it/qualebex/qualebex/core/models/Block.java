/*
 * Models one block of the home feed: a typed group of items with an optional title, markup, extra
 * data, action channel or ad. The JSON constructor picks an API host from the block's source,
 * parses each item through BlockItem.parse and regroups the items. Two further constructors wrap a
 * single news item or an ad response. Blocks travel between components as Parcels, and
 * writeToParcel and the Parcel constructor share one field order.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Block implements Parcelable {

    /**
     * These are values of the "type" key sent by the server, except TYPE_ADVERT and
     * TYPE_ADVERT_OB, which the ad constructor assigns locally.
     */
    public static final String TYPE_SINGLE_VIDEO = "video-single";

    public static final String TYPE_HEADLINES = "headlines";
    public static final String TYPE_LATEST_VIEW = "news-five";
    public static final String TYPE_VIDEO_GALLERY = "video-triple";

    public static final String TYPE_SOCIAL_IMAGE = "social-image";
    public static final String TYPE_SOCIAL_VIDEO = "social-video";

    public static final String TYPE_NEWS_DOUBLE = "news-double";
    public static final String TYPE_NEWS_TRIPLE = "news-triple";
    public static final String TYPE_NEWS_SINGLE = "news-single-light";
    public static final String TYPE_NEWS_SINGLE_COVER = "news-single";
    public static final String TYPE_NEWS_OB = "news-double-native-ad";

    public static final String TYPE_BLOG = "blog-double";
    public static final String TYPE_ADVERT = "ADVERT";
    public static final String TYPE_ADVERT_OB = "native-ad";


    public static final String TYPE_EVENTS = "events";
    public static final String TYPE_REPORTS = "reports";
    public static final String TYPE_PHOTO_GALLERY = "photos";
    public static final String TYPE_FILMS = "films";
    public static final String TYPE_CUSTOM_HTML = "custom-html";

    public static final Creator<Block> CREATOR = new Creator<Block>() {
        @Override
        public Block createFromParcel(Parcel source) {
            return new Block(source);
        }

        @Override
        public Block[] newArray(int size) {
            return new Block[size];
        }
    };
    public final String type;
    public String title;
    public ArrayList<BlockItem> items;
    public String html = "";
    public JSONObject data;
    public Channel action;
    /**
     * Host prefix handed to each parsed item and to the action channel; isToday compares its host.
     */
    public String baseUrl;
    public AdResponse advertData;

    // Constructors

    public Block(JSONObject data) throws JSONException {
        type = data.getString("type");
        title = data.optString("title", "");

        // Pick the API host from the block's source
        if (data.optString("source", "").toLowerCase().contains("today"))
            baseUrl = "https://www.national-news.example/~shared/do/api/mobile-app/";
        else
            baseUrl = "https://www.local-news.example/~shared/do/api/mobile-app/";

        // Items are first parsed in server order, using the block's chosen host.
        items = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray("items");

        for (int i = 0; i < jsonArray.length(); i++) {
            items.add(BlockItem.parse(baseUrl, jsonArray.getJSONObject(i)));
        }

        // Regroups the items with all news first and all ads after, each group in its original
        // order; items of any other BlockItem subtype are dropped. For example, N1, A1, N2 becomes
        // N1, N2, A1.
        ArrayList<BlockItem> temp = new ArrayList<>(getNewsItems());
        temp.addAll(getAdItems());
        items = temp;

        // optString without a default yields "" when the key is absent.
        html = data.optString("html");

        this.data = data.optJSONObject("data");

        if (data.has("action")) {
            action = new Channel(baseUrl, data.getJSONObject("action"), false);
        }

        // A films block retypes its action as a films channel; this needs the "action" key to be
        // present.
        if (type.equals(TYPE_FILMS))
            action.setChannelType(Channel.ChannelTypes.FILMS_CHANNEL);
    }

    /**
     * Reads fields in the order writeToParcel writes them: type, title, the item count and items,
     * a flag and JSON text for data, the action, baseUrl, html, then a flag and the ad.
     */
    public Block(Parcel in) {
        type = in.readString();
        title = in.readString();

        items = new ArrayList<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            items.add(BlockItem.parse(in));
        }

        // data travels as JSON text behind a 0/1 flag; if the text fails to parse, data stays null
        // and reading carries on.
        if (in.readInt() != 0) {
            try {
                data = new JSONObject(in.readString());
            } catch (JSONException e) {
                Log.d(getClass().getSimpleName(), String.format("Failed to deserialize Block response %s", e.getLocalizedMessage()));
            }
        }

        action = in.readParcelable(Channel.class.getClassLoader());
        baseUrl = in.readString();
        html = in.readString();

        if (in.readInt() != 0) {
            advertData = in.readParcelable(AdResponse.class.getClassLoader());
        }
    }

    /**
     * Wraps one news item as a block of the given type, taking the title and host from the item;
     * html stays "", and data, action and advertData stay null.
     */
    public Block(String type, BlockItemNews itemNews) {
        this.type = type;
        title = itemNews.getTitle();
        baseUrl = itemNews.getBaseUrl();

        items = new ArrayList<>();
        items.add(itemNews);
    }

    /**
     * Ad blocks carry no items, so getNewsItems and getAdItems return empty lists and isAdvert
     * returns true.
     */
    public Block(AdResponse data) {
        if (data.isOutbrain()) {
            type = TYPE_ADVERT_OB;
        } else {
            type = TYPE_ADVERT;
        }

        advertData = data;

        items = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Getters

    public Channel getAction() {
        return action;
    }

    public ArrayList<BlockItemAd> getAdItems() {
        ArrayList<BlockItemAd> ads = new ArrayList<>();

        for (BlockItem current : items) {
            if (current instanceof BlockItemAd)
                ads.add((BlockItemAd) current);
        }

        return ads;
    }

    public AdResponse getAdvertData() {
        return advertData;
    }

    public JSONObject getData() {
        return data;
    }

    public String getHtml() {
        return html;
    }

    public ArrayList<BlockItem> getItems() {
        return items;
    }

    public ArrayList<BlockItemNews> getNewsItems() {
        ArrayList<BlockItemNews> news = new ArrayList<>();

        for (BlockItem current : items) {
            if (current instanceof BlockItemNews)
                news.add((BlockItemNews) current);
        }

        return news;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    // Methods

    public boolean isAdvert() {
        return advertData != null;
    }

    /**
     * True when baseUrl's host equals the host that the JSON constructor chooses for sources
     * containing "today"; a malformed URL is logged and gives false.
     */
    public boolean isToday() {
        try {
            URI todayUri = new URI("https://www.national-news.example");
            URI baseURI = new URI(baseUrl);
            return baseURI.getHost().equals(todayUri.getHost());
        } catch (URISyntaxException e) {
            Log.d(getClass().getSimpleName(), String.format("Failed to get URI %s", e.getLocalizedMessage()));
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);

        dest.writeInt(items.size());
        for (BlockItem current : items) {
            current.write(dest, flags);
        }

        // The flag tells the reader whether JSON text follows, since a null data writes nothing.
        dest.writeInt(data != null ? 1 : 0);

        if (data != null)
            dest.writeString(data.toString());

        // writeParcelable also records a null action, which the reader gets back as null.
        dest.writeParcelable(action, flags);
        dest.writeString(baseUrl);
        dest.writeString(html);

        dest.writeInt(advertData == null ? 0 : 1);
        if (advertData != null) {
            dest.writeParcelable(advertData, flags);
        }
    }

    // Classes

    public static class EventData {

        public String type;

        public String getType() {
            return type;
        }
    }
}
