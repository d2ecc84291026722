package app.callback;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

/**
 * Events of a BetterVideoPlayer: a position to save, buffering, prepared, completion, error and
 * the other player states.
 */
public interface PlayerCallback {

    void onPaused(BetterVideoPlayer player, int position);

    void onBuffering(int percent);

    void c(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void e(BetterVideoPlayer player);

    void onCompletion(BetterVideoPlayer player);

    void onError(BetterVideoPlayer player, Exception e);

    void h(BetterVideoPlayer player);

    void onToggleControls(BetterVideoPlayer player, boolean isShowing);

    void j(BetterVideoPlayer player);
}
