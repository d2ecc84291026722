/*
 * Wraps one ExoPlayer instance for a PlayerView and plays a Channel, VodInfo, Quran or Radio item
 * in it. setContent stores the item. startPlayback releases any old player and dispatches on the
 * item's type to a play method. Each play method hands a one-entry uri list to playUris, which
 * builds the player on demand, picks a DASH, SmoothStreaming, HLS or progressive source,
 * optionally merges a subtitle and prepares it. On a playback error the listener advances
 * contentType and calls refreshPlayback, which rebuilds the whole player with the next type. The
 * remote-key helpers show the controller and click its buttons, which are looked up only after
 * playUris has run.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.util.Util;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.subtitle.Subtitle;
import com.zalbetro.fast.models.vodinfo.VodInfo;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import app.ui.TrackSelectionHelper;
import controllers.ButtonClickHandler;
import controllers.PlayerEventLogger;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

public class TvPlayerController {
    /**
     * Passed to ButtonClickHandler with each next or previous click, together with the clicked
     * view.
     */
    private String tag = "TvPlayerService";

    /**
     * Shared by every instance. The constructor installs it as the process-wide default
     * CookieHandler, so HTTP stream requests keep cookies set by the stream's own server.
     * VodPlayerController holds a separate static manager, so constructing one of those replaces
     * this one as the default.
     */
    private final static CookieManager cookieManager;
    /**
     * One meter for all instances, so bandwidth estimates carry over when the player is rebuilt.
     * Only data source factories built with useBandwidthMeter true feed it.
     */
    private static final DefaultBandwidthMeter bandwidthMeter;

    /**
     * Class-wide flag that startPlayback sets true whenever content is present.
     */
    public static boolean playing;

    private Activity activity;

    /**
     * Last visibility reported by the controller listener. Its initial 0 equals View.VISIBLE, so
     * until the first report the remote-key helpers act as if the controller is showing.
     */
    private int controllerVisibility;

    /**
     * Set by playUris and resumePlayback and cleared by pausePlayback. togglePlayPause reads it to
     * choose between pause and resume, not the player's real state.
     */
    private boolean playbackStarted;

    public PlayerView playerView;
    public SimpleExoPlayer player;

    /**
     * Item to play. startPlayback dispatches on its runtime class.
     */
    private Object content;

    private PlayerEventLogger eventListener;
    private boolean ignoreListener = false;
    private Player.EventListener analyticsListener;
    private DefaultTrackSelector trackSelector;

    /**
     * Window index and millisecond position that the next playUris seeks to before preparing.
     */
    private int startWindow = -1;
    private long startPosition;

    // content type of the last built media source, cycled on playback errors
    private int contentType = com.google.android.exoplayer2.C.TYPE_HLS;
    // set by the error handler, so the rebuild keeps the cycled type instead of inferring it again
    private boolean keepContentType;
    /**
     * Resetting startWindow keeps a position saved for the previous item from being applied to
     * this one. The item only plays on the next startPlayback.
     */
    public void setContent(Object content) {
        this.content = content;
        startWindow = -1;
    }

    public void setPlaybackStarted(boolean playbackStarted) {
        this.playbackStarted = playbackStarted;
    }

    /**
     * Builds the metered data source factory once, for every source this controller creates.
     * Installing the cookie manager here, before any player exists, lets the first stream request
     * already store and send cookies.
     */
    public TvPlayerController(Activity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
        dataSourceFactory = createDataSourceFactory(true);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }


        // Keeps controllerVisibility current, so the remote-key helpers can tell whether the
        // controller's buttons are on screen before clicking them.
        playerView.setControllerVisibilityListener(new com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                controllerVisibility = visibility;
            }
        });

    }

    static {
        bandwidthMeter = new DefaultBandwidthMeter( );
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    playing = false;
    }

    /**
     * Needs a live player. The content position is clamped at 0, so a negative value never becomes
     * the seek target.
     */
    private void saveResumePosition() {

            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0L, player.getContentPosition());

    }

    public void showController() {
        playerView.showController();
    }
    @SuppressLint("CheckResult")
    public boolean startPlayback() {
        if (player != null)
            releasePlayer();
        if (content == null)
            return false;
        playing = true;
         if (content instanceof Channel)
            playChannel((Channel) content);
        else if (content instanceof VodInfo)
            playVod((VodInfo) content,showTrailer);
        else if (content instanceof Quran)
            playQuran((Quran) content);
        else if (content instanceof Radio)
            playRadio((Radio) content);
        return playing;
    }
    /**
     * For VodInfo content, chooses the trailer link over the video link.
     */
    private boolean showTrailer;
    /**
     * Removing eventListener before release detaches it from the player. Afterwards player is
     * null, so refreshPlayback and isPlaying treat the controller as idle until playUris builds a
     * new player.
     */
    public void releasePlayer() {

        if (player != null) {

            player.stop();
            player.getCurrentPosition();
            player.getCurrentWindowIndex();
            player.getPlayWhenReady();
            player.removeListener(eventListener);
            player.release();
            player = null;
            playerView.setPlayer(null);
            playerView.setKeepScreenOn(false);
        }

    }

    /**
     * Passed as the type hint to createMediaSource. While it stays null, the content type is
     * inferred from the uri's last path segment.
     */
    private String overrideExtension = null;

    /**
     * When set, every playUris merges it with the main source.
     */
    private Subtitle subtitle;

    /**
     * Metered factory. It is used for HLS, progressive and subtitle sources and for DASH and
     * SmoothStreaming chunks.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;

    /**
     * DefaultDataSourceFactory serves file, asset and content uris itself and passes http and
     * https uris to the HTTP factory. listener may be null; when set, it receives transfer events.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(
            DefaultBandwidthMeter listener) {
        return new DefaultDataSourceFactory(activity, listener,
                buildHttpFactory(listener) );


    }

    /**
     * true attaches the shared bandwidthMeter. false gives an unmetered factory, which DASH and
     * SmoothStreaming use for manifests so that manifest downloads do not feed the estimate.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(
            boolean useBandwidthMeter)
    {
        return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * Every HTTP request carries the fixed user-agent string given below.
     */
    private HttpDataSource.Factory buildHttpFactory(DefaultBandwidthMeter listener) {
        Util.getUserAgent(activity, "ExoPlayer2");
        return new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(
                "NOVACLIENT IPTV V921",
                listener);
    }

    /**
     * While overrideExtension is null, a link ending in index.m3u8 infers HLS. One ending in
     * movie.mp4 infers TYPE_OTHER, which the switch builds as a progressive source.
     */
    private MediaSource createMediaSource(Uri uri, String type, MediaSourceEventListener eventListener) {

       // The key is the last path segment when type is empty, or ".m3u8" if there is none.
       // Otherwise it is "." + type. For example, type "mpd" gives ".mpd". Each build overwrites
       // contentType, except the rebuild after a playback error, which keeps the cycled type.
       if (!keepContentType)
           contentType =  Util.inferContentType((TextUtils.isEmpty(type))?(!TextUtils.isEmpty(uri.getLastPathSegment()))?uri.getLastPathSegment():".m3u8":"."
                +type);
        // Cleared at once, so only the single rebuild triggered by an error skips inference. Later
        // builds infer the type again.
        keepContentType = false;
        // 0 builds DASH, 1 SmoothStreaming, 2 HLS and 3 a progressive source. Other values throw.
        switch (contentType) {
            case com.google.android.exoplayer2.C.TYPE_DASH:
                // The second factory loads the manifest without the meter, while chunks go through
                // the metered dataSourceFactory.
                return new  DashMediaSource.Factory(
                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory( false))

                        .createMediaSource(uri);

            case com.google.android.exoplayer2.C.TYPE_SS:
                // Same split as DASH: unmetered manifest loads and metered chunk loads.
                return new  SsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))

                        .createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_HLS:
                return new  HlsMediaSource.Factory(
                        dataSourceFactory)

                        .createMediaSource(uri);

            case com.google.android.exoplayer2.C.TYPE_OTHER:
            case 3:

                return new  ProgressiveMediaSource.Factory(
                        dataSourceFactory)

                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + contentType);
            }
        }


    }
    /**
     * The subtitle file is loaded as one sample in the given format. C.TIME_UNSET leaves that
     * sample's duration unknown.
     */
    private MediaSource createSubtitleSource(Uri uri, Format subtitleFormat) {

        System.out.println("subtitleFormat: " + subtitleFormat);

        return new  SingleSampleMediaSource.Factory(
                dataSourceFactory)

                .createMediaSource(uri, subtitleFormat, com.google.android.exoplayer2.C.TIME_UNSET);

    }
    private MediaSource createSubtitleMediaSource(Subtitle subtitle) {
        // The format carries the subtitle's id and language and an MP4-embedded WebVTT mime type.
        // The autoselect flag lets the track selector pick this text track without a user choice.
        Format textFormat =  Format.createTextSampleFormat(subtitle.getId(),"application/x-mp4-vtt",com.google.android.exoplayer2.C.SELECTION_FLAG_AUTOSELECT,subtitle.getLanguage());



        return  createSubtitleSource(Uri.parse(subtitle.getLink()),textFormat) ;
    }
    /**
     * Takes effect at the next playUris. Returns this for chaining.
     */
    public TvPlayerController setSubtitle(Subtitle subtitle) {
        this.subtitle = subtitle;
        return this;
    }
    /**
     * A value set here is overwritten by inference on the next createMediaSource, unless an error
     * rebuild is pending.
     */
    public TvPlayerController setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }
    /**
     * Read by startPlayback when the content is a VodInfo.
     */
    public void setShowTrailer(boolean showTrailer) {
        this.showTrailer = showTrailer;
    }

    public void onStart() {

    }

    /**
     * The click happens only if the controller has been reported visible by this point; otherwise
     * the key press just shows it. fastForwardButton is found in playUris, so playback must have
     * been started first.
     */
    public void fastForward() {
        showController();
        if (controllerVisibility == View.VISIBLE) {
            fastForwardButton.performClick();
        }
    }

    /**
     * Returns the playbackStarted flag rather than asking the view.
     */
    public boolean keepScreenOnAndCheckStarted() {
        // Keep-screen-on is switched on by every toggle, whichever branch follows.
        playerView.setKeepScreenOn(true);
        return isPlaybackStarted();
    }
    public boolean isPlaybackStarted() {
        return playbackStarted;
    }

    /**
     * Example: after releasePlayer, player is null and this returns false. A paused player has
     * playWhenReady false, and a stopped one is IDLE; both also return false.
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_IDLE;
    }

    /**
     * The flag is cleared only when the pause button was actually clicked. Until the controller is
     * visible, togglePlayPause keeps choosing pause.
     */
    public void pausePlayback() {
        showController();
        if (controllerVisibility == View.VISIBLE) {
            pauseButton.performClick();
            setPlaybackStarted(false);
        }
    }

    @SuppressLint("CheckResult")
    public void playChannel(Channel channel) {
        // A single-entry list, so playUris uses the source directly without concatenation.
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(channel.getLink()));
        playUris(uris);
    }

    @SuppressLint("CheckResult")
    public void playQuran(Quran quran) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(quran.getLink()));

        playUris(uris);
    }

    @SuppressLint("CheckResult")
    public void playRadio(Radio radio) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(radio.getLink()));

        playUris(uris);
    }

    /**
     * showTrailer comes from the argument, not the field; startPlayback passes the field in.
     */
    @SuppressLint("CheckResult")
    public void playVod(VodInfo vodDetail, boolean showTrailer) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(showTrailer ? vodDetail.getTrailerLink():vodDetail.getVideoLink()));
        System.out.println("vodDetail.getVideoLink:"+vodDetail.getVideoLink());
        System.out.println("halvard uris:"+uris);
        playUris(uris);

    }

    @SuppressLint("CheckResult")
    public void playUris(List<Uri> uris) {
        Intent intent = activity.getIntent();

        // The player, track selector and listeners are built only when no player exists. Because
        // startPlayback always releases first, every call through startPlayback takes this branch.
        if (player == null) {

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                     trackSelector = new DefaultTrackSelector(activity);

            // Keeps the renderer at index 2 enabled.
            trackSelector.setParameters( new DefaultTrackSelector.ParametersBuilder(activity)
                        .setRendererDisabled(2, false) );
            new TrackSelectionHelper(
                    trackSelector
                    , trackSelectionFactory
            );


            // The overrides below live in analyticsListener, which eventListener wraps;
            // eventListener is the one registered on the player. On the first build, eventListener
            // is still null when it is passed here.
            analyticsListener = new PlayerEventLogger(trackSelector, eventListener) {
                @Override
                public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
                    // on a playback error, retry with the next content type
                    if (!ignoreListener) {
                        // Example: a stream inferred as HLS that keeps failing is tried as 3, then
                        // 1, then 0, then 2, and the cycle repeats while errors continue. Any
                        // other value leaves contentType unchanged, so the same type is retried.
                        switch (contentType) {
                            case com.google.android.exoplayer2.C.TYPE_HLS:
                                contentType = 3;
                                break;
                            case 3:
                                contentType = com.google.android.exoplayer2.C.TYPE_SS;
                                break;
                            case com.google.android.exoplayer2.C.TYPE_SS:
                                contentType = com.google.android.exoplayer2.C.TYPE_DASH;
                                break;
                            case com.google.android.exoplayer2.C.TYPE_DASH:
                                contentType = com.google.android.exoplayer2.C.TYPE_HLS;
                                break;
                            default:
                                break;
                        }
                        // Each error releases the player and starts a new one with that type.
                        keepContentType = true;
                        refreshPlayback();
                    }
                }

                @Override
                public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray tracks, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackInfo) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    System.out.println("halvard playbackState: "+ playbackState);
                    System.out.println("halvard playWhenReady: "+ playWhenReady);

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }


                @Override
                public void onTimelineChanged(Timeline timeline, int windowCount) {
                    ;
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }
            };
            // This is the instance added to the player below and later removed in releasePlayer.
            eventListener = new PlayerEventLogger(trackSelector, analyticsListener);

            intent.getBooleanExtra("prefer_extension_decoders", false);
            ((IptvApplication) activity.getApplication()).isDebugMode();
            // EXTENSION_RENDERER_MODE_ON adds extension renderers when they are available and
            // places them after the built-in renderers of each kind.
            com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(activity, com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

            player = new SimpleExoPlayer.Builder(activity, renderersFactory).setTrackSelector(trackSelector).build();


            player.addListener(eventListener);
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);
            // Playback starts by itself once prepare has loaded enough.
            player.setPlayWhenReady(true);
        }
        // Every uri gets the same type hint, and each build may overwrite contentType. With
        // several uris, an error cycles from the last uri's inferred type.
        MediaSource[] mediaSources = new MediaSource[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            mediaSources[i] = createMediaSource(uris.get(i), overrideExtension, eventListener);
        }
        // A single uri is used directly; several are wrapped in a ConcatenatingMediaSource.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new com.google.android.exoplayer2.source.ConcatenatingMediaSource(mediaSources);

        // Stays null without a subtitle. The prepare below picks the merged or the plain source
        // using the same subtitle check.
        MergingMediaSource mergedSource=null;
        // The text format takes the subtitle's own id, so any content can carry a subtitle.
        if (subtitle!=null) {
            MediaSource subtitleSource = createSubtitleMediaSource(subtitle);
            // MergingMediaSource plays both sources in parallel, so the text track is offered
            // alongside the main media's tracks.
            mergedSource = new MergingMediaSource(mediaSource, subtitleSource);
        }

         // -1, the default and the value after setContent, means no start position. One saved by
         // saveResumePosition seeks before preparing.
         boolean haveStartPosition = (startWindow != -1);

        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        // resetPosition is the inverse of haveStartPosition, so a seek made above survives
        // prepare. resetState false keeps other player state.
        if (subtitle!=null)
            player.prepare(mergedSource, !haveStartPosition, false);
        else
            player.prepare(mediaSource, !haveStartPosition, false);

        // Marks playback as running as soon as prepare is called, so the next togglePlayPause
        // pauses.
        setPlaybackStarted(true);
        // Looked up in the PlayerView's controller layout after each prepare. The remote-key
        // helpers click these buttons, so they stay null until the first playUris.
        playButton = playerView.findViewById(R.id.exo_play);
        pauseButton = playerView.findViewById(R.id.exo_pause);
        fastForwardButton = playerView.findViewById(R.id.exo_ffwd);
        rewindButton = playerView.findViewById(R.id.exo_rew);

        nextButton = playerView.findViewById(R.id.custom_exo_next);
        previousButton = playerView.findViewById(R.id.custom_exo_prev);
        // Both listeners hand the clicked view and tag to ButtonClickHandler. They are set again
        // on every playUris, replacing the previous listeners.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ButtonClickHandler.getInstance(activity).onButtonClick(view,tag);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ButtonClickHandler.getInstance(activity).onButtonClick(view,tag);
            }
        });

    }


    @SuppressLint("CheckResult")
    public void refreshPlayback() {
        if (player != null) {
            releasePlayer();
            startPlayback();
        }
    }

    public void resumePlayback() {
        showController();
        // Saves the position before clicking play, so a later rebuild resumes from here. Example:
        // paused at 42 s in window 0, this stores 0 and 42000, and the next playUris seeks there
        // before prepare.
        saveResumePosition();
        if (controllerVisibility == View.VISIBLE) {
            playButton.performClick();
            setPlaybackStarted(true);
        }

    }

    public void rewind() {
        // Same visibility rule as fastForward.
        showController();
        if (controllerVisibility == View.VISIBLE) {
            rewindButton.performClick();
        }
    }

    public void togglePlayPause() {
        // Chooses by the playbackStarted flag rather than the player's state, so it follows the
        // last pause or resume issued here.
        if (keepScreenOnAndCheckStarted()) {
            pausePlayback();
        } else {
            resumePlayback();


        }
    }
    /**
     * Filled by findViewById in playUris.
     */
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton fastForwardButton; private ImageButton rewindButton;

}
