// Stand-in for the Google Mobile Ads AdRequest (play-services-ads API, not served): the targeting
// an ad load is sent with. The stand-in loader asks by ad unit alone, so nothing of it is kept.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    /**
     * Content URL and location are dropped here; the library sends both as ad targeting.
     */
    public static class Builder {
        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
