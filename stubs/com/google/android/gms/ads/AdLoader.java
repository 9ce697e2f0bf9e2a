// Stand-in for the Google Mobile Ads native ad loader (play-services-ads API, not served; ad
// service, not rebuilt): a load asks the stub backend for the native ad of its ad unit (ad/native,
// on a background thread) and hands it, on the main thread, to the app's native-ad listener; with
// no ad for the unit, or no backend, it answers no fill through the app's AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AdLoader {

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * The context is dropped here; the library's builder keeps it to load and render the ad.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Options are ignored here, unlike the library, which applies them to the loaded ad's
         * images and media.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdListener, adListener);
        }
    }

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /**
     * The request's targeting is ignored, and the ad comes from the stub backend by ad unit alone.
     * Every failure, including an unreachable backend, is reported as no fill, where the library
     * reports distinct error codes.
     */
    public void loadAd(AdRequest request) {
        String base = System.getProperty("qualebex.stubBaseUrl");
        new Thread(() -> {
            JSONObject ad = null;
            try {
                URL url = new URL(base + "/local-portal.example/~vda/~shared/do/api/mobile-app/ad/native/?ad_unit_id="
                        + URLEncoder.encode(String.valueOf(adUnitId), "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ad = new JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONObject("response");
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // no backend, or it can't be reached: no fill
            }
            JSONObject assets = ad;
            mainHandler.post(() -> {
                if (assets != null && nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new Loaded(assets));
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("No fill for ad unit " + adUnitId));
                }
            });
        }).start();
    }

    /** A native ad made of the assets the backend gives for the unit; its icon is a plain colour. */
    static final class Loaded extends NativeAd {
        private final JSONObject assets;

        Loaded(JSONObject assets) {
            this.assets = assets;
        }

        private String text(String name) {
            return assets.isNull(name) ? null : assets.optString(name);
        }

        @Override
        public String getHeadline() {
            return text("headline");
        }

        @Override
        public String getBody() {
            return text("body");
        }

        @Override
        public String getCallToAction() {
            return text("call_to_action");
        }

        @Override
        public Image getIcon() {
            String color = text("icon");
            if (color == null) return null;
            return new Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(Color.parseColor(color));
                }
            };
        }

        @Override
        public String getPrice() {
            return text("price");
        }

        @Override
        public String getStore() {
            return text("store");
        }

        @Override
        public Double getStarRating() {
            return assets.isNull("stars") ? null : assets.optDouble("stars");
        }

        @Override
        public String getAdvertiser() {
            return text("advertiser");
        }

        @Override
        public Bundle getExtras() {
            // Holds only the headline, while the library's extras carry the ad network's own
            // values.
            Bundle extras = new Bundle();
            extras.putString("headline", getHeadline());
            return extras;
        }
    }
}
