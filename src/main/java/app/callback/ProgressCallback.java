package app.callback;

/**
 * Progress of a BetterVideoPlayer: current position and duration in milliseconds.
 */
public interface ProgressCallback {

    void onVideoProgressUpdate(int position, int duration);
}
