/*
 * Holds one page of content results. The constructor turns each entry of the required "objects"
 * array into a ContentDetails tied to the given baseUrl. It then reads the "pages" and "elements"
 * counts, which default to 0. The page is parcelable: the list is written with writeTypedList and
 * read back through ContentDetails.CREATOR, in the order pages, count, list.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentsDetailsPage implements Parcelable
{

    public int                     pages;
    public int                     elementsCount;
    public ArrayList<ContentDetails> elements;

    public ContentsDetailsPage(String baseUrl, JSONObject response) throws JSONException
    {

        super();
        // A missing "objects" array, or any entry that is not an object, throws JSONException, and
        // one failing entry aborts the whole page.
        JSONArray items = response.getJSONArray("objects");
        this.elements = new ArrayList<>();
        for (int i = 0; i < items.length(); i++)
        {
            JSONObject item = items.getJSONObject(i);
            this.elements.add(new ContentDetails(baseUrl, item));

        }
        this.pages = response.optInt("pages", 0);
        this.elementsCount = response.optInt("elements", 0);
    }

    public int getPagesCount()
    {

        return pages;
    }

    public int getElementsCount()
    {

        return elementsCount;
    }

    public ArrayList<ContentDetails> getElements()
    {

        return elements;
    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        dest.writeInt(pages);
        dest.writeInt(elementsCount);
        dest.writeTypedList(elements);
    }


    public static final Parcelable.Creator<ContentsDetailsPage> CREATOR = new Parcelable.Creator<ContentsDetailsPage>()
    {

        @Override
        public ContentsDetailsPage createFromParcel(Parcel in)
        {

            return new ContentsDetailsPage(in);
        }

        @Override
        public ContentsDetailsPage[] newArray(int size)
        {

            return new ContentsDetailsPage[size];
        }
    };

    public ContentsDetailsPage(Parcel parcel)
    {

        super();
        this.pages = parcel.readInt();
        this.elementsCount = parcel.readInt();
        // The JSON constructor always leaves elements non-null. A page built from it therefore
        // comes back from a parcel with a list, which is empty when there were no objects.
        this.elements = parcel.createTypedArrayList(ContentDetails.CREATOR);
    }
}
