/*
 * View.OnClickListener that runs one of seven actions chosen by kind against the stored target,
 * cast to the type each action needs. Kinds 0 to 5 are explicit and every other value takes the
 * default branch, which recentres a channel map. Branches range from forwarding to form listeners,
 * through advancing a feed wizard with analytics, to building a phone number for sign-up. A
 * mismatched target type throws ClassCastException from the cast.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

import location.LastLocationListener;

/**
 * Click listener whose action is selected by {@code kind}.
 */
public final class EventClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public EventClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewContentAdapter.NewContentFormListener newContentFormListener = (NewContentAdapter.NewContentFormListener) this.target;
                // Unlike the holder-based listeners, this branch reads the content type from the
                // clicked view's own tag.
                newContentFormListener.onItemSelected((NewContent.ContentType) view.getTag());
                return;
            case 1:
                NewEventAdapter.NewEventFormListener newEventFormListener = (NewEventAdapter.NewEventFormListener) this.target;
                newEventFormListener.sendData();
                return;
            case 2:
                FeedWizardActivity feedWizardActivity = (FeedWizardActivity) this.target;
                int step = feedWizardActivity.step;
                // The wizard advances when it is at step 2 or at least one feed is selected;
                // otherwise the click does nothing.
                if (step == 2 || !feedWizardActivity.selectedFeeds.isEmpty()) {
                    int nextStep = feedWizardActivity.step + 1;
                    feedWizardActivity.step = nextStep;
                    // The new step picks the analytics value: steps 1 and 2 report the
                    // selected-feed count, step 3 the subscribed-feed count, and any other step
                    // tracks nothing. Example: step 0 with 2 selected feeds becomes step 1 and
                    // sends "2".
                    if (nextStep != 1) {
                        if (nextStep != 2) {
                            if (nextStep == 3) {
                                ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(15, 49, String.valueOf(feedWizardActivity.subscribedFeeds.size()));
                            }
                        } else {
                            ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(15, 48, String.valueOf(feedWizardActivity.selectedFeeds.size()));
                        }
                    } else {
                        ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(15, 47, String.valueOf(feedWizardActivity.selectedFeeds.size()));
                    }
                    // Runs after the new step is stored, on every advance, whether or not an event
                    // was tracked.
                    feedWizardActivity.updateStep();
                    return;
                }
                return;
            case 3:
                FeedFragment feedFragment = (FeedFragment) this.target;
                // refreshPending is set before leaving the screen, then the zone editor starts
                // from the clicked view's context.
                feedFragment.refreshPending = true;
                EditZoneActivity.start(view.getContext());
                return;
            case 4:
                ((ProfileThankYouFragment) this.target).profileListener.onSkipButton();
                return;
            case 5:
                SignUpWithEmailFragment signUpWithEmailFragment = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) this.target).fragment;
                String phoneNumber = signUpWithEmailFragment.phoneNumber;
                // Only a null number is skipped; an empty one is still sent. The prefix keeps just
                // digits and dots, so prefix "+1 " and number "5550100" give "15550100".
                if (phoneNumber != null) {
                    signUpWithEmailFragment.signUpListener.userGeneratedCode(signUpWithEmailFragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + signUpWithEmailFragment.phoneNumber, SignUpActivity.SignUpType.MSISDN);
                    return;
                }
                return;
            default:
                ChannelMapFragment channelMapFragment = (ChannelMapFragment) this.target;
                // Without GPS the dialog is shown and currentLatLng becomes a fresh copy of
                // defaultPosition. With GPS and an attached activity, a last-location request
                // starts and its result goes to LastLocationListener later.
                if (!channelMapFragment.permissionListener.isGpsEnabled()) {
                    channelMapFragment.permissionListener.showGpsDialog(null);
                    LatLng latLng = channelMapFragment.defaultPosition;
                    channelMapFragment.currentLatLng = new LatLng(latLng.latitude, latLng.longitude);
                } else if (channelMapFragment.getActivity() != null) {
                    LocationServices.getFusedLocationProviderClient(channelMapFragment.getActivity()).getLastLocation().addOnSuccessListener(channelMapFragment.getActivity(), new LastLocationListener(channelMapFragment));
                }
                // Runs at once in every path with the value currentLatLng holds now, without
                // waiting for the last-location request.
                channelMapFragment.moveCamera(channelMapFragment.currentLatLng);
                return;
        }
    }
}
