/*
 * Shows an event's details as a list row: rating, place with an optional map, dates and hours,
 * price, website and artist. bind stores the item in currentItem, then shows or hides each section
 * depending on which EventInfo strings are empty. The map fills in later through onMapReady, which
 * reads currentItem when the callback fires. Tapping the place or the map goes through
 * startMapsIntent, and tapping the website goes through LinkRedirectCtrl. Every EventInfo getter
 * used here must return a non-null string, since isEmpty is called on it directly.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;

public class EventInfoHolder extends ItemHolder implements OnMapReadyCallback {

    public static final int EVENT_INFO_TYPE = ItemHolder.newType();
    public final LinkRedirectCtrl linkRedirectCtrl;
    public final RatingBar ratingBar;
    public final View placeLayout;
    public final TextView locationText;
    public final TextView streetText;
    public final View whenLayout;
    public final TextView fromToText;
    public final TextView hoursText;
    public final View priceLayout;
    public final TextView priceText;
    public final View otherInfoLayout;
    public final View websiteLayout;
    public final TextView websiteText;
    public final View artistLayout;
    public final TextView artistText;
    /**
     * Last bound item; the map callback arrives asynchronously and reads this, so a row rebound
     * before its map is ready draws the newer item's marker.
     */
    public EventInfoItem currentItem;

    public EventInfoHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, R.layout.item_content_event_info);
        this.linkRedirectCtrl = linkRedirectCtrl;
        this.ratingBar = itemView.findViewById(R.id.rating_bar);
        this.placeLayout = itemView.findViewById(R.id.place_layout);
        this.locationText = itemView.findViewById(R.id.location_text);
        this.streetText = itemView.findViewById(R.id.street_text);
        this.whenLayout = itemView.findViewById(R.id.when_layout);
        this.fromToText = itemView.findViewById(R.id.from_to_text);
        this.hoursText = itemView.findViewById(R.id.hours_text);
        this.priceLayout = itemView.findViewById(R.id.price_layout);
        this.priceText = itemView.findViewById(R.id.price_text);
        this.otherInfoLayout = itemView.findViewById(R.id.other_info_layout);
        this.websiteLayout = itemView.findViewById(R.id.website_layout);
        this.websiteText = itemView.findViewById(R.id.website_text);
        this.artistLayout = itemView.findViewById(R.id.artist_layout);
        this.artistText = itemView.findViewById(R.id.artist_text);
    }

    public void bind(EventInfoItem data) {
        this.currentItem = data;

        // The rating is multiplied by 5 before display, so a value of 0.8 becomes 4.0 on the bar.
        final EventInfo eventInfo = data.eventInfo;

        // Rating
        ratingBar.setRating((float) eventInfo.getRating() * 5);

        // Place
        if (data.location == null && eventInfo.getLocation().isEmpty() && eventInfo.getStreet().isEmpty()) {
            // Place is hidden only when there are no coordinates and both location and street are
            // empty; any one of the three shows it.
            placeLayout.setVisibility(View.GONE);
        } else {
            placeLayout.setVisibility(View.VISIBLE);
            setTextOrHide(eventInfo.getLocation(), locationText);
            setTextOrHide(eventInfo.getStreet(), streetText);

            MapView mapView = itemView.findViewById(R.id.map_view);
            if (data.location != null) {
                mapView.setVisibility(View.VISIBLE);

                // MapView needs onCreate before getMapAsync; an empty Bundle means no saved state,
                // and onStart lets the map start drawing. These calls repeat on every bind of a
                // row that has coordinates.
                Bundle mapViewBundle = new Bundle();

                mapView.onCreate(mapViewBundle);
                mapView.getMapAsync(this);
                mapView.onStart();
            } else {
                mapView.setVisibility(View.GONE);
            }

            // Set even without coordinates, in which case startMapsIntent falls back to street or
            // location.
            placeLayout.setOnClickListener(v -> startMapsIntent(data.location, eventInfo));
        }

        // From - to/Hours
        if (eventInfo.getFrom().isEmpty() && eventInfo.getTo().isEmpty() && eventInfo.getHours().isEmpty()) {
            whenLayout.setVisibility(View.GONE);
        } else {
            whenLayout.setVisibility(View.VISIBLE);
            String fromTo;
            // With both dates the text is the localized "from" word, the start, the localized "to"
            // word and the end, e.g. "from 1 May to 3 May" in English; with only one date, that
            // date stands alone.
            if (!eventInfo.getFrom().isEmpty() && !eventInfo.getTo().isEmpty()) {
                fromTo = EventInfoHolder.this.itemView.getContext().getString(R.string.from) + " " + eventInfo.getFrom() + " " +
                        EventInfoHolder.this.itemView.getContext().getString(R.string.to) + " " + eventInfo.getTo();
            } else if (!eventInfo.getFrom().isEmpty()) {
                fromTo = eventInfo.getFrom();
            } else if (!eventInfo.getTo().isEmpty()) {
                fromTo = eventInfo.getTo();
            } else {
                // Reached only when hours are set; setTextOrHide then hides the empty date line.
                fromTo = "";
            }

            setTextOrHide(fromTo, fromToText);
            setTextOrHide(eventInfo.getHours(), hoursText);
        }

        // Price
        if (!eventInfo.getPrice().isEmpty()) {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(eventInfo.getPrice());
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // Artist - Website
        if (eventInfo.getArtist().isEmpty() && eventInfo.getWebSite().isEmpty()) {
            // Hidden when both artist and website are empty; otherwise each of the two rows is
            // shown or hidden on its own.
            otherInfoLayout.setVisibility(View.GONE);
        } else {
            otherInfoLayout.setVisibility(View.VISIBLE);
            // Website
            if (!eventInfo.getWebSite().isEmpty()) {
                websiteLayout.setVisibility(View.VISIBLE);
                websiteText.setText(eventInfo.getWebSite());
                // The website opens through LinkRedirectCtrl rather than through a direct intent.
                websiteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linkRedirectCtrl.openLink(eventInfo.getWebSite());
                    }
                });
            } else {
                websiteLayout.setVisibility(View.GONE);
            }

            // Artist
            if (!eventInfo.getArtist().isEmpty()) {
                artistLayout.setVisibility(View.VISIBLE);
                artistText.setText(eventInfo.getArtist());
            } else {
                artistLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        final EventInfoItem item = currentItem;
        // Returns early when the last bind had no coordinates.
        if (item == null || item.location == null) {
            return;
        }
        googleMap.addMarker(new MarkerOptions()
                .position(item.location));

        // With gestures off the map cannot be panned or zoomed in place; a tap instead hands the
        // location to startMapsIntent.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(latLng -> startMapsIntent(item.location, item.eventInfo));

        // Centered on the event at a fixed zoom of 14, without animation.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(item.location)
                .zoom(14)
                .build()));
    }

    /**
     * Picks the destination in the order coordinates, street, location; coordinates become
     * "lat,lng", e.g. 45.5 and 9.2 give "45.5,9.2". When all three are empty, nothing is launched.
     */
    public final void startMapsIntent(@Nullable LatLng location, EventInfo eventInfo) {
        String coordinateOrAddress;
        if (location != null) {
            coordinateOrAddress = location.latitude + "," + location.longitude;
        } else if (!eventInfo.getStreet().isEmpty()) {
            coordinateOrAddress = eventInfo.getStreet();
        } else {
            coordinateOrAddress = eventInfo.getLocation();
        }

        if (!coordinateOrAddress.isEmpty()) {
            // ACTION_VIEW on a maps URL whose daddr query value is the chosen destination; any app
            // that handles the URL may open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + coordinateOrAddress));
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * text must be non-null; an empty string hides the view instead of leaving it blank.
     */
    public final void setTextOrHide(String text, TextView textView) {
        if (text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * List entry pairing an EventInfo with optional coordinates; location may be null.
     */
    public static class EventInfoItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Parcelable.Creator<EventInfoItem> CREATOR = new Parcelable.Creator<EventInfoItem>() {
            @Override
            public EventInfoItem createFromParcel(Parcel source) {
                return new EventInfoItem(source);
            }

            @Override
            public EventInfoItem[] newArray(int size) {
                return new EventInfoItem[size];
            }
        };

        public final EventInfo eventInfo;
        public final LatLng location;

        public EventInfoItem(EventInfo eventInfo, LatLng location) {
            this.eventInfo = eventInfo;
            this.location = location;
        }

        @SuppressWarnings("ConstantConditions")
        public EventInfoItem(Parcel source) {
            this.eventInfo = source.readParcelable(EventInfo.class.getClassLoader());
            this.location = source.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor must read in this same order, eventInfo first and then
            // location; a null location is written as a null marker and read back as null.
            dest.writeParcelable(eventInfo, flags);
            dest.writeParcelable(location, flags);
        }
    }
}
