/*
 * Drives a details panel shown over a map. The constructor finds the panel's child views, hides
 * the panel and wires the close, previous, next and content clicks. showDetails slides the panel
 * in or out and fills it from a ContentDetails. Previous, next and close clicks go to an
 * OnActionListener set through setListener, and previous and next pass the last shown details, so
 * the listener picks the neighbouring item. The visible flag records which way the panel was last
 * animated, so a slide only runs when that direction changes.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.gms.maps.model.LatLng;

import app.listeners.NavigationClickListener;

import helpers.AnimationEndListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyDistanceConverter;
import it.qualebex.qualebex.utils.PrettyTimeConverter;

public class ChannelMapViewCtrl {

    public final View rootView;
    public final View contentView;

    public final ImageView imageView;
    public final TextView titleView;
    public final TextView whereView;
    public final TextView whenView;

    public OnActionListener listener;
    public ContentDetails details;

    /**
     * Tracks the last requested slide direction, not the real View visibility; it starts false to
     * match the GONE set in the constructor.
     */
    public boolean visible = false;

    public interface OnActionListener {

        /**
         * isCurrentItem is true when the next button fires and false for the previous button.
         */
        void loadItem(ContentDetails details, boolean isCurrentItem);

        void onBack();

    }

    public ChannelMapViewCtrl(View rootView) {
        this.rootView = rootView;
        // Stays hidden until the first showDetails call with non-null details, which flips visible
        // and makes rootView VISIBLE.
        this.rootView.setVisibility(View.GONE);

        imageView = this.rootView.findViewById(R.id.map_content_image);
        titleView = this.rootView.findViewById(R.id.map_content_title);
        whereView = this.rootView.findViewById(R.id.map_content_where);
        whenView = this.rootView.findViewById(R.id.map_content_when);

        contentView = this.rootView.findViewById(R.id.map_content_view);
        contentView.setOnClickListener(getContentClickListener());

        this.rootView.findViewById(R.id.map_close_details).setOnClickListener(getCloseClickListener());
        this.rootView.findViewById(R.id.map_prev_detail).setOnClickListener(getPrevClickListener());
        this.rootView.findViewById(R.id.map_next_detail).setOnClickListener(getNextClickListener());
    }

    public void showDetails(final ContentDetails details, LatLng userLine) {
        // Null details means hide; any non-null details means show, even if the panel is already
        // open.
        final boolean visible = details != null;

        // Only a change of direction plays a slide, so calling showDetails again with a new item
        // while open just fades the content and refills it.
        if (this.visible != visible) {
            this.visible = visible;
            Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), visible ? R.anim.in_left_to_right : R.anim.out_right_to_left);
            animation.setInterpolator(new FastOutSlowInInterpolator());

            // Only the out animation gets an end listener. rootView is set VISIBLE for both
            // directions, so the out slide can be seen while it plays.
            if (!visible)
                animation.setAnimationListener(new AnimationEndListener(this));

            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(animation);
        }

        // Hiding leaves the details field and the views holding the last item, so previous and
        // next still refer to it.
        if (details == null)
            return;

        this.details = details;

        // The content fades in on every non-null call, including a swap from one item to another
        // while the panel stays open.
        Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_in);
        contentView.startAnimation(animation);

        ImageLoader.load(details.getImage(), imageView);
        titleView.setText(details.getTitle());
        // A missing zone blanks the line, so the previous item's place text does not linger.
        whereView.setText(details.getZone() != null ? details.getZone().getTitle() : "");

        String when = PrettyTimeConverter.timeFromNow(details.getCreated()).toString();

        // With both the user position and the item location, the line reads as the relative time,
        // then " · ", then the distance. If either one is null, only the time is shown.
        if (userLine != null && details.getLocation() != null) {
            when += " · " + PrettyDistanceConverter.meterDistance(userLine, details.getLocation());
        }

        whenView.setText(when);

    }

    // Listeners
    // --------------------------

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener getNextClickListener() {

        // Next passes true and previous false. details is null until an item has been shown.
        return v -> {
            if (listener != null)
                listener.loadItem(details, true);
        };

    }

    private View.OnClickListener getCloseClickListener() {

        return v -> {
            if (listener != null)
                listener.onBack();
        };

    }

    private View.OnClickListener getPrevClickListener() {

        return v -> {
            if (listener != null)
                listener.loadItem(details, false);
        };

    }

    private View.OnClickListener getContentClickListener() {

        return new NavigationClickListener(this, 4);

    }

}
