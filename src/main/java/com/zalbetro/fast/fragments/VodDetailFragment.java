/*
 * initViews reads the selected Vod and VodInfo from appState, binds every view, wires the subtitle
 * grid and buttons, and ends with loadDetails, which fills the texts, images, rating and trailer
 * button. The play button looks up a stored position for the VOD. With none it hands off to the
 * shared clickListener; otherwise it shows resume and restart, and both of those call playVod.
 * playVod swaps to the player, and updateNowPlaying records the title in sharedObject before
 * starting playback. showDetailsView releases the player and swaps back.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.SubtitleAdapter;
import com.zalbetro.fast.models.vod.Vod;
import com.zalbetro.fast.models.vodinfo.VodInfo;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import callbacks.FavoriteCallback;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.squareup.picasso.Picasso;

import app.nav.VodNavigator;
import app.player.VodPlayerController;

/**
 * Detail screen for the selected VOD. It switches one layout between details, resume prompt,
 * inline player and trailer overlay by changing the visibility and alpha of the same views. The
 * selection is read from the host's appState object, so hostActivity must be a BaseActivity.
 */
public class VodDetailFragment extends BaseFragment {

    private Button trailerButton;
    private Button playButton, resumeButton, restartButton;

    private TextView nameText;
    private TextView directorText;
    private TextView descriptionText;
    private TextView genreText;
    private RatingBar ratingBar;
    private TextView mpaaText;
    private TextView durationText;
    private TextView yearText;
    private TextView actorsText;
    private ImageView detailImage;
    private ImageView backImage, logoImage, fadeBackground;

    /**
     * Created in initViews around playerView. updateNowPlaying uses it to start playback and
     * showDetailsView uses it to release.
     */
    private VodPlayerController playerController;

    private PlayerView playerView;

    /**
     * Detail mode shows imageBoard, contentView and logoBoard. Player and resume modes hide some
     * or all of them, and the trailer overlay dims them to 0.05 alpha.
     */
    private View logoBoard, imageBoard, resumeContainer, contentView;
    private View backTransparent;
    private View trailerLayer, trailerContainer;
    /**
     * Captured once in initViews. The trailer button, the favorite button and the background
     * choice in loadDetails use this field, while play, resume and restart read appState again on
     * each click.
     */
    private VodInfo vodInfo;


    public Button getPlayButton() {
        return playButton;
    }

    public VodPlayerController getPlayerController() {
        return playerController;
    }

    /**
     * Leaves the player: it clears the playing flag, releases the controller and hides playerView,
     * then shows the detail views and focuses play. It needs initViews to have run, since it uses
     * playerController and the bound views without checks.
     */
    public void showDetailsView() {
        VodInfo selectedVodInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();
        String logoUrl=selectedVodInfo.getvod_logo();

        ((BaseActivity) hostActivity).appState.setPlaying(false);
        getPlayerController().releasePlayer();
        playerView.setVisibility(View.GONE);
        imageBoard.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        trailerButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);


        // An empty logo URL shows the title text. Otherwise the title goes INVISIBLE, which keeps
        // its layout space, and the logo image is loaded in its place.
        if (selectedVodInfo.getvod_logo().equals("")) {

            nameText.setVisibility(View.VISIBLE);

        } else {
            nameText.setVisibility(View.INVISIBLE);
            logoBoard.setVisibility(View.VISIBLE);
            nameText.setText("11111111");
            Picasso.with(hostActivity).load(logoUrl).into(logoImage);
        }

        playButton.requestFocus();
    }

    /**
     * Switches the layout to the player first, then records and starts playback for the given
     * info.
     */
    public void playVod(final VodInfo vodInfo, boolean resumePlayback) {
        showPlayer();
        updateNowPlaying(vodInfo);

    }


    /**
     * Writes the now-playing id, image and title to sharedObject and clears the series part, so
     * the on-screen title is just the name: "" + "Film" gives "Film". Integer.valueOf on the id
     * runs first, so a non-numeric id throws before anything changes. Playback and the now-playing
     * strip are updated only when a controller exists.
     */
    @SuppressLint("CheckResult")
    public void updateNowPlaying(final VodInfo vodInfo){


        ((BaseActivity) hostActivity).sharedObject.setnowplayingid(Integer.valueOf(vodInfo.getId()));
        ((BaseActivity) hostActivity).sharedObject.setNowplayingimg(vodInfo.getPicture());
        ((BaseActivity) hostActivity).sharedObject.setNowplayingser("");
        ((BaseActivity) hostActivity).sharedObject.setNowplayingtitle(vodInfo.getName());

        if(playerController!=null){
            playerView.setUseController(true);
            // Content and subtitle are set before startPlayback so playback begins with them. The
            // subtitle is whatever appState holds, which is null if none was set after initViews
            // cleared it.
            playerController.setContent(vodInfo);
            playerController.setSubtitle(((BaseActivity) hostActivity).appState.getSelectedSubtitle());
            System.out.println("marlow vodDetail 1:" + vodInfo);
            playerController.startPlayback();

            String playingTitle=((BaseActivity) hostActivity).sharedObject.getNowplayingser()+((BaseActivity) hostActivity).sharedObject.getNowplayingtitle();

            String playingImageUrl= ((BaseActivity) hostActivity).sharedObject.getNowplayingimg();
            ImageView playingImage = rootView.findViewById(R.id.playing_image);
            TextView playingTitleText= rootView.findViewById(R.id.Playing_Title);
            playingTitleText.setText(playingTitle);
            try {
                // Any load failure shows image_not_found. Exceptions thrown while building the
                // request are printed and ignored.
                Picasso.with(hostActivity)
                        .load(playingImageUrl)
                        .fit()
                        .placeholder(R.drawable.image_not_found)
                        .error(R.drawable.image_not_found)
                        .into(playingImage);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fills the texts from the selected Vod (name, genre) and from its VodInfo (the rest), and
     * clears the now-playing image, series and title in sharedObject. It then loads the images,
     * picks title or logo, focuses the trailer button and sets the rating. These last steps share
     * one try, so the first exception skips the rest of them. The trailer click listener is
     * attached after the try, so it is installed even then.
     */
    @SuppressLint("CheckResult")
    public void loadDetails() {
        Vod selectedVod = ((BaseActivity) hostActivity).appState.getSelectedVod();
        VodInfo selectedVodInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();
        nameText.setText(selectedVod.getName());
        genreText.setText(selectedVod.getGenre());
        yearText.setText(selectedVodInfo.getYear());
        nameText.setSelected(true);
        durationText.setText(selectedVodInfo.getDuration());
        actorsText.setText(selectedVodInfo.getActors());
        mpaaText.setText(selectedVodInfo.getmpaa());
        descriptionText.setText(selectedVodInfo.getDescription());
        directorText.setText(selectedVodInfo.getdirector());

        ((BaseActivity) hostActivity).sharedObject.setNowplayingimg("");
        ((BaseActivity) hostActivity).sharedObject.setNowplayingser("");
        ((BaseActivity) hostActivity).sharedObject.setNowplayingtitle("");

        try {
            String coverUrl=selectedVodInfo.getPicture();
            String backUrl=selectedVodInfo.getBack();
            String logoUrl=selectedVodInfo.getvod_logo();
            Picasso.with(hostActivity)
                    .load(coverUrl)
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.image_not_found)
                    .error(R.drawable.image_not_found)
                    .into(detailImage);



            // With no back URL the cover picture doubles as the background. Either way public_bg
            // covers loading and errors.
            if (vodInfo.getBack().equals("")
                    ) {
                Picasso.with(hostActivity)
                        .load(coverUrl)
                        .centerCrop()
                        .fit()

                        .placeholder(R.drawable.public_bg)
                        .error(R.drawable.public_bg)
                        .into(backImage);

            } else {
                Picasso.with(hostActivity)
                        .load(backUrl)
                        .centerCrop()
                        .fit()
                        .placeholder(R.drawable.public_bg)
                        .error(R.drawable.public_bg)
                        .into(backImage);

            }


            if (selectedVodInfo.getvod_logo().equals("")) {

                nameText.setVisibility(View.VISIBLE);

            } else {
                nameText.setVisibility(View.INVISIBLE);
                logoBoard.setVisibility(View.VISIBLE);
                nameText.setText("11111111");
                Picasso.with(hostActivity).load(logoUrl).into(logoImage);


            }

            // loadDetails runs at the end of initViews, so this request replaces the earlier focus
            // on the play button.
            trailerButton.setFocusable(true);

            trailerButton.requestFocus();

            // The rate string is halved onto the bar, so "7.0" shows 3.5. An unparsable rate
            // throws here and is printed.
            ratingBar.setRating(Float.parseFloat(selectedVodInfo.getRate())/2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        VodNavigator.getInstance(hostActivity);
        trailerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // An empty trailer id only shows a toast, and nothing is inflated.
                if (vodInfo.getjalyout().equals("")){
                    Toast.makeText(hostActivity, "Sorry .. There are no trailers for this movie.", Toast.LENGTH_LONG).show();

                                    } else {

                    String trailerId = vodInfo.getjalyout();
                    // This is the same view as trailerLayer, cast to FrameLayout so the overlay
                    // can be added to it.
                    trailerContainer=rootView.findViewById(R.id.stary_jal_yout);
                    final FrameLayout trailerFrame ;
                    final LinearLayout trailerOverlay;
                    trailerFrame=  (FrameLayout) trailerContainer;
                    LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent and added below, giving a new overlay on each click
                    // that passes the visibility check.
                    trailerOverlay = (LinearLayout) inflater.inflate(R.layout.ytback, null);


                            // backTransparent is visible only between onReady and a pause or end,
                            // so clicks while a trailer is on screen do nothing.
                            if (backTransparent.getVisibility()!= View.VISIBLE) {


                    trailerFrame.addView(trailerOverlay);

                                YouTubePlayerView youTubePlayerView;
                        // Looked up after the overlay is added, so the search reaches the inflated
                        // views. It is also tied to this fragment's lifecycle.
                        youTubePlayerView = rootView. findViewById(R.id.jal_yout_play);
                    getLifecycle().addObserver(youTubePlayerView);


                                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                                    @Override
                                    public void onReady(YouTubePlayer youTubePlayer) {

                                        // Once the player is ready, the trailer layer and backdrop
                                        // appear, the fade view goes, and the video starts from 0
                                        // s at volume 50.
                                        trailerLayer.setVisibility(View.VISIBLE);

                                        backTransparent.setVisibility(View.VISIBLE);

                                        fadeBackground.setVisibility(View.GONE);


                                        youTubePlayer.loadVideo(trailerId, 0.0f);

                                        youTubePlayer.setVolume(50);
                                        youTubePlayer.seekTo(0.0f);


                                        // The detail views stay laid out but are dimmed to 0.05
                                        // alpha under the trailer.
                                        imageBoard.setAlpha(0.05f);
                                        contentView.setAlpha(0.05f);
                                        logoBoard.setAlpha(0.05f);
                                        nameText.setAlpha(0.05f);



                                    }
                                    @Override
                                    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
                                        // A pause closes the overlay just like the end does.
                                        // Removing the overlay lets the next click inflate a fresh one, and
                                        // each dimmed view goes back to full opacity.
                                        if (playerState == PlayerConstants.PlayerState.PAUSED) {
                                            fadeBackground.setVisibility(View.VISIBLE);
                                            imageBoard.setAlpha(1f);
                                            trailerFrame.removeView(trailerOverlay);
                                            contentView.setAlpha(1f);
                                            logoBoard.setAlpha(1f);
                                            nameText.setAlpha(1f);





                                            trailerLayer.setVisibility(View.GONE);

                                            backTransparent.setVisibility(View.GONE);



                                        }

                                        // Both branches leave trailerLayer and backTransparent
                                        // GONE, which lets the next trailer click pass the
                                        // visibility check.
                                        if (playerState == PlayerConstants.PlayerState.ENDED) {
                                            fadeBackground.setVisibility(View.VISIBLE);
                                            imageBoard.setAlpha(1f);
                                            trailerFrame.removeView(trailerOverlay);
                                            contentView.setAlpha(1f);
                                            logoBoard.setAlpha(1f);
                                            nameText.setAlpha(1f);




                                            trailerLayer.setVisibility(View.GONE);

                                            backTransparent.setVisibility(View.GONE);



                                        }
                                    }
                                });


                            }

                }
            }
        });


    }

    /**
     * Marks appState as playing, which the touch listener checks. It hides every detail and resume
     * view and gives playerView focus so key input reaches it.
     */
    public void showPlayer() {
        ((BaseActivity) hostActivity).appState.setPlaying(true);
        imageBoard.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        logoBoard.setVisibility(View.GONE);
        resumeContainer.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        trailerButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        playerView.setFocusable(true);
        playerView.requestFocus();
    }

    /**
     * Always returns fragment_vod_detail4.
     */
    @Override
    public int getLayoutId() {
        String deviceType = IptvApplication.deviceType;

        deviceType.equals("Mobile");
        return R.layout.fragment_vod_detail4;
    }

    /**
     * Order matters here. The controller needs playerView, the subtitle grid and favorite mark
     * need vodInfo from appState, and loadDetails comes last because it uses every bound view.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.vodDetailOpen = true;
        rootView = view;
        title = "fragment_vod_detail";
         playerView = rootView.findViewById(R.id.player);
        playerController = new VodPlayerController(getActivity(),playerView);
        playerController.setContentType(3);
        // Every touch is consumed. An up event shows the controller only while playing.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(((BaseActivity) hostActivity).appState.isPlaying() ) {

                        playerController.showController();
                    }
                }

                return true;
            }
        });
        vodInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();
        Vod selectedVod = ((BaseActivity) hostActivity).appState.getSelectedVod();
        trailerButton = rootView.findViewById(R.id.button_trailer);
        Button favoriteButton = rootView.findViewById(R.id.button_favorite);
        restartButton = rootView.findViewById(R.id.btn_restart);
        resumeButton = rootView.findViewById(R.id.btn_resume);
        playButton = rootView.findViewById(R.id.button_play);

        // requestFocusFromTouch also takes focus when the device is in touch mode.
        playButton.setFocusable(true);
        playButton.requestFocus();
        playButton.requestFocusFromTouch();

        detailImage = rootView.findViewById(R.id.detail_image);
        backImage = rootView.findViewById(R.id.jal_int_back);
        backTransparent = rootView.findViewById(R.id.jal_int_back_trans);
        contentView = rootView.findViewById(R.id.allcontent);
        imageBoard = rootView.findViewById(R.id.movie_image_board);
        trailerLayer = rootView.findViewById(R.id.stary_jal_yout);
        fadeBackground = rootView.findViewById(R.id.fade_black_back);
        logoBoard = rootView.findViewById(R.id.vod_logo_board);
        resumeContainer = rootView.findViewById(R.id.resume_container);
        logoImage = rootView.findViewById(R.id.logo_image);
       ImageView markImageFav = rootView.findViewById(R.id.detail_fav);
        nameText = rootView.findViewById(R.id.vod_detail_name);
        durationText = rootView.findViewById(R.id.vod_detail_duration);

        ratingBar = rootView.findViewById(R.id.vod_detail_rate);
        actorsText = rootView.findViewById(R.id.vod_detail_actors);
        mpaaText = rootView.findViewById(R.id.vod_detail_mpaa);
         yearText = rootView.findViewById(R.id.vod_detail_year);
        descriptionText = rootView.findViewById(R.id.vod_detail_description);
         directorText = rootView.findViewById(R.id.vod_detail_director);
        genreText = rootView.findViewById(R.id.vod_detail_gener);

        // Clears any subtitle kept from an earlier screen before the grid is built. Clicks and
        // selections on the grid go to the shared clickListener.
        GridView gridSub = rootView.findViewById(R.id.subtitles_group);
        ((BaseActivity) hostActivity).appState.setSelectedSubtitle(null);
        gridSub.setAdapter(new SubtitleAdapter(hostActivity, vodInfo.getSubtitles()));
        gridSub.setOnItemClickListener(clickListener::onItemClick);
        gridSub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                clickListener.onItemSelected(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The VodInfo takes its favorite flag from the Vod, and the mark on the detail image
        // follows it.
        vodInfo.setFav(selectedVod.isFav());
        markImageFav.setVisibility(vodInfo.isFav() ? View.VISIBLE : View.GONE);
        // A fresh callback is registered on each click before the request is sent. The flags flip
        // in onComplete, not onSuccess. With isFav false, "add" is sent, and on completion the
        // VodInfo and Vod both become favorites and the mark appears.
        favoriteButton.setOnClickListener(v -> {
            ((BaseActivity) hostActivity).requestManager.setListener(new FavoriteCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                    vodInfo.setFav(!vodInfo.isFav());
                    selectedVod.setFav(vodInfo.isFav());
                    markImageFav.setVisibility(vodInfo.isFav() ? View.VISIBLE : View.GONE);
                }
            });
            ((BaseActivity) hostActivity).requestManager.toggleFavorite(vodInfo.isFav() ? "del" : "add", 2, Integer.valueOf(vodInfo.getId()));
        });
        playButton.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View view)  {


                    VodInfo selectedVodInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();
                    int vodId=Integer.valueOf(selectedVodInfo.getId());

                    // A stored position of 0 means there is nothing to resume. The id must parse
                    // as an int, or this throws.
                    final  int resumePosition=  ((MainActivity) hostActivity).recents.loadJalResPos(8,vodId);

                    // with a stored position, offer resume or restart instead of opening the player
                    if (resumePosition==0)
                    {
                        // Hands the click to the shared clickListener with this fragment's tag,
                        // which leaves opening playback to it.
                        clickListener.onTextChanged(view, "fragment_vod_detail");
                    }
                    else{

                        // Resume mode keeps the poster board but hides the details, logo, title
                        // and both buttons, and moves focus to resume.
                        imageBoard.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                        logoBoard.setVisibility(View.GONE);
                        nameText.setVisibility(View.GONE);
                        trailerButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);


                        resumeContainer.setVisibility(View.VISIBLE);


                        resumeButton.setFocusable(true);
                        resumeButton.requestFocus();

                    }

            }

        });

        // Clears the stored position for this VOD through recents, then plays the same way resume
        // does.
        restartButton.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View view)  {
                VodInfo selectedVodInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();

                int vodId=Integer.valueOf(selectedVodInfo.getId());

                ((MainActivity) hostActivity).recents.clearPosData("del",8,vodId);

                playVod(selectedVodInfo, false);
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View view)  {
                VodInfo selectedVodInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();


                // Calls playVod exactly as restart does, but without clearing the stored position.
                playVod(selectedVodInfo, false);
            }
        });

        loadDetails();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
