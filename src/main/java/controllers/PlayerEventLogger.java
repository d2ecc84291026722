/*
 * Sits between the player and another Player.EventListener, which may be null, and passes each
 * Player.EventListener callback it overrides on to that listener unchanged. It also writes to
 * logcat at two points: errors at error level with their stack trace, and play state changes at
 * debug level. The other callbacks are forwarded without logging, and none of them changes the
 * event or the player.
 */
package controllers;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Logs player events and passes each one on to the wrapped listener, if any.
 */
public class PlayerEventLogger implements Player.EventListener, MediaSourceEventListener {

    private static final String TAG = "PlayerEventLogger";

    private final DefaultTrackSelector trackSelector;
    /**
     * May be null; every overridden callback checks it before forwarding, so the logger also works
     * on its own.
     */
    private final Player.EventListener listener;

    public PlayerEventLogger(DefaultTrackSelector trackSelector, Player.EventListener listener) {
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Logs the error before forwarding it, so the stack trace reaches logcat even if the
        // listener throws.
        Log.e(TAG, "playerFailed", error);
        if (listener != null) listener.onPlayerError(error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if (listener != null) listener.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (listener != null) listener.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Prints the two values raw. For example, "state [true, 3]" means play-when-ready is on
        // and the state is Player.STATE_READY. The other states are 1 IDLE, 2 BUFFERING and 4
        // ENDED.
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
        if (listener != null) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        if (listener != null) listener.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        if (listener != null) listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        if (listener != null) listener.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        if (listener != null) listener.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (listener != null) listener.onPositionDiscontinuity(reason);
    }
}
