// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): the image of a
// recommendation.
package com.outbrain.OBSDK.Entities;

public class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
