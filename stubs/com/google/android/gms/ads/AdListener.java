// Stand-in for the Google Mobile Ads AdListener (play-services-ads API, not served): the app's
// callback for the outcome of an ad load.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only the failure callback exists here; the library's AdListener also has onAdLoaded,
     * onAdClicked, onAdOpened and others.
     */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
