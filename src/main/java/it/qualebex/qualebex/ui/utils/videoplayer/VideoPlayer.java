/*
 * Drives an ExoPlayer inside a layout holding a PlayerView, a custom play button and two
 * placeholder images. The constructor binds these views and rounds the player's corners. setSource
 * must run once before setVolume or seekTo, since it creates the ExoPlayer they use. Preparation
 * waits until play, and the placeholders are hidden when the first frame renders or when the
 * built-in controls are turned on.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.utils.ImageLoader;

import callbacks.BottomPaddingCallback;

public class VideoPlayer {

    /**
     * Play button sizes in dp, converted to pixels by setPlayButtonStyle; PLAY_BUTTON_NONE gives a
     * zero-size button.
     */
    public static final int PLAY_BUTTON_NONE = 0;
    public static final int PLAY_BUTTON_LARGE = 48;
    public static final int PLAY_BUTTON_X_LARGE = 80;
    public static final int PLAY_BUTTON_NORMAL = 32;

    public final Context context;

    /**
     * Null until setSource; play, pause and release skip it while null, but setVolume and seekTo
     * do not.
     */
    public ExoPlayer exoPlayer;
    public final AppCompatImageView imagePlaceholder;
    public final AppCompatImageView videoPlaceholder;
    public final View playButtonContainer;
    public final View playButton;
    public final PlayerView playerView;

    public VideoPlayer(View view) {

        this.context = view.getContext();

        imagePlaceholder = view.findViewById(R.id.image_placeholder);
        videoPlaceholder = view.findViewById(R.id.video_placeholder);
        playButtonContainer = view.findViewById(R.id.play_button_container);
        playButton = view.findViewById(R.id.play_button);
        playerView = view.findViewById(R.id.exo_player_view);

        // Arrotonda i bordi del player
        playerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {

                // Radius is 16 dp at the system display density, e.g. 32 px at density 2.0.
                float corner = 16 * Resources.getSystem().getDisplayMetrics().density;

                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        playerView.setClipToOutline(true);
    }

    public void setOnPlayClickListener(View.OnClickListener clickListener) {

        playButtonContainer.setOnClickListener(clickListener);
    }

    /**
     * Tints the play_circle drawable fetched from the context with the resolved colour, and does
     * nothing if that drawable cannot be loaded.
     */
    public void setAccentColor(@ColorRes int accentColorId) {

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.play_circle);

        if (drawable != null)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, accentColorId));

    }

    public void setPayerResizeMode(int resizeMode) {

        playerView.setResizeMode(resizeMode);
    }

    public void setBottomPaddingView(View view) {

        // Hands the view and this player to BottomPaddingCallback through MeasureView.measure.
        MeasureView.measure(view, new BottomPaddingCallback(this, view));
    }

    public void setPlayButtonStyle(int playButtonSize) {

        // trasforma in pixel
        int result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, playButtonSize, context.getResources().getDisplayMetrics());

        // The play button must sit in a FrameLayout; any other layout params make this cast throw.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playButton.getLayoutParams();

        // E.g. 48 dp at density 2.0 gives 96 px, with the int cast dropping fractions; equal width
        // and height keep the button square.
        layoutParams.height = result;
        layoutParams.width = result;

        playButton.setLayoutParams(layoutParams);
    }

    public void setImagePlaceholder(ContentImage imagePlaceholder) {

        this.imagePlaceholder.setVisibility(View.VISIBLE);

        ImageLoader.load(imagePlaceholder, videoPlaceholder);
    }

    public void showControl(boolean active) {

        // Built-in controls and the custom play button exclude each other: enabling controls hides
        // the button and both placeholders, while disabling shows the button and leaves the
        // placeholders as they are.
        playerView.setUseController(active);

        playButtonContainer.setVisibility(active ? View.GONE : View.VISIBLE);

        if(active) {
            imagePlaceholder.setVisibility(View.GONE);
            videoPlaceholder.setVisibility(View.GONE);
        }
    }

    public void setVolume(float volume) {

        this.exoPlayer.setVolume(volume);
    }

    public void setSource(String source, boolean loop) {

        // One ExoPlayer per instance; after release the field still holds the released player, so
        // no second source can be set.
        if (exoPlayer != null)
            throw new IllegalStateException("You have already called the method \"setSource()\"");

        this.exoPlayer = new ExoPlayer.Builder(context).build();

        this.playerView.setPlayer(exoPlayer);

        String userAgent = Util.getUserAgent(context, Util.getUserAgent(context, "QualeBex"));

        // Create a factory for reading the data from the network.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        // Connect and read each time out after 8 seconds, and redirects may switch between http
        // and https.
        factory.setUserAgent(userAgent)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(true);

        // Lets ProgressiveMediaSource get a fresh HTTP data source from the configured factory
        // each time it asks.
        DataSource.Factory dataSourceFactory = new DataSource.Factory() {
            @NonNull
            @Override
            public DataSource createDataSource() {

                return factory.createDataSource();
            }
        };

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(source)));

        // Keeps the preview images until the first real video frame is on screen, then hides both.
        this.exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {

                imagePlaceholder.setVisibility(View.GONE);
                videoPlaceholder.setVisibility(View.GONE);
            }
        });

        // Only sets the source; prepare waits until play, so nothing loads before the first play
        // call.
        this.exoPlayer.setMediaSource(mediaSource);

        if (loop)
            this.exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    public void seekTo(long milliseconds) {

        exoPlayer.seekTo(milliseconds);
    }

    public void play() {

        // Acts only when not already set to play, so repeated calls do nothing until pause clears
        // the flag.
        if (this.exoPlayer != null && !this.exoPlayer.getPlayWhenReady()) {

            this.exoPlayer.prepare();
            this.exoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {

        // Clears playWhenReady, keeping the current position and loaded media.
        if (this.exoPlayer != null && this.exoPlayer.getPlayWhenReady()) {

            this.exoPlayer.setPlayWhenReady(false);
        }
    }

    public void release() {

        if (this.exoPlayer != null) {

            this.exoPlayer.stop();
            this.exoPlayer.release();
        }
    }

}
