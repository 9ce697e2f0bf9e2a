/*
 * Holds one filter option (an optional name, plus a title, image and description) read from a JSON
 * object and passed between Android components as a Parcelable. Two filters are equal when their
 * names match, and two unnamed filters also count as equal. parseNames gathers the names in list
 * order.
 */
package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Filter implements Parcelable
{
	public static final Creator<Filter> CREATOR = new Creator()
	{
		public Filter createFromParcel(Parcel parcel)
		{
			return new Filter(parcel);
		}


		public Filter[] newArray(int size)
		{
			return new Filter[size];
		}
	};
	public static final String CHILDREN_NAME = "children";
	public String name;
	public final String title;
	public final String image;
	public final String description;


	public Filter(JSONObject filter) throws JSONException
	{
		// isNull is true both when the key is absent and when it holds JSON null, so in either
		// case name stays null and marks the unnamed filter.
		if (!filter.isNull("name"))
			name = filter.getString("name");

		// title is required: getString throws JSONException when the key is missing. optString on
		// the next two lines yields an empty string instead.
		title = filter.getString("title");
		image = filter.optString("image");
		description = filter.optString("description");
	}


	public Filter(Parcel in)
	{
		// Fields are read in the same order writeToParcel writes them; changing one side without
		// the other shifts every later field.
		name = in.readString();
		title = in.readString();
		image = in.readString();
		description = in.readString();
	}


	public static ArrayList<String> parseNames(List<Filter> filters)
	{
		ArrayList<String> strings = new ArrayList<>();

		// Unnamed filters add null entries, so the result has one entry per filter.
		for (Filter filter : filters)
			strings.add(filter.getName());

		return strings;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Filter)
		{
			// Equality looks only at name; title, image and description are ignored.
			String idOfObj = ((Filter) obj).name;

			if (idOfObj == null)
				return name == null;
			else
				return idOfObj.equals(name);
		}

		// For anything that is not a Filter, including null, Object.equals compares identity, so
		// the result is false.
		return super.equals(obj);
	}


	public String getDescription()
	{
		return description;
	}


	public String getImage()
	{
		return image;
	}


	@Nullable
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
		dest.writeString(description);
	}
}
