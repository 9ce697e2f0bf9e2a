/*
 * Models a content tag of one of four kinds, built from JSON, from an Attribute, or from a Parcel.
 * getUrl turns a tag into an "item/list" API request. Zones and persons are queried through a
 * "conditions" filter on the title, and arguments and categories through a "tag" parameter.
 * baseUrl is kept so the request can be built later.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.ApiURL;

import org.json.JSONObject;

/**
 * Tag model.
 */
public class Tag implements Parcelable
{
    // <editor-fold desc="Fields">
    public static final Creator<Tag> CREATOR = new Creator()
    {
        @Override
        public Tag createFromParcel(Parcel in)
        {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size)
        {
            return new Tag[size];
        }
    };
    public final String baseUrl;
    public final String id;
    public final String title;
    /**
     * getUrl needs this to be non-null, since it calls equals on it.
     */
    public Type type;

    /**
     * Order is baseUrl, id, title, type, matching writeToParcel.
     */
    public Tag(final Parcel in)
    {
        this.baseUrl = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.type = (Type) in.readSerializable();
    }

    /**
     * Instantiates a new Tag.
     *
     * @param type      the tag type
     * @param baseUrl   the base url
     * @param source    the source
     */
    public Tag(Type type, final String baseUrl, final JSONObject source)
    {
        this.baseUrl = baseUrl;
        this.type = type;
        // optString gives "" when "name" or "title" is missing.
        this.id = source.optString("name");
        this.title = source.optString("title");
    }

    /**
     * id and title both take the attribute's string value.
     */
    public Tag(Type type, final String baseUrl, final Attributes.Attribute attribute)
    {
        this.baseUrl = baseUrl;
        this.type = type;
        this.id = attribute.getStringValue();
        this.title = attribute.getStringValue();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getBaseUrl()
    {
        return this.baseUrl;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle()
    {
        return this.title;
    }

    public Type getType()
    {
        return this.type;
    }

    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public ApiURL getUrl()
    {
        // Example: a ZONE tag titled "Centro" sends conditions [Zona:["=","Centro"], and a
        // CATEGORY tag sends tag=Centro.
        final ApiURL.Parameter parameter;

        if (this.type.equals(Type.ZONE))
        {
            parameter = new ApiURL.Parameter("conditions", "[Zona:[\"=\",\"" + this.title + "\"]");
        }
        else if (this.type.equals(Type.PERSON))
        {
            parameter = new ApiURL.Parameter("conditions", "[Persona:[\"=\",\"" + this.title + "\"]");
        }
        else
        {
            parameter = new ApiURL.Parameter("tag", this.title);
        }

        // baseUrl is joined as-is, so it must already end with the separator before "item/list".
        return new ApiURL(this.baseUrl + "item/list", parameter);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.baseUrl);
        dest.writeString(this.id);
        dest.writeString(this.title);
        // The enum is written as Serializable and read back with a cast in the Parcel constructor.
        dest.writeSerializable(this.type);
    }

    // </editor-fold>

    // <editor-fold desc="Type">
    public enum Type
    {
        /**
         * ZONE and PERSON select condition filters in getUrl, and ARGUMENT and CATEGORY fall
         * through to the tag parameter.
         */
        ZONE, PERSON, ARGUMENT, CATEGORY
    }
    // </editor-fold>
}
