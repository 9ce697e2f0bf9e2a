/*
 * Holds a content-type category's name, title and image, built either from a JSON object or from a
 * Parcel. The Parcel constructor reads the three strings in the same order that writeToParcel
 * writes them: name, title, image.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ContentTypeCategoryModel implements Parcelable
{
    /**
     * Raw Creator whose methods return Object, assigned to the typed CREATOR field that Android
     * looks up by name.
     */
    public static final Creator<ContentTypeCategoryModel> CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel source)
        {
            return new ContentTypeCategoryModel(source);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new ContentTypeCategoryModel[size];
        }
    };
    private final String name;
    private final String title;
    private final String image;

    /**
     * The read order must match writeToParcel, or the fields are swapped.
     */
    public ContentTypeCategoryModel(Parcel source){
        this.name = source.readString();
        this.title = source.readString();
        this.image = source.readString();
    }

    public ContentTypeCategoryModel(JSONObject item)
    {
        // Missing keys become empty strings rather than null.
        this.name = item.optString("name","");
        this.title = item.optString("title","");
        this.image = item.optString("image","");
    }

    public String getImage()
    {
        return image;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
    }
}
