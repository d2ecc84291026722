// Stand-in for BetterVideoPlayer (a JitPack-only library, not served here): keeps the player's state, decodes nothing.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

import app.callback.PlayerCallback;
import app.callback.ProgressCallback;

public class BetterVideoPlayer extends FrameLayout {

    private Uri source;
    private Uri captions;
    private CaptionsView.CMime captionsMime;
    private PlayerCallback callback;
    private ProgressCallback progressCallback;
    private boolean autoPlay;
    private boolean prepared;
    private boolean playing;
    private boolean controlsShown;
    private boolean controlsEnabled = true;
    private int position;
    private String title;
    private String image;

    public BetterVideoPlayer(Context context) {
        super(context);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(Uri source) {
        this.source = source;
        prepared = false;
        playing = false;
        position = 0;
    }

    public void setCaptions(Uri captions, CaptionsView.CMime mime) {
        this.captions = captions;
        this.captionsMime = mime;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTitleAndImage(String title, String image) {
        this.title = title;
        this.image = image;
    }

    /**
     * This start() reports onPrepared on the first call after setSource and never advances the
     * position. The library instead prepares the source asynchronously, reports onPrepared when it
     * is ready and plays the media.
     */
    public void start() {
        if (source == null) return;
        playing = true;
        if (!prepared) {
            prepared = true;
            if (callback != null) callback.onPrepared(this);
        }
    }

    public void pause() {
        if (playing && callback != null) callback.onPaused(this, position);
        playing = false;
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void release() {
        pause();
        prepared = false;
    }

    public void seekTo(int position) {
        this.position = Math.max(0, position);
    }

    public int getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Both volumes are ignored here, while the library applies them to its MediaPlayer.
     */
    public void setVolume(float left, float right) {
    }

    public void showControls() {
        if (controlsEnabled) controlsShown = true;
    }

    public void hideControls() {
        controlsShown = false;
    }

    public void enableControls() {
        controlsEnabled = true;
    }

    public void disableControls() {
        controlsEnabled = false;
        controlsShown = false;
    }
}
