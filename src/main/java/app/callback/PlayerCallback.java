package app.callback;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

/**
 * Events of a BetterVideoPlayer: a position to save, buffering, prepared, completion, error and
 * the other player states.
 */
public interface PlayerCallback {

    void a(BetterVideoPlayer player, int position);

    void b(int percent);

    void c(BetterVideoPlayer player);

    void d(BetterVideoPlayer player);

    void e(BetterVideoPlayer player);

    void f(BetterVideoPlayer player);

    void g(BetterVideoPlayer player, Exception e);

    void h(BetterVideoPlayer player);

    void i(BetterVideoPlayer player, boolean isShowing);

    void j(BetterVideoPlayer player);
}
