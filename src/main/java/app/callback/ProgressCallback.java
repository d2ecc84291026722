package app.callback;

/**
 * Progress of a BetterVideoPlayer: current position and duration in milliseconds.
 */
public interface ProgressCallback {

    void a(int position, int duration);
}
