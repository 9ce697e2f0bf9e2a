/*
 * Fills the event details block of a content page: where, when and web-site rows, each hidden
 * together with its divider when the event has no data for it, plus a small map. bind stores the
 * FeedEventItem, which onMapReady later reads to place a marker and camera, so bind must run
 * before the map reports ready. openMaps builds a directions intent from the coordinates or the
 * address text. Dates are parsed and printed with a single day/month/year format built in the
 * constructor.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.listeners.HolderClickListener;

import app.listeners2.MultiActionClickListener;

import handlers.MapButtonClickListener;

import feed.EventMapClickListener;

public class FeedEventHolder extends ItemHolder implements OnMapReadyCallback {

    public static final int FEED_EVENT_TYPE = newType();

    /**
     * The day/month/year pattern with slashes is used both to parse the event's from and to
     * strings and to print them.
     */
    public final SimpleDateFormat dateFormat;
    public final LinkRedirectCtrl linkRedirectCtrl;
    public final View whereContainer;
    public final View labelContainer;
    public final View whenContainer;
    public final View mapButton;
    public final QualeBexTextView whereText;
    public final QualeBexTextView labelText;
    public final QualeBexTextView whenText;
    public final View whereDivider;
    public final View whenDivider;
    public final View labelDivider;

    /**
     * Set by bind and read by onMapReady; null until the first bind.
     */
    public FeedEventItem eventItem;
    /**
     * Bold font applied only to the date part of the when row.
     */
    public Typeface typeface;

    public FeedEventHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, R.layout.item_feed_content_event);

        this.linkRedirectCtrl = linkRedirectCtrl;
        whereContainer = itemView.findViewById(R.id.feed_content_event_where_container);
        whereText = itemView.findViewById(R.id.feed_content_event_where);
        whenContainer = itemView.findViewById(R.id.feed_content_event_when_container);
        whenText = itemView.findViewById(R.id.feed_content_event_when);
        labelContainer = itemView.findViewById(R.id.feed_content_event_label_container);
        labelText = itemView.findViewById(R.id.feed_content_event_label);
        mapButton = itemView.findViewById(R.id.feed_content_event_map_btn);
        whereDivider = itemView.findViewById(R.id.feed_content_event_where_divider);
        whenDivider = itemView.findViewById(R.id.feed_content_event_when_divider);
        labelDivider = itemView.findViewById(R.id.feed_content_event_label_divider);

        Context context = itemView.getContext();
        // Loaded from the app assets once per holder rather than on every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Heavy.otf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Roman.otf");

        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    public void bind(FeedEventItem item) {
        this.eventItem = item;

        EventInfo eventInfo = item.eventInfo;
        // The where row hides only when there are no coordinates and both the location name and
        // the street are empty. When it is shown, it displays the street alone, which is blank if
        // only the location name or the coordinates exist.
        if (item.location == null && eventInfo.getLocation().isEmpty() && eventInfo.getStreet().isEmpty()) {
            whereContainer.setVisibility(View.GONE);
            whereDivider.setVisibility(View.GONE);
        } else {
            whereText.setText(eventInfo.getStreet());
            whereContainer.setVisibility(View.VISIBLE);
            whereDivider.setVisibility(View.VISIBLE);
            // The row and map button listeners are attached only when the row is shown.
            whereContainer.setOnClickListener(new MultiActionClickListener(this, item, eventInfo, 1));
            mapButton.setOnClickListener(new MapButtonClickListener(this, 5));
        }

        // The when row appears if any of from, to or hours is non-empty.
        if (!eventInfo.getFrom().isEmpty() || !eventInfo.getTo().isEmpty() || !eventInfo.getHours().isEmpty()) {
            SpannableStringBuilder date = new SpannableStringBuilder();
            try {
                String dateFormatted;
                // With both dates, the text reads from-label, start, to-label, two spaces, end;
                // with only one date, just that date appears.
                if (!eventInfo.getFrom().isEmpty() && !eventInfo.getTo().isEmpty()) {
                    // A string that does not start with day/month/year throws ParseException,
                    // which hides the whole when row, hours included. Reformatting pads the
                    // values, so a single-digit day or month comes out as two digits.
                    Date startDate = dateFormat.parse(eventInfo.getFrom());
                    Date endDate = dateFormat.parse(eventInfo.getTo());
                    if (startDate != null && endDate != null) {
                        dateFormatted = String.format("%s %s %s  %s", itemView.getContext().getString(R.string.from), dateFormat.format(startDate), itemView.getContext().getString(R.string.to), dateFormat.format(endDate));
                    } else {
                        dateFormatted = "";
                    }
                } else if (!eventInfo.getFrom().isEmpty()) {
                    Date startDate = dateFormat.parse(eventInfo.getFrom());
                    if (startDate != null) {
                        dateFormatted = dateFormat.format(startDate);
                    } else {
                        dateFormatted = "";
                    }
                } else if (!eventInfo.getTo().isEmpty()) {
                    Date endDate = dateFormat.parse(eventInfo.getTo());
                    if (endDate != null) {
                        dateFormatted = dateFormat.format(endDate);
                    } else {
                        dateFormatted = "";
                    }
                } else {
                    dateFormatted = "";
                }

                if (!dateFormatted.isEmpty()) {
                    SpannableString dateSpan = new SpannableString(dateFormatted);
                    // Only the date text gets the bold font; the hours keep the default style.
                    dateSpan.setSpan(new CustomTypefaceSpan(typeface), 0, dateSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    date.append(dateSpan);
                }

                // Hours go on their own line; with hours but no dates, the text begins with a line
                // break.
                if (eventInfo.getHours() != null && !eventInfo.getHours().isEmpty()) {
                    date.append("\n");
                    date.append(eventInfo.getHours());
                }
                whenText.setText(date);
                whenContainer.setVisibility(View.VISIBLE);
                whenDivider.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                whenContainer.setVisibility(View.GONE);
                whenDivider.setVisibility(View.GONE);
            }
        } else {
            whenContainer.setVisibility(View.GONE);
            whenDivider.setVisibility(View.GONE);
        }

        // The website row shows the raw site text and gets a click listener built from this holder
        // and the event info.
        if (!eventInfo.getWebSite().isEmpty()) {
            labelText.setText(eventInfo.getWebSite());
            labelText.setOnClickListener(new HolderClickListener(this, eventInfo, 3));
            labelContainer.setVisibility(View.VISIBLE);
            labelDivider.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
            labelDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Needs bind to have run and the item's location to be non-null, since both the marker and the
     * camera use it. It places one marker, turns off every map gesture, routes taps to
     * EventMapClickListener and centers the camera at zoom 14.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(eventItem.location));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(new EventMapClickListener(this));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(eventItem.location).zoom(14).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * The destination is chosen in this order: coordinates as "latitude,longitude" (45.5 and 9.2
     * give "45.5,9.2"), then the street, then the location name. If the chosen text is empty, no
     * activity starts; otherwise the text is appended as the daddr parameter of a maps link and
     * opened with ACTION_VIEW.
     */
    public final void openMaps(LatLng location, EventInfo eventInfo) {
        String coordinates;
        if (location != null) {
            coordinates = location.latitude + "," + location.longitude;
        } else if (!eventInfo.getStreet().isEmpty()) {
            coordinates = eventInfo.getStreet();
        } else {
            coordinates = eventInfo.getLocation();
        }

        if (!coordinates.isEmpty()) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + coordinates));
            itemView.getContext().startActivity(intent);
        }
    }

    public static class FeedEventItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final EventInfo eventInfo;
        /**
         * Can be null when the event has no coordinates; bind and openMaps then fall back to the
         * address text.
         */
        public final LatLng location;

        public FeedEventItem(Parcel in) {
            // Fields are read in the same order writeToParcel writes them: event info, then
            // location.
            eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
            location = in.readParcelable(LatLng.class.getClassLoader());
        }

        public FeedEventItem(EventInfo eventInfo, LatLng location) {
            this.eventInfo = eventInfo;
            this.location = location;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(eventInfo, flags);
            dest.writeParcelable(location, flags);
        }

        public static final Creator<FeedEventItem> CREATOR = new Creator<FeedEventItem>() {
            @Override
            public FeedEventItem createFromParcel(Parcel in) {
                return new FeedEventItem(in);
            }

            @Override
            public FeedEventItem[] newArray(int size) {
                return new FeedEventItem[size];
            }
        };
    }
}
