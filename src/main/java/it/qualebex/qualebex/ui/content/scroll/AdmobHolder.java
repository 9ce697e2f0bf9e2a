/*
 * Renders a Google Mobile Ads native ad as one row of the scrolling content list. The constructor
 * inflates the ad layout and registers each asset view with the NativeAdView once, so every later
 * bind only fills those views from the NativeAd carried by an AdmobItem. bind hides assets the ad
 * lacks and ends by attaching the ad, which must come after all views are filled. AdmobItem is the
 * list entry that holds the ad and can be written to a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import it.qualebex.qualebex.R;

public class AdmobHolder extends ItemHolder {

    /**
     * Row view type, assigned once at class initialization by ItemHolder.newType().
     */
    public static final int ADMOB_TYPE = ItemHolder.newType();

    public final NativeAdView adView;

    public AdmobHolder(ViewGroup parent) {
        super(parent, R.layout.ad_unified);

        // Every asset view is looked up inside adView; a getter in bind returns null for any id
        // the layout lacks, and bind skips those views.
        this.adView = itemView.findViewById(R.id.ad_view);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        this.adView.setMediaView(mediaView);

        this.adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        this.adView.setBodyView(adView.findViewById(R.id.ad_body));
        this.adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        this.adView.setIconView(adView.findViewById(R.id.ad_icon));
        this.adView.setPriceView(adView.findViewById(R.id.ad_price));
        this.adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        this.adView.setStoreView(adView.findViewById(R.id.ad_store));
        this.adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    /**
     * Sets headline, body and call to action as text, then shows or hides the optional icon,
     * price, store, rating and advertiser.
     */
    public void bind(AdmobItem item) {

        NativeAd nativeAd = item.getUnifiedNativeAd();

        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (adView.getCallToActionView() != null) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        NativeAd.Image icon = nativeAd.getIcon();

        if (adView.getIconView() != null) {
            // A missing asset is made INVISIBLE rather than GONE, so it keeps its space, and a
            // recycled row shows no value left from the previous ad.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * List entry wrapping one NativeAd; the holder reads it through getUnifiedNativeAd.
     */
    public static class AdmobItem extends ScrollPresenter.ScrollItem implements Parcelable {

        /**
         * Rebuilds items from a Parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<AdmobItem> CREATOR = new Parcelable.Creator<AdmobItem>() {

            @Override
            public AdmobItem createFromParcel(Parcel source) {
                return new AdmobItem(source);
            }

            @Override
            public AdmobItem[] newArray(int size) {
                return new AdmobItem[size];
            }
        };

        public final NativeAd nativeAd;

        public AdmobItem(NativeAd unifiedNativeAd) {
            nativeAd = unifiedNativeAd;
        }

        public AdmobItem(Parcel source) {
            nativeAd = source.readParcelable(NativeAdView.class.getClassLoader());
        }

        public NativeAd getUnifiedNativeAd() {
            return nativeAd;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(nativeAd.getExtras(), flags);
        }
    }
}
