/*
 * Wraps one BetterVideoPlayer and starts playback of the app's media models by turning each one
 * into a list of URIs that playUris loads. setMedia, setSubtitle and the trailer setters store
 * state that playMedia later reads to dispatch on the media's runtime class. The VOD and episode
 * paths write a now-playing id, title and image into the activity's sharedObject. The callbacks
 * installed by playUris read these back to set the title, resume from a saved position when the
 * video is prepared, save the position on pause and clear it on completion. The activity is cast
 * to BaseActivity and, in those callbacks, to MainActivity.
 */
package app.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.callback.PlayerCallback;
import app.callback.ProgressCallback;
import app.ui.BaseActivity;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.episode.Episode;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.seriesinfo.SeriesInfo;
import com.zalbetro.fast.models.subtitle.Subtitle;
import com.zalbetro.fast.models.vodinfo.VodInfo;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

import java.util.ArrayList;
import java.util.List;

public class PlayerController
{
    /**
     * Public, so other code can drive it directly; every play path and callback works on this one
     * instance.
     */
    public BetterVideoPlayer videoPlayer;
    /**
     * Message 10 hides the player controls and 9 shows them; any other code just goes to the base
     * handler. The no-argument Handler binds to the looper of the thread that constructs the
     * controller, so messages run there.
     */
    Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 10:
                    if (videoPlayer != null) {
                        videoPlayer.hideControls();
                    }
                    break;
                case 9:
                    if (videoPlayer != null) {
                        videoPlayer.showControls();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Cast to BaseActivity for sharedObject and appState and to MainActivity for recents; any
     * other Activity type throws ClassCastException at the first of those casts.
     */
    private Activity activity;
    /**
     * Read only by playMedia. An object of a class other than the six it checks is ignored there.
     */
    private Object media;
    /**
     * When non-null, its link is queued ahead of the video by playVod and playSeries. It stays set
     * for later plays until setSubtitle replaces it.
     */
    private Subtitle subtitle;
    /**
     * This flag and seriesTrailer are read only by playMedia, and both keep their value across
     * plays.
     */
    private boolean vodTrailer;
    private boolean seriesTrailer;


    /**
     * Installs callbacks with empty bodies so the player has listeners from the start; playUris
     * replaces both on each play with ones that do work.
     */
    public PlayerController(Activity activity, @NonNull BetterVideoPlayer videoPlayer)
    {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        this.videoPlayer.setCallback(new PlayerCallback()
        {
            @Override
            public void onPaused(BetterVideoPlayer player, int position)
            {

            }

            @Override
            public void onBuffering(int percent)
            {

            }

            @Override
            public void c(BetterVideoPlayer player)
            {

            }

            @Override
            public void onPrepared(BetterVideoPlayer player)
            {

            }

            @Override
            public void e(BetterVideoPlayer player)
            {

            }

            @Override
            public void onCompletion(BetterVideoPlayer player)
            {

            }

            @Override
            public void onError(BetterVideoPlayer player, Exception e)
            {

            }

            @Override
            public void h(BetterVideoPlayer player)
            {

            }

            @Override
            public void onToggleControls(BetterVideoPlayer player, boolean isShowing)
            {

            }

            @Override
            public void j(BetterVideoPlayer player)
            {

            }
        });
        this.videoPlayer.setProgressCallback(new ProgressCallback()
        {
            @Override
            public void onVideoProgressUpdate(int position, int duration)
            {

            }
        });
    }

    public void release()
    {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    public boolean isPlaying()
    {
        return videoPlayer.isPlaying();
    }

    public void pause()
    {
        if (videoPlayer != null) {
            videoPlayer.showControls();
            videoPlayer.pause();
        }
    }

    public void playChannel(Channel channel)
    {
        // Does not set the now-playing id, so the position callbacks use whatever id the last VOD
        // or episode left, or 0 after onCompletion().
        videoPlayer.disableControls();
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(channel.getLink()));
        playUris(uris);
    }

    /**
     * Integer.valueOf throws NumberFormatException for an id that is not a decimal integer, before
     * anything is played. No series prefix or image is set here, so onPrepared combines the
     * episode name with whatever prefix and image a previous play stored.
     */
    public void playEpisode(Episode episode)
    {
        String link = episode.getLink();
        int id = Integer.valueOf(episode.getId());
        ((BaseActivity) activity).sharedObject.setnowplayingid(id);
        ((BaseActivity) activity).sharedObject.setNowplayingtitle(episode.getName());

        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(link));
        playUris(uris);

    }

    /**
     * Like playChannel and playRadio, disables the controls and plays the single link without
     * touching any now-playing field.
     */
    public void playQuran(Quran quran)
    {
        videoPlayer.disableControls();
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(quran.getLink()));
        playUris(uris);
    }

    public void playRadio(Radio radio)
    {
        videoPlayer.disableControls();
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(radio.getLink()));
        playUris(uris);
    }

    public void playVod(VodInfo vodInfo, boolean trailer)
    {
        String link = trailer ? vodInfo.getTrailerLink() : vodInfo.getVideoLink();
        List<Uri> uris = new ArrayList<>();

        // Setting ser to "" makes the title built in onPrepared() just the VOD name, e.g. "" + "Film" gives
        // "Film".
        int id = Integer.valueOf(vodInfo.getId());
        ((BaseActivity) activity).sharedObject.setnowplayingid(id);
        ((BaseActivity) activity).sharedObject.setNowplayingimg(vodInfo.getPicture());
        ((BaseActivity) activity).sharedObject.setNowplayingser("");
        ((BaseActivity) activity).sharedObject.setNowplayingtitle(vodInfo.getName());

        videoPlayer.enableControls();
        // The subtitle goes first in the list, but playUris decides by the link's extension, not
        // by its position, whether an entry becomes captions or the source.
        if (subtitle != null) {
            uris.add(Uri.parse(subtitle.getLink()));
        }
        uris.add(Uri.parse(link));
        playUris(uris);

    }

    /**
     * Loads each URI as captions or as the source, swaps in the working callbacks, then starts
     * playback with autoplay on. With several non-srt entries, setSource is called for each in
     * list order. An empty list still shows the controls, installs the callbacks and calls
     * start().
     */
    public void playUris(List<Uri> uris)
    {
        messageHandler.sendEmptyMessage(9);
        // .srt links are loaded as captions, anything else as the video source
        for (int i = 0; i < uris.size(); i++) {
            String path = uris.get(i).getLastPathSegment();
            // The extension is the text after the last dot, in any case: "ep1.srt" and "ep1.SRT" both
            // give captions. A segment with no dot is compared whole, so a segment named "srt" also
            // counts.
            if (path != null && path.substring(path.lastIndexOf(".") + 1).equalsIgnoreCase("srt")) {
                videoPlayer.setCaptions(uris.get(i), CaptionsView.CMime.SUBRIP);
            } else {
                videoPlayer.setSource(uris.get(i));
            }
        }

        // Replaces the constructor's progress callback with another one whose body is empty.
        videoPlayer.setProgressCallback(new ProgressCallback()
        {
            @Override
            public void onVideoProgressUpdate(int position, int duration)
            {

            }
        });
        // Rebuilt on every play. The callbacks read sharedObject when they fire, not when they are
        // installed, so they see whatever now-playing values the latest play method wrote.
        videoPlayer.setCallback(new PlayerCallback()
        {
            @Override
            public void onPaused(BetterVideoPlayer player, int pos)
            {

                // For example, pausing with now-playing id 42 at position 90000 stores ("add", 8,
                // 42, 90000), then clearPosData runs with key 8 and id 0.
                int nowplayingid = ((BaseActivity) activity).sharedObject.getnowplayingid();

                ((MainActivity) activity).recents.addPosData("add", 8, nowplayingid, pos);
                ((MainActivity) activity).recents.clearPosData("del", 8, 0);
            }

            @Override
            public void onBuffering(int percent)
            {

            }

            @Override
            public void c(BetterVideoPlayer player)
            {

            }

            @Override
            public void onPrepared(BetterVideoPlayer player)
            {
                // Joined with no separator, so a prefix "S1 " and title "Ep 2" show as "S1 Ep 2".
                // If either getter returns null, Java string concatenation inserts the text
                // "null".
                String title = ((BaseActivity) activity).sharedObject.getNowplayingser() + ((BaseActivity) activity).sharedObject.getNowplayingtitle();
                String img = ((BaseActivity) activity).sharedObject.getNowplayingimg();

                videoPlayer.setTitleAndImage(title, img);
                int nowplayingid = ((BaseActivity) activity).sharedObject.getnowplayingid();

                // Reads the position under the same key 8 and id that onPaused() writes.
                int pos = ((MainActivity) activity).recents.loadJalResPos(8, nowplayingid);
                // Runs on every prepare, so replaying an item resumes from its last saved pause
                // unless onCompletion removed that entry.
                videoPlayer.seekTo(pos);
            }

            @Override
            public void e(BetterVideoPlayer player)
            {

            }

            @Override
            public void onCompletion(BetterVideoPlayer player)
            {

                // Clears the saved entry, then sets the id to 0, which onPaused() and onPrepared() read until the
                // next play sets it.
                int nowplayingid = ((BaseActivity) activity).sharedObject.getnowplayingid();

                ((MainActivity) activity).recents.clearPosData("del", 8, nowplayingid);

                ((BaseActivity) activity).sharedObject.setnowplayingid(0);
            }


            @Override
            public void onError(BetterVideoPlayer player, Exception e)
            {

            }

            @Override
            public void h(BetterVideoPlayer player)
            {

            }

            @Override
            public void onToggleControls(BetterVideoPlayer player, boolean isShowing)
            {

            }

            @Override
            public void j(BetterVideoPlayer player)
            {

            }
        });


        // Autoplay is set before start(). Volume is set only if the player already reports being
        // prepared right after start().
        videoPlayer.setAutoPlay(true);
        videoPlayer.start();
        if (videoPlayer.isPrepared()) {
            videoPlayer.setVolume(1f, 1f);
        }

        // Queues a second show-controls message five seconds later. Earlier pending messages are
        // not removed, so each play schedules its own.
        messageHandler.sendEmptyMessageDelayed(9, 5000);
    }

    /**
     * Unlike playVod, writes no now-playing id, title or image, so onPrepared and onPaused use the
     * values a previous VOD or episode left in sharedObject.
     */
    public void playSeries(@NonNull SeriesInfo seriesInfo, boolean trailer)
    {
        List<Uri> uris = new ArrayList<>();
        videoPlayer.enableControls();

        if (subtitle != null) {
            uris.add(Uri.parse(subtitle.getLink()));
        }

        // appState.trailerOnly forces the trailer even when trailer is false. With neither set
        // and a null video link, only the subtitle, if any, is queued.
        if (((BaseActivity) activity).appState.trailerOnly || trailer) {
            uris.add(Uri.parse(seriesInfo.getTrailerLink()));
        } else if(seriesInfo.getVideoLink()!=null){
            uris.add(Uri.parse(seriesInfo.getVideoLink()));

        }
        playUris(uris);
    }

    /**
     * The trailer flags take effect only through playMedia; calling playVod or playSeries directly
     * uses the argument given instead.
     */
    public void setSeriesTrailer(boolean trailer)
    {
        seriesTrailer = trailer;
    }

    public void setVodTrailer(boolean trailer)
    {
        vodTrailer = trailer;
    }

    /**
     * This setter and setSubtitle return this, so calls can chain, as in
     * setMedia(m).setSubtitle(s).playMedia().
     */
    public PlayerController setMedia(Object media)
    {
        this.media = media;
        return this;
    }

    public PlayerController setSubtitle(Subtitle subtitle)
    {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Tests the classes in the order written using instanceof, so subclasses match too. A null
     * media, or one of any other type, plays nothing. Returns false on every path, so the result
     * does not tell whether playback began.
     */
    public boolean playMedia()
    {

        if (media instanceof Channel) {
            playChannel((Channel) media);
        } else if (media instanceof VodInfo) {
            playVod((VodInfo) media, vodTrailer);
        } else if (media instanceof SeriesInfo) {
            playSeries((SeriesInfo) media, seriesTrailer);
        } else if (media instanceof Quran) {
            playQuran((Quran) media);
        } else if (media instanceof Radio) {
            playRadio((Radio) media);
        } else if (media instanceof Episode) {
            playEpisode((Episode) media);
        }

        return false;
    }

    public void stop()
    {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }
}
