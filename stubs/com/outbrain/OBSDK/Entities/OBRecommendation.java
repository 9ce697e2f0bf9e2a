// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): one recommended item, read
// from the stub backend's answer.
package com.outbrain.OBSDK.Entities;

import org.json.JSONObject;

public class OBRecommendation {
    private final String content;
    private final String sourceName;
    private final OBThumbnail thumbnail;
    private final boolean sameSource;
    /** The item's page, as Outbrain.getUrl gives it. */
    public final String url;

    public OBRecommendation(JSONObject json) {
        content = json.optString("content");
        sourceName = json.optString("source_name");
        thumbnail = new OBThumbnail(json.optString("thumbnail"));
        url = json.optString("url");
        sameSource = json.optBoolean("same_source");
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public OBThumbnail getThumbnail() {
        return thumbnail;
    }

    public boolean isSameSource() {
        return sameSource;
    }
}
