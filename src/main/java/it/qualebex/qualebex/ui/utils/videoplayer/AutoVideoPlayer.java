/*
 * Wraps a VideoPlayer so a clip starts muted, looping and five seconds in, unless settings or the
 * network rule playback out. The constructor decides once, from the VIDEO_ONLY_WIFI preference and
 * the active network type, whether playback is disabled. The playback methods and the resize mode
 * check that flag, while the listener, colour and padding setters always reach the player's views.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

public class AutoVideoPlayer {

    public boolean playbackDisabled = false;

    public final VideoPlayer videoPlayer;
    /**
     * True only when the Wi-Fi-only preference is off; it does not reflect the network check.
     */
    public final boolean videoAllowed;

    public AutoVideoPlayer(View view, @Nullable String videoUrl, ContentImage imagePlaceholder, int playButtonSize) {

        videoPlayer = new VideoPlayer(view);

        PreferencesCtrl preferencesCtrl = new PreferencesCtrl(view.getContext());

        // Riproduzione video solo in Wi-Fi
        boolean mediaOnlyWiFi = preferencesCtrl.getSharedPreferences().getBoolean("VIDEO_ONLY_WIFI", false);

        videoAllowed = !mediaOnlyWiFi;

        boolean isNetworkConnectionActive = true;

        if (!videoAllowed) {

            ConnectivityManager connectivityManager = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // With the preference on, playback is available only on a connected or connecting
            // Wi-Fi network; a null active network disables it.
            isNetworkConnectionActive = activeNetwork != null && activeNetwork.isConnectedOrConnecting() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        }

        playbackDisabled = !isNetworkConnectionActive || videoUrl == null;

        // Source, mute and seek run only when playback is enabled, because setVolume and seekTo
        // need the ExoPlayer that setSource creates.
        if (!playbackDisabled) {

            this.videoPlayer.setSource(videoUrl, true);
            this.videoPlayer.setVolume(0F);
            this.videoPlayer.seekTo(5000L);
        }

        this.videoPlayer.setPlayButtonStyle(playButtonSize);
        this.videoPlayer.showControl(false);
        this.videoPlayer.setImagePlaceholder(imagePlaceholder);
    }

    public void play() {

        if (!playbackDisabled)
            videoPlayer.play();
    }

    public void pause() {

        if (!playbackDisabled)
            videoPlayer.pause();
    }

    public void stop() {

        if (!playbackDisabled) {

            videoPlayer.pause();
            // Rewinds to the same five-second start the constructor uses, not to zero.
            videoPlayer.seekTo(5000L);
        }
    }

    public void release() {

        if (!playbackDisabled)
            videoPlayer.release();
    }

    public void setOnPlayClickListener(View.OnClickListener clickListener) {

        videoPlayer.setOnPlayClickListener(clickListener);
    }

    public void setAccentColor(@ColorRes int accentColor) {

        videoPlayer.setAccentColor(accentColor);
    }

    public void setBottomPaddingView(View view) {

        videoPlayer.setBottomPaddingView(view);
    }

    public void setPayerResizeMode(int resizeMode) {

        if (!playbackDisabled)
            videoPlayer.setPayerResizeMode(resizeMode);
    }

}
