/*
 * Plays one video full screen, taking its path from the videoPath extra. onCreate keeps the screen
 * on, hides the status bar, creates the player, attaches it to the PlayerView and starts it.
 * onPause then pauses the player, onResume resumes it, and onDestroy releases it.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

public class VideoFullscreenActivity extends CoreActivity {

    public static final String VIDEO_PATH_EXTRA = "videoPath";

    public VideoPlayer videoPlayer = null;
    public String videoPath;
    public PlayerView playerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_fullscreen);

        final Bundle bundle = getIntent().getExtras();
        // If the extra is missing, videoPath stays null and is still passed to play below.
        if (bundle != null && bundle.containsKey(VIDEO_PATH_EXTRA)) {
            videoPath = bundle.getString(VIDEO_PATH_EXTRA);
        }

        playerView = findViewById(R.id.video_view);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        videoPlayer = VideoPlayer.newInstance(this);
        videoPlayer.attach(playerView);
        videoPlayer.play(videoPath);
    }

    @Override
    public void onDestroy() {
        if (videoPlayer !=null) {
            // The player is released before super.onDestroy, and only if it was created.
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            // Pausing here stops playback whenever the activity leaves the foreground.
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoPlayer != null) {
            // play with no path continues the video already loaded in onCreate, rather than
            // starting a new one.
            videoPlayer.play();
        }
        super.onResume();
    }
}
