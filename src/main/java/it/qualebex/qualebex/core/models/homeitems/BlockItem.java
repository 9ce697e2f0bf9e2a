/*
 * Chooses the kind of one home-block item from its JSON, and parcels items of either kind through
 * the Parcelable of the concrete subclass.
 */
package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a home block: a news item (BlockItemNews) or an Outbrain ad slot (BlockItemAd).
 */
public abstract class BlockItem
{

	/**
	 * An item whose "type" is "outbrain" (any case) is an ad slot for the widget in "widget_id"
	 * (the default widget when absent); every other item is a news item.
	 */
	public static BlockItem parse(String baseUrl, JSONObject data) throws JSONException
	{
		// optString gives "" for a missing "type", so such items become news items.
		if ("outbrain".equalsIgnoreCase(data.optString("type")))
		{
			String widgetId = data.optString("widget_id", "");
			// An empty or missing widget_id leaves the ad on its default widget constructor.
			return widgetId.isEmpty() ? new BlockItemAd() : new BlockItemAd(widgetId);
		}

		return new BlockItemNews(baseUrl, data);
	}


	/**
	 * Reads an item written by write, of either kind.
	 */
	public static BlockItem parse(Parcel in)
	{
		return in.readParcelable(BlockItem.class.getClassLoader());
	}


	public void write(Parcel dest, int flags)
	{
		// The cast needs every subclass to implement Parcelable. writeParcelable also records the
		// class, which parse(Parcel) uses to pick the CREATOR.
		dest.writeParcelable((Parcelable) this, flags);
	}
}
