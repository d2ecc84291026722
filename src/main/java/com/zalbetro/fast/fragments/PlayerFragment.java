/*
 * Hosts playback for channels, radio and Quran in a PlayerView through one TvPlayerController.
 * initViews creates the controller and handles touches. Each play method releases the current
 * stream, applies settings and starts the new content. onResume recreates the controller only if
 * it is missing, and otherwise resizes the frame when playback is not marked as started; onPause
 * clears that mark. The resize helpers reset the player frame's margins and stretch it to match
 * its parent.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;

import app.player.TvPlayerController;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.DisplayHelper;

public class PlayerFragment extends BaseFragment {
    /**
     * Filled by PlayerFragment_ViewBinding.
     */
    @BindView(R.id.channel_number)
    TextView channelNumber;
    /**
     * This may be null before initViews runs, which is why every play method checks it first.
     */
    private TvPlayerController player;
    private PlayerView playerView;
    private boolean showTrailer;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releases the old stream before anything is reconfigured. Setting the controller timeout to 0
     * keeps the controls on screen rather than hiding them after a delay. Nothing happens while
     * the controller is null.
     */
    @SuppressLint("CheckResult")
    public void playRadio(Radio radio) {
        if (player != null) {
            player.releasePlayer();
            playerView.setUseController(true);
            playerView.setControllerShowTimeoutMs(0);
            playerView.setUseArtwork(true);
            player.setSubtitle(null);
            // Content type is not set here, so radio and Quran keep whatever type was last applied
            // (3 from initViews or C.TYPE_HLS from playChannel).
            player.setContent(radio);
            player.startPlayback();
        }
    }

    /**
     * Only the stream is released. The controller object stays, so onResume finds it non-null and
     * does not build a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.releasePlayer();
        }
    }

    /**
     * This does the same as fillPlayer. It zeroes all margins, including the start margin, then
     * asks resizeContainer for MATCH_PARENT in both directions.
     */
    public void expandPlayer() {
        ViewGroup playerFrame = hostActivity.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerFrame.getLayoutParams();

        marginLayoutParams.setMargins(0, 0, 0, 0);
        marginLayoutParams.setMarginStart(0);
        playerFrame.setLayoutParams(marginLayoutParams);
        playerFrame.requestLayout();
        childFragments.resizeContainer(((BaseActivity) hostActivity).appState, playerFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("CheckResult")
    public void fillPlayer() {
        ViewGroup playerFrame = hostActivity.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerFrame.getLayoutParams();

        marginLayoutParams.setMargins(0, 0, 0, 0);
        marginLayoutParams.setMarginStart(0);
        playerFrame.setLayoutParams(marginLayoutParams);
        playerFrame.requestLayout();
        childFragments.resizeContainer(((BaseActivity) hostActivity).appState, playerFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reads the screen width and height from DisplayHelper. A missing key leaves 0. Both values
     * are stored in appState as truncated ints, so 1920.7 becomes 1920. The frame is then resized
     * to match its parent.
     */
    public void resizeToVideo() {
            HashMap<String, Float> screenSizes = DisplayHelper.getInstance(hostActivity).getScreenSizes();
            float width = 0;

            float height = 0;
            if(screenSizes.containsKey("width")) width = screenSizes.get("width");
            if(screenSizes.containsKey("height")) height=screenSizes.get("height");
            ((BaseActivity) hostActivity).appState.setPlayerHeight((int) height);
            ((BaseActivity) hostActivity).appState.setPlayerWidth((int) width);
            ViewGroup playerContainer = hostActivity.findViewById(R.id.frame_player);

        childFragments.resizeContainer(((BaseActivity) hostActivity).appState, playerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onStart();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (player != null) {
            player.onStart();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.navigationLocked = false;
        title = "fragment_exoplayer";
        rootView = view;

        playerView = view.findViewById(R.id.player);
        // The controller is tied to the PlayerView found just above, so initViews must run before
        // any play method can do anything.
        player = new TvPlayerController(getActivity(), playerView);
        // Channels switch this to C.TYPE_HLS in playChannel; radio and Quran leave it as it is.
        player.setContentType(3);

        // Returning true consumes every touch, so the PlayerView itself never handles them. Only
        // ACTION_UP acts, and only while the TV fragment exists: outside fullscreen it opens
        // search, and in fullscreen it closes search.
        playerView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                TvFragment tvFragment = (TvFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_tv");
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (tvFragment != null & !((BaseActivity) hostActivity).appState.isFullScreen()) {
                        tvFragment.openSearch();
                    } else if (tvFragment != null & ((BaseActivity) hostActivity).appState.isFullScreen()) {
                       tvFragment.closeSearch();
                    }
                }

                return true;
            }
        });

    }

    /**
     * Clearing the started flag makes the next onResume take the resize path.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlaybackStarted(false);
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * The resize happens only while the TV fragment is present.
     */
    @SuppressLint("CheckResult")
    public void resizeIfTv() {
        TvFragment tvFragment = (TvFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_tv");
        if (tvFragment != null) {
            resizeToVideo();
        }
    }

    /**
     * Returns null until the binding has run.
     */
    public TextView getChannelNumber() {
        return channelNumber;
    }

    public TvPlayerController getPlayer() {
        return player;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Only recreates and starts the player when none exists. Otherwise it resizes, unless
        // playback is marked as started.
        if (player == null) {
            // Unlike initViews, this path does not set a content type before starting playback.
            player = new TvPlayerController(getActivity(), playerView);
            player.setShowTrailer(showTrailer);
            player.startPlayback();
        } else {
            if (!player.isPlaybackStarted()) {
                resizeIfTv();
            }
        }
    }

    @SuppressLint("CheckResult")
    public void playChannel(Channel channel) {
        // Unlike radio and Quran, this leaves the PlayerView's controller and artwork settings
        // unchanged. Only the subtitle, the content type and the content are replaced.
        if (player != null) {
            player.releasePlayer();
            player.setSubtitle(null);
            // Channels use content type C.TYPE_HLS. Radio and Quran inherit the last type set.
            player.setContentType(C.TYPE_HLS);
            player.setContent(channel);
            player.startPlayback();

        }
    }

    /**
     * This follows the same steps as playRadio: release, show the controls with no timeout, enable
     * artwork, clear the subtitle, set the content and start. The content type last applied is
     * kept.
     */
    @SuppressLint("CheckResult")
    public void playQuran(Quran selectedQuran) {
        if (player != null) {
            player.releasePlayer();
            playerView.setUseController(true);
            playerView.setControllerShowTimeoutMs(0);
            playerView.setUseArtwork(true);
            player.setSubtitle(null);
            player.setContent(selectedQuran);
            player.startPlayback();
        }
    }
}
