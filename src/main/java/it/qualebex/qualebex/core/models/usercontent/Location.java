/*
 * Street and zone of a user content, read from JSON or from a parcel and written back to a parcel
 * in the same order.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The place of a user content: the "location" object {"street", "zone"}.
 */
public class Location implements Parcelable
{
	public static final Creator<Location> CREATOR = new Creator()
	{
		@Override
		public Location createFromParcel(Parcel source)
		{
			// The Parcel constructor reads street then zone, the order in which writeToParcel
			// writes them.
			return new Location(source);
		}


		@Override
		public Location[] newArray(int size)
		{
			return new Location[size];
		}
	};
	/**
	 * Public and mutable, so the getters return whatever was last assigned, not only what
	 * construction set.
	 */
	public String street;
	public String zone;


	/**
	 * Missing keys become empty strings.
	 */
	public Location(JSONObject data)
	{
		street = data.optString("street");
		zone = data.optString("zone");
	}


	public Location(Parcel in)
	{
		street = in.readString();
		zone = in.readString();
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	public String getStreet()
	{
		return street;
	}


	public String getZone()
	{
		return zone;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(street);
		dest.writeString(zone);
	}
}
