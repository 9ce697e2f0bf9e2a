// Stand-in for the Google Mobile Ads NativeAdOptions (play-services-ads API, not served): the app
// builds the default options only.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    /**
     * No option can be set here, unlike the library's builder, which has setters.
     */
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
