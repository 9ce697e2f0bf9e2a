/*
 * Holds one attachment's MIME type and URI, read from JSON or from a Parcel. The type checks are
 * prefix tests on the MIME type.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Attachment implements Parcelable
{
	public static final Creator<Attachment> CREATOR = new Creator()
	{
		@Override
		public Attachment createFromParcel(Parcel source)
		{
			return new Attachment(source);
		}


		@Override
		public Attachment[] newArray(int size)
		{
			return new Attachment[size];
		}
	};
	public String mimeType;
	public String uri;


	public Attachment(JSONObject data)
	{
		// optString returns an empty string for a missing key, so values read from JSON are never
		// null.
		mimeType = data.optString("mime_type");
		uri = data.optString("uri");
	}


	public Attachment(Parcel in)
	{
		mimeType = in.readString();
		uri = in.readString();
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	public String getUri()
	{
		return uri;
	}


	public boolean isImage()
	{
		// Unlike isSupported, this calls mimeType directly, so the type must be non-null.
		return mimeType.startsWith("image");
	}


	public boolean isSupported()
	{
		// For example, "video/mp4" gives true, while "application/pdf" or a null type gives false.
		return mimeType != null && (mimeType.startsWith("image") || mimeType.startsWith("video"));
	}


	public boolean isVideo()
	{
		return mimeType.startsWith("video");
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mimeType);
		dest.writeString(uri);
	}
}
