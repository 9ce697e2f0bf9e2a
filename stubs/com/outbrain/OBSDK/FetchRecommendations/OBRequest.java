// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): a request for the
// recommendations of one widget on one page.
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
    final String url;
    final String widgetId;

    public OBRequest(String url, String widgetId) {
        this.url = url;
        this.widgetId = widgetId;
    }
}
