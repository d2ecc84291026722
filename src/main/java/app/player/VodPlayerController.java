/*
 * Plays channels, VOD titles, episodes, Quran and radio items in a PlayerView through one
 * ExoPlayer instance, and remembers how far a VOD title or episode got. startPlayback releases any
 * old player and dispatches on the content's class to a play method. That method hands a one-entry
 * uri list to playUris, which builds the player on demand, picks a DASH, SmoothStreaming, HLS or
 * progressive source, optionally merges a subtitle and prepares it. playVod and playEpisode then
 * seek to the position stored in the activity's recents under the now-playing id, and
 * releasePlayer writes the new position back or clears it. Playback errors advance contentType and
 * rebuild the player through refreshPlayback.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.util.Util;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.episode.Episode;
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
import app.ui.BaseActivity;
import controllers.PlayerEventLogger;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

 public class VodPlayerController {

    /**
     * Static and separate from TvPlayerController's. The constructor makes it the process-wide
     * CookieHandler, which keeps cookies only from the stream's own server.
     */
    private final static CookieManager cookieManager;
    /**
     * One meter for all instances, so bandwidth estimates survive player rebuilds.
     */
    private static final DefaultBandwidthMeter bandwidthMeter;
    /**
     * Class-wide flag that startPlayback sets true whenever content is present.
     */
    public static boolean playing;

    private Activity activity;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Last visibility reported by the controller listener. Its initial 0 equals View.VISIBLE.
     */
    private int controllerVisibility;
    private Object content;

    private PlayerEventLogger eventListener;

    private boolean ignoreListener = false;
    private Player.EventListener analyticsListener;
    private DefaultTrackSelector trackSelector;
      /**
       * Never assigned in this class, so it stays 0. playUris therefore seeks to window 0 at
       * startPosition 0 before every prepare.
       */
      private int startWindow;
    private long startPosition;

    /**
     * Millisecond position read by the last releasePlayer.
     */
    long savedPosition;

    // content type of the last built media source, cycled on playback errors
    private int contentType = com.google.android.exoplayer2.C.TYPE_HLS;
    // set by the error handler, so the rebuild keeps the cycled type instead of inferring it again
    private boolean keepContentType;

    /**
     * No resume position is reset here. Resume comes from recents in playVod and playEpisode.
     */
    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Builds the metered data source factory once and installs the cookie manager before any
     * player exists. The activity must be castable to BaseActivity and MainActivity, or the
     * position handling throws ClassCastException.
     */
    public VodPlayerController(Activity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
        dataSourceFactory = createDataSourceFactory(true);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }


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
     * Empty hook, called with true at the end of every playUris.
     */
    public void onPrepared(boolean preparing) {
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
        else if (content instanceof Episode)
            playEpisode((Episode) content);
        else if (content instanceof Quran)
            playQuran((Quran) content);
        else if (content instanceof Radio)
            playRadio((Radio) content);
        return playing;
    }
    private boolean showTrailer;
    public void releasePlayer() {
        if (player != null) {
            // stop() runs first; position and duration are then read from the stopped player,
            // before release.
            player.stop();
            savedPosition = player.getCurrentPosition();
            player.getCurrentWindowIndex();
           player.getPlayWhenReady();
           long duration=player.getDuration();
            int durationMs=(int)duration;
            int savedPositionMs=(int)savedPosition;
            // Both values are cast to int before the comparison. Example: a position of 125000 in
            // a duration of 3600000 ms is stored. A position of 0, a position at or past the end,
            // or an unknown duration (C.TIME_UNSET casts to 1) clears the entry instead.
            if (savedPositionMs>10 && savedPositionMs < durationMs) {
                // Stores the long position for the current now-playing id, then clears the entry
                // for id 0.
                int vodId = ((BaseActivity) activity).sharedObject.getnowplayingid();
                ((MainActivity) activity).recents.addLongPosData("add", 8, vodId, savedPosition);
                ((MainActivity) activity).recents.clearPosData("del", 8, 0);

            } else {
                // The now-playing id is reset only on this branch, so a stored position stays tied
                // to the id for the next playVod or playEpisode.
                int vodId = ((BaseActivity) activity).sharedObject.getnowplayingid();
                ((MainActivity) activity).recents.clearPosData("del", 8,vodId);
                ((BaseActivity)(activity)).sharedObject.setnowplayingid(0);
            }
            // This must be the same instance passed to player.addListener in playUris, or the listener stays
            // attached.
            player.removeListener(eventListener);
            player.release();
            player = null;
            playerView.setPlayer(null);
            playerView.setKeepScreenOn(false);
        }

    }

    /**
     * Passed as the type hint to createMediaSource. While it stays null, the type is inferred from
     * the uri.
     */
    private String overrideExtension = null;

    /**
     * When set, every playUris merges it with the main source.
     */
    private Subtitle subtitle;

    /**
     * Metered factory for HLS, progressive and subtitle sources and for DASH and SmoothStreaming
     * chunks.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;

    private com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(
            DefaultBandwidthMeter listener) {
        // File, asset and content uris are served locally, and http and https go to the HTTP
        // factory. listener may be null.
        return new DefaultDataSourceFactory(activity, listener,
                buildHttpFactory(listener) );


    }

    private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(
            boolean useBandwidthMeter)
    {
        // false gives the unmetered factory used for DASH and SmoothStreaming manifests.
        return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private HttpDataSource.Factory buildHttpFactory(DefaultBandwidthMeter listener) {
        Util.getUserAgent(activity, "ExoPlayer2");
        // Every HTTP request carries this fixed user-agent string.
        return new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(
                "NOVACLIENT IPTV V921",
                listener);
    }

    private MediaSource createMediaSource(Uri uri, String type, MediaSourceEventListener eventListener) {

        // The key passed on is the last path segment when type is empty, or ".m3u8" if the uri has
        // no segment. Otherwise it is "." + type. For example, type "mpd" gives ".mpd", and a null
        // type with ".../live/1.ts" gives "1.ts". Every source build overwrites contentType with
        // the result, except the rebuild after a playback error, which keeps the cycled type.
        if (!keepContentType)
            contentType =  Util.inferContentType((TextUtils.isEmpty(type))?(!TextUtils.isEmpty(uri.getLastPathSegment()))?uri.getLastPathSegment():".m3u8":"."
                +type);
        // Reset right away, so only one rebuild skips inference.
        keepContentType = false;
        // 0 builds DASH, 1 SmoothStreaming, 2 HLS and 3 a progressive source. Any other value throws.
        switch (contentType) {
            case com.google.android.exoplayer2.C.TYPE_DASH:
                // Manifest loads use the unmetered factory, and chunk loads use the metered
                // dataSourceFactory.
                return new  DashMediaSource.Factory(
                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory( false))

                        .createMediaSource(uri);

            case com.google.android.exoplayer2.C.TYPE_SS:
                // Same manifest and chunk split as DASH.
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
    private MediaSource createSubtitleSource(Uri uri, Format subtitleFormat) {

        System.out.println("subtitleFormat: " + subtitleFormat);

        // The file becomes a single sample of unknown duration (C.TIME_UNSET) in the given format.
        return new  SingleSampleMediaSource.Factory(
                dataSourceFactory)

                .createMediaSource(uri, subtitleFormat, com.google.android.exoplayer2.C.TIME_UNSET);

    }
    private MediaSource createSubtitleMediaSource(Subtitle subtitle) {
        // SubRip mime type with the default flag, which marks this text track as the one to select
        // when no preference says otherwise.
        Format textFormat =  Format.createTextSampleFormat(subtitle.getId(),"application/x-subrip",com.google.android.exoplayer2.C.SELECTION_FLAG_DEFAULT,subtitle.getLanguage());



        return  createSubtitleSource(Uri.parse(subtitle.getLink()),textFormat) ;
    }


    @SuppressLint("CheckResult")
    public void playChannel(Channel channel) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(channel.getLink()));

        playUris(uris);
    }

    public void playEpisode(Episode episode) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(episode.getLink()));

        // playUris always leaves player non-null, so the seek can run right after it. The stored
        // position replaces the window 0, position 0 seek made before prepare.
        playUris(uris);
        int episodeId = ((BaseActivity) activity).sharedObject.getnowplayingid();
        // Looked up by the current now-playing id, not by the episode object, so that id must be
        // set before startPlayback.
        long pos = ((MainActivity) activity).recents.loadJalResPos(8, episodeId);
        player.seekTo(pos);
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

    @SuppressLint("CheckResult")
    public void playVod(VodInfo vodDetail, boolean showTrailer) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(showTrailer ? vodDetail.getTrailerLink():vodDetail.getVideoLink()));
        System.out.println("vodDetail.getVideoLink:"+vodDetail.getVideoLink());
                System.out.println("halvard uris:"+uris);
        playUris(uris);
        // The stored position is applied even when the trailer link is the one playing.
        int vodId = ((BaseActivity) activity).sharedObject.getnowplayingid();
        long pos = ((MainActivity) activity).recents.loadJalResPos(8, vodId);
        player.seekTo(pos);
    }

    @SuppressLint("CheckResult")
    public void playUris(List<Uri> uris) {
        Intent intent = activity.getIntent();

        // Built only when no player exists. Because startPlayback always releases first, each call
        // through it builds a new player.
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


            // The overrides below live in analyticsListener, which eventListener wraps; only
            // eventListener is registered on the player. On the first build, eventListener is
            // still null when it is passed here.
            analyticsListener = new PlayerEventLogger(trackSelector, eventListener) {
                @Override
                public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
                    // on a playback error, retry with the next content type
                    if (!ignoreListener) {
                        // Example: a stream inferred as HLS that keeps failing is tried as 3, then
                        // 1, then 0, then 2, and the cycle repeats while errors continue. Any
                        // other value retries the same type.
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
            // This exact instance is added below and removed in releasePlayer.
            eventListener = new PlayerEventLogger(trackSelector, analyticsListener);

            intent.getBooleanExtra("prefer_extension_decoders", false);
            ((IptvApplication) activity.getApplication()).isDebugMode();
            // Extension renderers, when available, are placed after the built-in ones of each
            // kind.
            com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(activity, com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            player = new SimpleExoPlayer.Builder(activity, renderersFactory).setTrackSelector(trackSelector).build();

            player.addListener(eventListener);
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);
            player.setPlayWhenReady(true);
        }

        // Each uri may overwrite contentType. With several uris, an error cycles from the last
        // one's type.
        MediaSource[] mediaSources = new MediaSource[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            mediaSources[i] = createMediaSource(uris.get(i), overrideExtension, eventListener);
        }
        // A single uri is used directly; several are wrapped together in a ConcatenatingMediaSource.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new com.google.android.exoplayer2.source.ConcatenatingMediaSource(mediaSources);

        MergingMediaSource mergedSource=null;
        // The text format takes the subtitle's own id, so any content can carry a subtitle.
        if (subtitle!=null) {

            MediaSource subtitleSource = createSubtitleMediaSource(subtitle);
            // Both sources play in parallel, so the text track appears beside the main tracks.
            mergedSource = new MergingMediaSource(mediaSource, subtitleSource);

        }

        // With startWindow at 0 this is true here, so prepare keeps the seek made just before it.
        boolean haveStartPosition = (startWindow != -1);
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);

        }

        // The merged source is used only when a subtitle is set, which is the same check that
        // created it.
        if (subtitle!=null)
            player.prepare(mergedSource, !haveStartPosition, false);
        else
            player.prepare(mediaSource, !haveStartPosition, false);

        onPrepared(true);
    }

    @SuppressLint("CheckResult")
    public void refreshPlayback() {
        if (player != null) {
            releasePlayer();
            startPlayback();
        }
    }

    /**
     * Takes effect at the next playUris. Returns this for chaining.
     */
    public VodPlayerController setSubtitle(Subtitle subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Overwritten by inference on the next createMediaSource unless an error rebuild is pending.
     */
    public VodPlayerController setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }
}
