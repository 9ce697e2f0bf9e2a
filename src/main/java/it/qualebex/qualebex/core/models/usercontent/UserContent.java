/*
 * A user-submitted content item parsed from JSON and passed through a Parcel. It carries a
 * moderation status, views, an optional date and location, and a list of attachments. Text fields
 * come from optString and so are empty rather than null when read from JSON.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserContent implements Parcelable
{
	public static final Creator<UserContent> CREATOR = new Creator()
	{
		public UserContent createFromParcel(Parcel parcel)
		{
			return new UserContent(parcel);
		}


		public UserContent[] newArray(int size)
		{
			return new UserContent[size];
		}
	};
	/**
	 * Status values; a JSON item without "status" is taken as approved.
	 */
	public static final String STATUS_AWAITING = "AWAITING";
	public static final String STATUS_APPROVED = "APPROVED";
	public static final String STATUS_REJECTED = "REJECTED";

	public final String domain;
	public final String itemId;
	public final String title;
	public final String description;
	public final String content;
	public final String image;
	public final String category;
	public final String model;
	public final String status;
	public final String link;
	public final int views;
	public final List<Attachment> attachments;
	public Date date;
	public Location location;


	public UserContent(JSONObject data) throws JSONException
	{
		domain = data.optString("domain");
		itemId = data.optString("id");
		title = data.optString("title");
		description = data.optString("description");
		content = data.optString("content");
		image = data.optString("image");
		category = data.optString("category");
		model = data.optString("model");
		status = data.has("status") ? data.optString("status") : STATUS_APPROVED;
		link = data.optString("link");
		views = data.optInt("views");

		try
		{
			// The pattern has no zone, so the default time zone applies. parse reads from the
			// start and ignores trailing text such as fractional seconds. "date" wins over
			// "created_at". Unparsable or absent text leaves date null.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);

			if (data.has("date"))
			{
				date = format.parse(data.optString("date"));
			}
			else if (data.has("created_at"))
			{
				date = format.parse(data.optString("created_at"));
			}
		}
		catch (ParseException ignored)
		{
		}

		JSONObject location = data.optJSONObject("location");

		// location is set only when the key holds a JSON object.
		if (location != null)
			this.location = new Location(location);

		// attachments is never null. An element that is not a JSON object throws and aborts
		// construction.
		attachments = new ArrayList<>();
		JSONArray attachmentsJson = data.optJSONArray("attachments");

		if (attachmentsJson != null)
		{
			for (int i = 0; i < attachmentsJson.length(); i++)
			{
				attachments.add(new Attachment(attachmentsJson.getJSONObject(i)));
			}
		}
	}


	public UserContent(Parcel in)
	{
		domain = in.readString();
		itemId = in.readString();
		title = in.readString();
		description = in.readString();
		content = in.readString();
		image = in.readString();
		// The date travels as a Serializable, so a null date survives the round trip.
		date = (Date) in.readSerializable();
		category = in.readString();
		model = in.readString();
		status = in.readString();
		link = in.readString();
		location = in.readParcelable(Location.class.getClassLoader());
		views = in.readInt();
		attachments = in.createTypedArrayList(Attachment.CREATOR);
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	public List<Attachment> getAttachments()
	{
		return attachments;
	}


	public Date getDate()
	{
		return date;
	}


	public String getDescription()
	{
		return description;
	}


	public String getId()
	{
		return itemId;
	}


	public Location getLocation()
	{
		return location;
	}


	public String getStatus()
	{
		return status;
	}


	public String getTitle()
	{
		return title;
	}


	public int getViews()
	{
		return views;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(domain);
		dest.writeString(itemId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(content);
		dest.writeString(image);
		dest.writeSerializable(date);
		dest.writeString(category);
		dest.writeString(model);
		dest.writeString(status);
		dest.writeString(link);
		dest.writeParcelable(location, flags);
		dest.writeInt(views);
		// The order here must match the Parcel constructor field for field.
		dest.writeTypedList(attachments);
	}
}
