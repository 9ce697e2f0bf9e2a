/*
 * Data for a news card in the home list. It is built either from loaded ContentDetails with its
 * Channel, or from a JSON feed item with a base URL. Both paths fill the same final fields, and
 * the Parcel form carries everything, including the optional raw "data" object as text.
 */
package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockItemNews extends BlockItem implements Parcelable
{
	public static final Creator<BlockItemNews> CREATOR = new Creator()
	{
		public BlockItemNews createFromParcel(Parcel parcel)
		{
			return new BlockItemNews(parcel);
		}


		public BlockItemNews[] newArray(int size)
		{
			return new BlockItemNews[size];
		}
	};

	public final String baseUrl;
	public final String itemId;
	public final String title;
	public final String description;
	public final ContentImage image;
	public final String category;
	public final String model;
	public final Date date;
	public final String articleUri;
	public final int commentsCount;
	public ContentVideo video;
	public ApiURL apiUrl;
	public JSONObject data;

	public BlockItemNews(Channel channel, ContentDetails content)
	{
		baseUrl = content.getBaseUrl();
		itemId = content.getId();
		title = content.getTitle();
		description = content.getDescription();
		// Category is the first tag's title when the content has any categories; otherwise it is
		// the channel name.
		category = content.getCategories().size() != 0 ? ((Tag) content.getCategories().get(0)).getTitle() : channel.getName();
		// Content-built items have no model, and apiUrl and data stay null. video is set only for
		// video content.
		model = "";
		date = content.getCreated();
		commentsCount = content.getCommentsCount();
		image = content.getImage();
		if (content.isVideo())
			video = content.getVideo();
		articleUri = content.getWebPageURl();
	}


	public BlockItemNews(String url, JSONObject data) throws JSONException
	{
		baseUrl = url;
		// apiUrl is created only when "api" holds a JSON object.
		JSONObject apiUrlJson = data.optJSONObject("api");

		if (apiUrlJson != null)
			apiUrl = new ApiURL(apiUrlJson);

		// Missing keys give empty strings rather than null, so these text fields are never null on
		// this path.
		itemId = data.optString("id", "");
		title = data.optString("title", "");
		description = data.optString("description", "");
		category = data.optString("category", "");
		model = data.optString("model", "");
		// The feed gives seconds, which are multiplied by 1000 for Date's milliseconds. For
		// example, 90 becomes 90000 ms, and a missing date becomes the epoch.
		date = new Date(data.optLong("date", 0) * 1000);
		this.data = data.optJSONObject("data");
		commentsCount = data.optInt("comments", 0);
		// An image object is always created, even from an empty URL.
		image = new ContentImage(data.optString("image", ""));
		String videoUrl = data.optString("video", "");

		// optString turns a JSON null into the text "null", so that text is treated like an empty
		// value, and no video is created.
		if (!videoUrl.isEmpty() && !"null".equals(videoUrl))
			video = new ContentVideo(videoUrl);

		articleUri = data.optString("uri");
	}


	public BlockItemNews(Parcel in)
	{
		// Read order mirrors writeToParcel exactly. Null parcelables such as apiUrl or video come
		// back as null.
		baseUrl = in.readString();
		apiUrl = in.readParcelable(ApiURL.class.getClassLoader());
		itemId = in.readString();
		title = in.readString();
		description = in.readString();
		image = in.readParcelable(ContentImage.class.getClassLoader());
		category = in.readString();
		model = in.readString();
		date = new Date(in.readLong());
		video = in.readParcelable(ContentVideo.class.getClassLoader());
		articleUri = in.readString();
		commentsCount = in.readInt();
		// A non-zero flag means the JSON text follows. If that text fails to parse, data stays
		// null.
		if (in.readInt() != 0)
		{
			try
			{
				data = new JSONObject(in.readString());
			}
			catch (JSONException ignored)
			{
			}
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	public ApiURL getApiUrl()
	{
		return apiUrl;
	}


	public String getArticleUri()
	{
		return articleUri;
	}


	public String getBaseUrl()
	{
		return baseUrl;
	}


	public String getCategory()
	{
		return category;
	}


	public int getCommentsCount()
	{
		return commentsCount;
	}


	public JSONObject getData()
	{
		return data;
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


	public ContentImage getImage()
	{
		return image;
	}


	public String getModel()
	{
		return model;
	}


	public String getTitle()
	{
		return title;
	}


	public ContentVideo getVideo()
	{
		return video;
	}


	public boolean isToday()
	{
		// True only when the base URL contains the fixed site address. It expects baseUrl to be
		// non-null.
		return baseUrl.contains("https://www.dailynews.example");
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(baseUrl);
		dest.writeParcelable(apiUrl, flags);
		dest.writeString(itemId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeParcelable(image, flags);
		dest.writeString(category);
		dest.writeString(model);
		// Needs a non-null date, because getTime is called directly.
		dest.writeLong(date.getTime());
		dest.writeParcelable(video, flags);
		dest.writeString(articleUri);
		dest.writeInt(commentsCount);
		// Writes a presence flag first, so the reader knows whether a JSON string follows.
		dest.writeInt(data != null ? 1 : 0);
		if (data != null)
			dest.writeString(data.toString());
	}
}
