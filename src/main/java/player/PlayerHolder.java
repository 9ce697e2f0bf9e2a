/*
 * Plain mutable holder with public fields and no logic. Callers set and read the three values
 * directly, and nothing here checks them or combines them.
 */
package player;

/**
 * The playback state that decides whether a player counts as playing: ready, set to play when
 * ready, and not suppressed.
 */
public final class PlayerHolder {
    public int playbackState;
    public boolean playWhenReady;
    public int playbackSuppressionReason;

    public PlayerHolder(int playbackState, boolean playWhenReady, int playbackSuppressionReason) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
    }
}
