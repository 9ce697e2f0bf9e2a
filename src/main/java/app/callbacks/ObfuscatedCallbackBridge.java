/*
 * Each method casts the single target to a different type, so an instance only works for the
 * listener matching what it wraps; a wrong pairing throws ClassCastException when called. The
 * player event derives an is-playing flag from the holder, the camera-move handler drags the map
 * fragment's marker to the camera centre, the Graph callback fills the sign-up form from the
 * returned profile, and the native-ad handler puts a loaded ad at a fixed scroll position.
 */
package app.callbacks;

import android.util.Log;
import android.widget.EditText;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.ui.content.scroll.AdmobHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.map.MapFragment;

import org.json.JSONException;
import org.json.JSONObject;

import player.PlayerHolder;

// One callback shared by several listeners; the wrapped object's type depends on which listener is invoked.
public final class ObfuscatedCallbackBridge implements GraphRequest.GraphJSONObjectCallback, GoogleMap.OnCameraMoveListener, ListenerSet.Event, NativeAd.OnNativeAdLoadedListener {

    public final Object target;

    public ObfuscatedCallbackBridge(Object target) {
        this.target = target;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object listener) {
        // Example: READY with playWhenReady true but any suppression reason other than NONE
        // reports false, as does any state other than READY.
        PlayerHolder playerHolder = (PlayerHolder) this.target;
        // Playing means ready, set to play when ready and not suppressed.
        ((Player.Listener) listener).onIsPlayingChanged(playerHolder.playbackState == Player.STATE_READY
                && playerHolder.playWhenReady
                && playerHolder.playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
    public void onCameraMove() {
        MapFragment mapFragment = (MapFragment) this.target;
        // The camera target is the centre of the visible map, so while the user pans the marker
        // tracks that centre; with no marker yet the move is ignored.
        LatLng latLng = mapFragment.googleMap.getCameraPosition().target;
        Marker marker = mapFragment.marker;
        if (marker != null) {
            marker.setPosition(latLng);
            mapFragment.marker.showInfoWindow();
        }
    }

    @Override // com.facebook.GraphRequest.GraphJSONObjectCallback
    public void onCompleted(JSONObject jSONObject, GraphResponse graphResponse) {
        SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.target;
        if (jSONObject != null) {
            try {
                // Both keys are read before any field is written, so if email or name is missing
                // the JSONException skips all three setText calls and the catch only clears
                // composing text.
                String email = jSONObject.getString("email");
                String name = jSONObject.getString("name");
                // Only the first two space-separated words are used: "A B C" gives first name "A"
                // and last name "B"; a one-word name goes whole into the first-name field.
                String[] split = name.split(" ");
                signUpProfileFragment.emailInput.setText(email);
                if (split.length > 1) {
                    signUpProfileFragment.firstNameInput.setText(split[0]);
                    signUpProfileFragment.lastNameInput.setText(split[1]);
                } else {
                    signUpProfileFragment.firstNameInput.setText(name);
                }
            } catch (JSONException e) {
                signUpProfileFragment.emailInput.clearComposingText();
                signUpProfileFragment.firstNameInput.clearComposingText();
                signUpProfileFragment.lastNameInput.clearComposingText();
            }
            // Name fields that now hold text are disabled and empty ones stay editable, so the
            // user completes only what the profile did not supply.
            EditText editText = signUpProfileFragment.firstNameInput;
            editText.setEnabled(editText.getText().toString().isEmpty());
            EditText editText2 = signUpProfileFragment.lastNameInput;
            editText2.setEnabled(editText2.getText().toString().isEmpty());
            try {
                // A numeric id, when present and convertible, becomes the profile image view's id;
                // otherwise it is silently skipped.
                int id = jSONObject.getInt("id");
                signUpProfileFragment.profileImage.setId(id);
            } catch (JSONException ignored) {
            }
        }
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public void onNativeAdLoaded(NativeAd nativeAd) {
        ScrollPresenter.ScrollItems scrollItems = (ScrollPresenter.ScrollItems) this.target;
        // Ads without body text are dropped; others are logged and wrapped as an AdmobItem placed
        // at position 5 of the scroll items.
        if (nativeAd.getBody() != null) {
            Log.d("adLoader", nativeAd.getBody());
            scrollItems.set(5, new AdmobHolder.AdmobItem(nativeAd));
        }
    }
}
