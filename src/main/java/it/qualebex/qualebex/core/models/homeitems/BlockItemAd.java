/*
 * Home-list block standing for an ad slot; its only state is the widget identifier, which travels
 * through a Parcel.
 */
package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockItemAd extends BlockItem implements Parcelable
{
	public static final Creator<BlockItemAd> CREATOR = new Creator()
	{
		public BlockItemAd createFromParcel(Parcel source)
		{
			return new BlockItemAd(source);
		}


		public BlockItemAd[] newArray(int size)
		{
			return new BlockItemAd[size];
		}
	};
	public final String widgetId;


	public BlockItemAd(String id)
	{
		widgetId = id;
	}


	public BlockItemAd()
	{
		// Without an argument, the item falls back to the fixed identifier given here.
		widgetId = "SDK_4";
	}


	public BlockItemAd(Parcel in)
	{
		// Reads back the single string writeToParcel stores.
		widgetId = in.readString();
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	public String getWidgetId()
	{
		return widgetId;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(widgetId);
	}
}
