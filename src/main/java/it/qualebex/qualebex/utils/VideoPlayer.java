/*
 * Wraps one ExoPlayer instance that plays a video from a URL. setSource builds an HTTP data source
 * and a progressive media source for the URL. play prepares and starts it, pause halts it at the
 * current position, and release frees the player, after which it cannot be used. attach connects
 * the player to a PlayerView.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayer {

    public final Context context;
    public final ExoPlayer player;

    public VideoPlayer(@NonNull Context context){
        this.context = context;
        this.player = new ExoPlayer.Builder(context).build();
    }

    public static VideoPlayer newInstance(@NonNull Context context){
        return new VideoPlayer(context);
    }

    public void attach(@NonNull PlayerView view){
        view.setPlayer(player);
    }

    public void setSource(@NonNull String videoM3u8, boolean loop) {
        // The inner agent string becomes the application name of the outer call, so one agent
        // string is nested inside the other.
        String userAgent = Util.getUserAgent(context,
                Util.getUserAgent(context, "DailyGazette"));
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // Connect and read each time out after 8000 ms, and redirects between http and https are
        // followed.
        httpFactory
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(true);

        DataSource.Factory factory = new DataSource.Factory() {
            @NonNull
            @Override
            public DataSource createDataSource() {
                return httpFactory.createDataSource();
            }
        };
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoM3u8)));
        player.setMediaSource(mediaSource);
        // Nothing resets the repeat mode when loop is false, so looping set by an earlier call
        // stays on.
        if(loop)player.setRepeatMode(ExoPlayer.REPEAT_MODE_ALL);
    }

    public void play(@NonNull String videoM3u8){
        setSource(videoM3u8, false);
        play();
    }

    public void pause(){
        if(player.getPlayWhenReady())player.setPlayWhenReady(false);
    }

    public void play(){
        // prepare runs only when playback was not already requested, so a second call to play does
        // nothing.
        if(!player.getPlayWhenReady()){
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    public void release(){
        player.stop(); // Stops the player and clears resources
        player.release();
    }

    public void setVolume(float volume){
        player.setVolume(volume);
    }
}
