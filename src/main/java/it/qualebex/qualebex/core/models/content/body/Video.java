/*
 * Describes a video body item with a title and an optional ContentVideo. The JSON constructor
 * picks one playback URL from the "formats" array. It takes the first format flagged default and
 * otherwise the first format.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video extends BodyItem
{
    // <editor-fold desc="Fields">
    public String       title;
    /**
     * Stays null when the JSON has no usable formats.
     */
    public ContentVideo videoUrl;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public Video(final String id, final JSONObject videoContentData) throws JSONException
    {
        super(id);
        this.title = videoContentData.optString("title", "");

        // A title that comes back as the literal text "null" is treated as no title.
        if (this.title.equals("null"))
        {
            this.title = "";
        }

        final JSONArray formatsData = videoContentData.optJSONArray("formats");
        String url = null;

        // Example: formats [{default:false,video:A},{default:true,video:B}] selects B, and if both
        // were false it would fall back to A.
        if ((formatsData != null) && (formatsData.length() != 0))
        {
            for (int i = 0; i < formatsData.length(); i++)
            {
                final JSONObject formatData = formatsData.getJSONObject(i);

                // getBoolean throws JSONException if a format lacks the "default" flag.
                if (formatData.getBoolean("default"))
                {
                    url = formatData.getString("video");
                    break;
                }
            }

            if (url == null)
            {
                url = formatsData.getJSONObject(0).getString("video");
            }
        }

        if (url != null)
        {
            this.videoUrl = new ContentVideo(url);
        }
    }

    /**
     * Wraps an already-built ContentVideo with an empty title.
     */
    public Video(final String id, final ContentVideo videoUrl)
    {
        super(id);
        this.videoUrl = videoUrl;
        this.title = "";
    }

    public String getTitle()
    {
        return this.title;
    }

    public ContentVideo getVideoUrl()
    {
        return this.videoUrl;
    }

    // </editor-fold>
}
