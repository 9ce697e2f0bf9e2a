// Stand-in for the Google Mobile Ads LoadAdError (play-services-ads API, not served): why an ad
// load failed.
package com.google.android.gms.ads;

/**
 * Holds only a message; the library's error also carries a code and a domain.
 */
public class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
