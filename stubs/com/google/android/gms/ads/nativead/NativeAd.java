// Stand-in for the Google Mobile Ads NativeAd (play-services-ads API, not served): the assets of a
// native ad as the app reads them; the stand-in loader makes one of the stub backend's assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * Only the drawable is offered here; the library's image also gives its URI and scale.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract Bundle getExtras();
}
