/*
 * Plays a series item or trailer in a BetterVideoPlayer view through a PlayerController that
 * initViews builds around that view. setSeries stores the media, subtitle and trailer flag, and
 * restarts playback at once if the controller already exists. Otherwise onResume replays the
 * stored values when the controller reports that nothing is playing. Lifecycle callbacks pause on
 * onPause, stop on onStop and release on onDestroy and onDetach. While the player view has focus,
 * D-pad keys seek or toggle playback.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.seriesinfo.SeriesInfo;
import com.zalbetro.fast.models.subtitle.Subtitle;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.player.PlayerController;

public class BetterPlayerFragment extends BaseFragment {

    private BetterVideoPlayer player;
    private PlayerController playbackController;
    /**
     * Last value given to setSeries; it stays null until then and is passed unchanged to setMedia
     * in onResume.
     */
    private Object seriesInfo;
    private Subtitle subtitle;
    /**
     * Forwarded to the controller by setVodTrailer in initViews and onResume.
     */
    private boolean vodTrailer;
    /**
     * Set from setSeries's trailer argument and forwarded to the controller only from setSeries.
     */
    private boolean seriesTrailer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_better_player;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews(View rootView) {
        ((BaseActivity) hostActivity).appState.refreshPending = false;
        title = "fragment_betterplayer";
        this.rootView = rootView;
        // The view must be looked up first because the controller's constructor takes it.
        player = rootView.findViewById(R.id.better_player);
        // The controller is created only here. Media passed to setSeries before this point is just
        // stored, and onResume starts it later.
        playbackController = new PlayerController(getActivity(), player);
        playbackController.setVodTrailer(vodTrailer);
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {

    }

    /**
     * The arguments are stored before the null check so that onResume can replay them. With a
     * controller present, stop runs before the new media and subtitle are loaded, so the old item
     * is halted before the new one starts.
     */
    @SuppressLint("CheckResult")
    public void setSeries(SeriesInfo seriesInfo, Subtitle subtitle, boolean trailer) {
        this.seriesInfo = seriesInfo;
        this.subtitle = subtitle;
        seriesTrailer = trailer;
        if (playbackController != null) {
            playbackController.stop();
            playbackController.setMedia(seriesInfo);
            playbackController.setSubtitle(subtitle);
            playbackController.setSeriesTrailer(seriesTrailer);
            playbackController.playMedia();
            playbackController.setSeriesTrailer(seriesTrailer);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // The controller is null only while initViews has not yet run.
        if (playbackController != null) {
            playbackController.setVodTrailer(vodTrailer);
            // The player takes focus so that its key listener receives the D-pad events.
            player.requestFocus();
            player.setOnKeyListener(this::onPlayerKey);
            // Media is reloaded from the stored fields only when the controller reports no
            // playback, so a resume during playback keeps the current item.
            if (!playbackController.isPlaying()) {
                playbackController.setMedia(seriesInfo);
                playbackController.setSubtitle(subtitle);
                playbackController.setVodTrailer(vodTrailer);
                playbackController.playMedia();
            }
        }
    }

    // D-pad keys seek by 15 seconds or control playback
    private boolean onPlayerKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are acted on, so each press acts once; returning false leaves
        // key-up events unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // A seek moves 15000 ms (15 s) from the current position. The key is consumed even
            // when player.isPlaying() is false and no seek happens.
            if (player.isPlaying())
                player.seekTo(player.getCurrentPosition() + 15000);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // This is the same 15000 ms step backwards: a position of 40000 ms becomes 25000 ms.
            if (player.isPlaying())
                player.seekTo(player.getCurrentPosition() - 15000);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The center key toggles playback, pausing a playing video and starting a paused one.
            if (player.isPlaying())
                player.pause();
            else
                player.start();
            return true;
        }
        // Any other key returns false, so focus movement and back navigation keep their default
        // handling.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not stopped, when the fragment leaves the foreground.
        if (playbackController != null) playbackController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach in the fragment lifecycle, and each of them calls release
        // on the same controller.
        if (playbackController != null) playbackController.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop calls stop after onPause has already paused playback.
        if (playbackController != null) playbackController.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (playbackController != null) playbackController.release();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
