/*
 * Splits a filters JSON object into a single-choice list and a multi-choice list of Filter objects
 * and makes the group parcelable. The constructor takes the first key from each key list that is
 * present, parses its array, and removes that key from the passed object, which changes the
 * caller's JSON. Every key still left is then read as one more multi-choice filter object. Last,
 * each list is reordered so the unnamed filter comes first, followed by the "children" filter.
 */
package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiltersGroup implements Parcelable
{
	public static final Creator<FiltersGroup> CREATOR = new Creator()
	{
		public FiltersGroup createFromParcel(Parcel parcel)
		{
			return new FiltersGroup(parcel);
		}


		public FiltersGroup[] newArray(int size)
		{
			return new FiltersGroup[size];
		}
	};
	/**
	 * Only the first present key in each list is used. If data holds both "range" and "sort",
	 * "range" fills singleChoiceFilters, and "sort" stays behind for the leftover loop. There
	 * getJSONObject fails on the array, and the key is logged and skipped.
	 */
	public static final String[] singleChoiceKeys = {"range", "theater", "sort"};
	public static final String[] multiChoiceKeys = {"type", "model"};

	public ArrayList<Filter> singleChoiceFilters = new ArrayList<>();
	public ArrayList<Filter> multiChoiceFilters = new ArrayList<>();
	public String singleChoiceKey;
	public String multiChoiceKey;


	public FiltersGroup(JSONObject data) throws JSONException
	{
		for (String key : singleChoiceKeys)
		{
			if (data.has(key))
			{
				singleChoiceKey = key;
				parse(singleChoiceFilters, data.getJSONArray(key));
				// Removing the key keeps the leftover loop below from reading the same array again
				// as a filter object.
				data.remove(key);
				break;
			}
		}
		for (String key : multiChoiceKeys)
		{
			if (data.has(key))
			{
				multiChoiceKey = key;
				parse(multiChoiceFilters, data.getJSONArray(key));
				data.remove(key);
				break;
			}
		}
		Iterator<String> keys = data.keys();

		while (keys.hasNext())
		{
			try
			{
				// Each leftover value must be a JSON object with a title. Otherwise the
				// JSONException is caught and printed, and only that key is dropped.
				multiChoiceFilters.add(new Filter(data.getJSONObject(keys.next())));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		moveSpecialFiltersFirst(multiChoiceFilters);
		moveSpecialFiltersFirst(singleChoiceFilters);
	}


	public FiltersGroup(Parcel in)
	{
		singleChoiceFilters = in.createTypedArrayList(Filter.CREATOR);
		multiChoiceFilters = in.createTypedArrayList(Filter.CREATOR);
		singleChoiceKey = in.readString();
		multiChoiceKey = in.readString();
	}


	// Puts the "children" filter at the top, then the unnamed filter above it
	public final void moveSpecialFiltersFirst(ArrayList<Filter> filters)
	{
		// If several filters match, the last one found in the list is kept. Example: [a, children,
		// unnamed, b] becomes [children, a, unnamed, b], then [unnamed, children, a, b].
		Filter allFilter = null;

		Filter childrenFilter = null;

		for (Filter filter : filters)
		{
			if (filter.getName() == null)
			{
				allFilter = filter;
			}
			else if (filter.getName().equals(Filter.CHILDREN_NAME))
			{
				childrenFilter = filter;
			}
		}

		if (childrenFilter != null)
		{
			// remove(Object) matches through Filter.equals, that is by name, so it removes the
			// first filter named "children".
			filters.remove(childrenFilter);
			filters.add(0, childrenFilter);
		}

		if (allFilter == null)
			return;

		// The unnamed filter is found by identity rather than remove(Object). Filter.equals would
		// match the first unnamed filter, not necessarily the instance kept above.
		for (int i = 0; i < filters.size(); i++)
		{
			if (filters.get(i) == allFilter)
			{
				filters.remove(i);
				break;
			}
		}
		filters.add(0, allFilter);
	}


	public ArrayList<Filter> getMultiChoiceFilters()
	{
		return multiChoiceFilters;
	}


	public ArrayList<Filter> getSingleChoiceFilters()
	{
		return singleChoiceFilters;
	}


	public String getSingleChoiceKey()
	{
		return singleChoiceKey;
	}


	/**
	 * Appends in array order. An element that is not an object or lacks a title throws, which
	 * aborts the whole constructor.
	 */
	public void parse(ArrayList<Filter> filters, JSONArray data) throws JSONException
	{
		for (int i = 0; i < data.length(); i++)
		{
			filters.add(new Filter(data.getJSONObject(i)));
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order here must match the Parcel constructor: both lists, then the two keys.
		dest.writeTypedList(singleChoiceFilters);
		dest.writeTypedList(multiChoiceFilters);
		dest.writeString(singleChoiceKey);
		dest.writeString(multiChoiceKey);
	}
}
