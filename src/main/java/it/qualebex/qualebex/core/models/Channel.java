/*
 * Builds a channel description, mostly from a server JSON object, and sorts it into one of the
 * ChannelTypes. The JSON constructor sets either a contentUrl, an ApiURL used to fetch items, or a
 * plain subChannelsUrl string. It may also replace baseUrl with the API base found in contentUrl.
 * The other constructors make a latest-items channel from a URL and a Context, or a normal channel
 * from a Tag. Instances cross Android components as Parcelables, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package it.qualebex.qualebex.core.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import util.StringConcat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.rest.APICtrl;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Parcelable
{

    public enum ChannelTypes
    {
        NORMAL_CHANNEL,
        LATEST_CHANNEL,
        EVENTS_CHANNEL, FILMS_CHANNEL, MAP_CHANNEL;
    }

    public String    id;
    public String    baseUrl;
    public String    name;
    public String    title;
    public String    imageUrl;
    public String    type;
    public String    subChannelsUrl;
    public ApiURL    contentUrl;
    public String    lastItemTitle;
    public String    lastItemImage;
    public ChannelTypes channelType;
    public boolean   loginRequired;

    public Channel()
    {
    }

    /**
     * When is_sub is true, the id comes from a nested "object" object and stays null if that
     * object is missing. Otherwise the id is read from the top level and defaults to "". Missing
     * string fields become "", and a missing "login_required" becomes false.
     */
    public Channel(String baseUrl, JSONObject channel, boolean is_sub) throws JSONException
    {

        super();
        this.baseUrl = baseUrl;
        if (is_sub)
        {
            JSONObject object = channel.optJSONObject("object");
            if (object != null)
                this.id = object.optString("id", "");
        }
        else
            this.id = channel.optString("id", "");

        this.name = channel.optString("name", "");
        this.title = channel.optString("title", "");
        this.imageUrl = channel.optString("image", "");
        this.type = channel.optString("type", "");
        this.loginRequired = channel.optBoolean("login_required", false);

        //check con "last-items" e poi con l'URL
        if((this.type != null && this.type.equals("last-items")) || (this.contentUrl != null && this.contentUrl.baseUrl.contains("/latest")))
        {
            // A type of "last-items" leads here. In this branch "api" must be a plain URL string,
            // and getString throws JSONException when it is absent. The title and image of
            // "last_item" are copied only when that object exists.
            this.channelType = ChannelTypes.LATEST_CHANNEL;
            this.contentUrl = new ApiURL(channel.getString("api"));
            JSONObject lastItem = channel.optJSONObject("last_item");
            if(lastItem != null)
            {
                this.lastItemTitle = lastItem.optString("title");
                this.lastItemImage = lastItem.optString("image");
            }
        }
        else
        {
            JSONObject object = channel.optJSONObject("api");

            // The "api" value decides the source. An object becomes contentUrl. A non-empty string
            // becomes subChannelsUrl and leaves contentUrl null. With neither, the channel lists
            // items tagged with its own name.
            if (object != null)
                this.contentUrl = new ApiURL(object);
            else if(!channel.optString("api", "").isEmpty())
                this.subChannelsUrl = channel.optString("api");
            else
            {
                // For example, baseUrl "B/" and name "sport" give an ApiURL on "B/item/list" with
                // the parameter tag set to "sport".
                this.contentUrl = new ApiURL(StringConcat.concat(baseUrl, "item/list"), new ApiURL.Parameter("tag", this.name));
            }

            //se l'URL contiene /events o name è eventi
            if(this.name != null && this.name.equals("eventi") || this.contentUrl != null && this.contentUrl.baseUrl.contains("/events"))
            {
                // Because && binds tighter than ||, the test reads as: name equals "eventi", or
                // contentUrl is non-null and its base URL contains "/events". Either case makes an
                // events channel, and the film and map checks are skipped.
                this.channelType = ChannelTypes.EVENTS_CHANNEL;
            }
            else
            {
                if(this.type.equals("film"))
                    this.channelType = ChannelTypes.FILMS_CHANNEL;
                else if(this.type.equals("map"))
                {
                    // Clearing subChannelsUrl makes haveSubChannels return false for map channels,
                    // even when "api" was a string.
                    this.channelType = ChannelTypes.MAP_CHANNEL;
                    this.subChannelsUrl = null;
                }
                else
                    this.channelType = ChannelTypes.NORMAL_CHANNEL;
            }

            // Only this branch rewrites baseUrl. It takes the API base from contentUrl when that
            // gives one and otherwise keeps the argument. The latest branch always keeps the
            // argument.
            this.baseUrl = this.contentUrl != null && this.contentUrl.getApiBaseURL() != null ? this.contentUrl.getApiBaseURL() : baseUrl;
        }
    }

    /**
     * Only LATEST_CHANNEL gets a name, a title and a contentUrl here, from the string resource and
     * APICtrl.getLatestUrl. Any other type leaves them null and sets only baseUrl and channelType.
     */
    public Channel(final String contentUrl, final ChannelTypes type, final Context context)
    {

        super();
        this.baseUrl = contentUrl;
        this.channelType = type;

        if(type == ChannelTypes.LATEST_CHANNEL)
        {
            this.name = context.getString(R.string.activity_label_latest_hour);
            this.title = context.getString(R.string.activity_label_latest_hour);
            this.contentUrl = new ApiURL(APICtrl.getLatestUrl(contentUrl));
        }
    }

    public Channel(Tag tag)
    {

        super();

        this.baseUrl = tag.getBaseUrl();
        this.id = tag.getId();
        this.name = tag.getTitle();
        this.title = tag.getTitle();
        this.type = tag.getType().name().toLowerCase();
        this.contentUrl = tag.getUrl();
        this.channelType = ChannelTypes.NORMAL_CHANNEL;
    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        dest.writeString(id);
        dest.writeString(baseUrl);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(type);
        dest.writeString(subChannelsUrl);
        dest.writeParcelable(contentUrl, flags);
        dest.writeString(lastItemTitle);
        dest.writeString(lastItemImage);
        // channelType must be non-null before writing, because name() is called on it. The
        // no-argument constructor leaves it null.
        dest.writeString(channelType.name());
        dest.writeByte((byte) (this.loginRequired ? 1 : 0));
    }


    public static final Creator<Channel> CREATOR = new Creator<Channel>()
    {

        @Override
        public Channel createFromParcel(Parcel parcel)
        {

            return new Channel(parcel);
        }

        @Override
        public Channel[] newArray(int newsize)
        {

            return new Channel[newsize];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel wrote them. Reordering either side
     * misaligns every later value, and valueOf throws on an unknown type name.
     */
    public Channel(Parcel parcel)
    {

        super();
        this.id = parcel.readString();
        this.baseUrl = parcel.readString();
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.imageUrl = parcel.readString();
        this.type = parcel.readString();
        this.subChannelsUrl = parcel.readString();
        this.contentUrl = parcel.readParcelable(ApiURL.class.getClassLoader());
        this.lastItemTitle = parcel.readString();
        this.lastItemImage = parcel.readString();
        this.channelType = ChannelTypes.valueOf(parcel.readString());
        this.loginRequired = parcel.readByte() != 0;
    }

    public String getId()
    {

        return id;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public String getName()
    {

        return name;
    }

    public String getTitle()
    {

        return title;
    }

    public String getImageUrl()
    {

        return imageUrl;
    }

    public String getType()
    {

        return type;
    }

    public String getSubChannelsUrl()
    {

        return subChannelsUrl;
    }

    public ApiURL getContentUrl()
    {

        return contentUrl;
    }

    public String getLastItemTitle() { return lastItemTitle; }

    public ChannelTypes getChannelType() { return channelType; }

    public boolean isLoginRequired() { return loginRequired; }

    /**
     * This is true whenever subChannelsUrl is set. The JSON constructor sets it only for a
     * non-empty string "api" on a channel that is not a map channel.
     */
    public boolean haveSubChannels()
    {

        return this.subChannelsUrl != null;
    }

    /**
     * Returns true when baseUrl contains one fixed mobile API prefix. baseUrl must be non-null.
     */
    public boolean isToday() { return baseUrl.contains("https://www.news.example/~shared/do/api/mobile-app/"); }

    public void setBaseUrl(final String baseUrl)
    {

        this.baseUrl = baseUrl;
    }

    public void setChannelType(ChannelTypes channelType)
    {

        this.channelType = channelType;
    }

    public void setContentUrl(ApiURL contentUrl)
    {

        this.contentUrl = contentUrl;
    }

    public void setName(String name)
    {

        this.name = name;
    }

    public void setTitle(String title)
    {

        this.title = title;
    }
}
