/*
 * Runs the home screen: a column of rows that open game pages, external links, a share sheet or a
 * dialer, plus an optional home video and ads. onCreate binds the views, reads ad unit ids, the
 * phone number and link targets from Settings, queues the video request and wires every row. Each
 * tap first goes through count() and the shared Settings.clicked flag, which decide whether a
 * loaded interstitial is shown instead of, or on top of, the row's action. When the video reply
 * arrives, loadHomeVideo sets videoURL and setupPlayer with initExoPlayer build the player, after
 * which this activity receives its events. Fullscreen follows orientation: the button requests an
 * orientation, onConfigurationChanged then calls doFullScreen or doNotFullScreen, which resize the
 * player and hide or restore every other view while isFullScreen tracks the state.
 */
package com.mirator.gyanveer;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirator.model.Video;
import com.kobakei.ratethisapp.RateThisApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registered as its own Player.EventListener in initExoPlayer; most callbacks are empty and only
 * onPlayerStateChanged acts.
 */
public class GameActivity extends AppCompatActivity implements Player.EventListener {

    private ProgressDialog progressDialog;
    LinearLayout banner_ad = null;
    LinearLayout banner_placeholder = null;
    LinearLayout kalyan = null;
    LinearLayout mumbai = null;
    LinearLayout newmumbai = null;
    LinearLayout rajdhani = null;
    LinearLayout youtube = null;
    LinearLayout youtube2 = null;
    LinearLayout youtube3 = null;
    LinearLayout resultonline = null;
    LinearLayout share = null;
    LinearLayout facebook = null;
    ScrollView scroller = null;
    SharedPreferences prefs = null;
    PlayerView playerView = null;
    /**
     * Null until the first setupPlayer call; later calls reuse it, and onDestroy releases it.
     */
    SimpleExoPlayer player = null;
    CustomTextView date;
    CustomTextView welcome;
    CustomTextView disclaimer;

    /**
     * True between doFullScreen and doNotFullScreen; the fullscreen button, the player's touch
     * listener, Back and the end-of-video handler branch on it.
     */
    boolean isFullScreen = false;
    ImageView fullscreenButton = null;
    /**
     * Static, so the tap count is shared by every instance and kept across activity recreation
     * while the process lives; count() cycles it through 0, 1, 2.
     */
    public static int num_count;
    private InterstitialAd mInterstitialAd;
    FrameLayout videoContainer = null;
    RelativeLayout videoPanel;
    ImageView videoThumb;
    Gson gson = null;
    /**
     * Stays null until a parsable video reply arrives; videoPanel's click checks it before
     * building a player.
     */
    String videoURL = null;
    /**
     * Set only when scrolling paused a playing video, so scrolling back resumes just what
     * scrolling stopped.
     */
    boolean wasplaying = false;
    TextView txtView;
    LinearLayout viparea = null;
    LinearLayout videos = null;


    /**
     * Returns the share of the view's area that is on screen, from 0 to 100, or -1 when the view
     * is not shown or has no visible part. Example: a 1000 by 600 view with a 1000 by 240 strip
     * visible gives 100 * 240000 / 600000 = 40. The division is done in double and truncated by
     * the cast, so 39.9 becomes 39.
     */
    public static int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            if (v.getGlobalVisibleRect(r)) {
                double sVisible = r.width() * r.height();
                double sTotal = v.getWidth() * v.getHeight();
                return (int) (100 * sVisible / sTotal);
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // The request is only queued here; Volley delivers the reply on the main thread, which is
        // busy until onCreate returns, so the fields bound below are set by the time its callbacks
        // use them.
        loadHomeVideo();


        prefs = getSharedPreferences("Matka", MODE_PRIVATE);
        gson = new Gson();
        videoContainer = findViewById(R.id.videoContainer);
        videoPanel = findViewById(R.id.videoPanel);
        videoThumb = findViewById(R.id.videoThumb);
        kalyan = findViewById(R.id.kalyan);
        videos = findViewById(R.id.videos);
        mumbai = findViewById(R.id.mumbai);
        newmumbai = findViewById(R.id.newmumbai);
        rajdhani = findViewById(R.id.rajdhani);
        youtube = findViewById(R.id.youtube);
        resultonline = findViewById(R.id.resultonline);
        share = findViewById(R.id.share);
        FloatingActionButton whatsapp = findViewById(R.id.whatsapp);
        FloatingActionButton callus = findViewById(R.id.callus);
        youtube2 = findViewById(R.id.youtube2);
        youtube3 = findViewById(R.id.youtube3);
        facebook = findViewById(R.id.facebook);
        viparea = findViewById(R.id.viparea);
        banner_ad = findViewById(R.id.banner_ad);
        banner_placeholder = findViewById(R.id.banner_placeholder);
        date = findViewById(R.id.date);
        welcome = findViewById(R.id.welcome);
        disclaimer = findViewById(R.id.disclaimer);
        scroller = findViewById(R.id.scrollerView);
        // The pattern gives day-month-year with a 12-hour clock and an AM/PM marker, in the
        // device's default locale and time zone; it is formatted once at creation and not
        // refreshed afterwards.
        date.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()));


        // The id scroller names this text view; the ScrollView stored in the scroller field comes
        // from scrollerView.
        txtView = findViewById(R.id.scroller);
        // A TextView in marquee mode only scrolls its text while selected, so this starts the
        // scroll if the layout asks for a marquee.
        txtView.setSelected(true);



        // Supplies the ad unit ids, phone number and link targets read below and inside the click
        // handlers; every listener captures this one instance.
        final Settings settings = new Settings(this);
        settings.fetchSettings();

        final AdRequest adRequest = new AdRequest.Builder().build();

        // The banner view is built in code and only added to banner_ad once an ad has loaded, so
        // the container's own content stays there until then.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(settings.getBanner());
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                banner_ad.removeAllViews();
                // removeAllViews first clears whatever the container held, so the banner replaces
                // it rather than sitting beside it.
                banner_ad.addView(adView);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });



        // One interstitial object is shared by every click handler; it is requested here and again
        // in each onResume.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(settings.getFS());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        manageBlinkEffect();




        // onCreate lets the library record this launch, and init has to run before
        // showRateDialogIfNeeded so the check uses the thresholds in config.
        RateThisApp.onCreate(this);
        // Show a dialog if criteria is satisfied
        RateThisApp.Config config = new RateThisApp.Config(10, 20);
        RateThisApp.init(config);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(GameActivity.this, "Thank you for rating the application.", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onNoClicked() {
            }
            @Override
            public void onCancelClicked() {

            }
        });
        RateThisApp.showRateDialogIfNeeded(this);


        // Game rows start DashboardActivity with a game key and, when an ad is due, show the
        // interstitial right after, so the user still reaches the game with the ad shown over it.
        kalyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // count() runs before the check, so on every third tap it clears Settings.clicked
                // first and that same tap can show the ad. Example from num_count 0 with the flag
                // set: taps one and two only raise the count to 1 and 2, tap three resets it to 0,
                // clears the flag and shows a loaded ad.
                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "kalyan");
                    startActivity(in);
                    mInterstitialAd.show();
                    // Setting the shared flag keeps every row from showing another ad until
                    // count() clears it again.
                    Settings.clicked = true;
                } else {

                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "kalyan");
                    startActivity(in);
                }
            }
        });

        mumbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "mumbai");
                    startActivity(in);
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "mumbai");
                    startActivity(in);
                }

            }
        });


        // Unlike the kalyan, mumbai and newmumbai rows, this and the link rows spend the tap on
        // the ad when one is due; the action only runs on a tap where the ad is not loaded or the
        // flag is set.
        callus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call, so no call permission is needed.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + settings.getPhone()));
                    // startActivity throws when no installed app handles the intent; the catch
                    // turns that into a toast.
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();

                    }
                }

            }
        });

        newmumbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "newmumbai");
                    startActivity(in);
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "newmumbai");
                    startActivity(in);
                }
            }
        });


        // Listening on the ScrollView's tree observer gives a callback on every scroll step, used
        // to pause the video when less than 40 percent of it is on screen.
        scroller.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Both are null until the video reply builds the player, so early scrolls do
                // nothing.
                if(playerView != null && player != null) {
                    int vp = getVisiblePercent(playerView);
                    // The -1 that getVisiblePercent returns for a view scrolled fully away also
                    // falls under 40.
                    if(vp < 40) {
                        // Only a video that is actually playing is paused and marked, so a video
                        // the user never started stays unmarked.
                        if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                            player.setPlayWhenReady(false);
                            wasplaying = true;
                        }
                    }
                    else{
                        // Resuming needs the mark, so scrolling never starts playback on its own;
                        // if the player is not ready, wasplaying stays true and a later scroll
                        // step tries again.
                        if(wasplaying && player.getPlaybackState() == Player.STATE_READY){
                            player.setPlayWhenReady(true);
                            wasplaying = false;
                        }
                    }
                }
            }


        });

        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube()));
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        // Opens VideoActivity; this is the row whose background manageBlinkEffect animates.
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent i = new Intent(GameActivity.this, VideoActivity.class);
                    startActivity(i);
                }
            }
        });

        // Like viparea and resultonline, this game row spends a due ad tap on the interstitial and
        // opens the dashboard only on a tap without one.
        rajdhani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "rajdhani");
                    startActivity(in);
                }
            }
        });

        viparea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    // The key sent for this row is vip; the other game rows send keys equal to
                    // their field names.
                    in.putExtra("game", "vip");
                    startActivity(in);
                }
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getFB()));
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        resultonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {


                    Intent in = new Intent(GameActivity.this, DashboardActivity.class);
                    in.putExtra("game", "resultonline");
                    startActivity(in);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    // ACTION_SEND with text/plain opens the system share chooser with the store
                    // link as the text.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mirator.gyanveer");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    // The number from settings is appended after a fixed +91 prefix, so getWA() is
                    // expected to hold it without that prefix; the text parameter is left empty.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=+91" + settings.getWA() + "&text="));
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();

                    }
                }

            }
        });

        youtube2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube2()));
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        youtube3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count();
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube3()));
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        // videoPanel covers the player until playback starts. A tap plays a prepared player; if no
        // player exists but a URL arrived, it only builds and prepares one, paused, so a later tap
        // starts it. In any other state, such as buffering, the tap does nothing.
        videoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(player != null) {
                    if(player.getPlaybackState() == Player.STATE_READY){
                        player.setPlayWhenReady(true);
                    }
                }else if (videoURL != null) {
                    setupPlayer();
                }
            }
        });

    }

    /**
     * POSTs to homepagevid.php under the api_url string resource with no body parameters. A usable
     * reply stores the link, builds the player and loads the thumbnail; each failure path hides
     * videoContainer, so the home screen then shows no video block at all.
     */
    private void loadHomeVideo() {

        StringRequest strRequest = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/homepagevid.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Any response containing "error" is treated as a failure and hides the video
                // block instead of being parsed. So does an empty reply or one that isn't JSON.
                if (!response.contains("error")) {

                    Video video;
                    try {
                        video = gson.fromJson(response, Video.class);
                    } catch (JsonSyntaxException e) {
                        video = null;
                    }
                    if (video == null) {
                        videoContainer.setVisibility(View.GONE);
                        return;
                    }
                    videoURL = video.getVideolink();
                    // setupPlayer assigns playerView and builds the media source from videoURL, so
                    // videoURL must be set before this call. It comes before the thumbnail load too, since
                    // Picasso calls onSuccess at once, before returning, when the image is cached.
                    setupPlayer();
                    // The thumbnail only fills videoThumb; videoPanel stays over the player until
                    // onPlayerStateChanged sees it playing.
                    Picasso.get().load(video.getThumbnail()).into(videoThumb, new Callback() {
                        @Override
                        public void onSuccess() {
                            playerView.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onError(Exception e) {
                            playerView.setVisibility(View.VISIBLE);
                            // A failed thumbnail hides the whole video block, even though
                            // setupPlayer has already prepared the player.
                            videoContainer.setVisibility(View.GONE);
                        }
                    });

                }else{
                    videoContainer.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                videoContainer.setVisibility(View.GONE);
            }
        });

        // A new queue is built for this one request; newRequestQueue also starts Volley's
        // dispatcher threads.
        Volley.newRequestQueue(getApplicationContext()).add(strRequest);
    }

    /**
     * Binds playerView and its fullscreen icon, builds a media source from videoURL and prepares
     * it on the single player, creating that player on the first call. videoURL has to be set
     * first, since Uri.parse throws on null.
     */
    private void setupPlayer(){

        playerView = findViewById(R.id.exo_player_view);
        // The icon is looked up inside the player view, so it must be part of the player's control
        // layout; doFullScreen and doNotFullScreen swap its image.
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyuserAgent"));
        // ExtractorMediaSource plays a single media file read progressively, not an adaptive
        // stream manifest.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoURL));

        if (player == null) {
            // Adaptive selection with a bandwidth meter lets the selector choose tracks by
            // measured bandwidth; later calls skip this block and only prepare a new source on the
            // same player.
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            TrackSelector tracksel = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this,tracksel);
        }

        if (player != null) {
            initExoPlayer(mediaSource);
        }

        // The button only requests an orientation; the resize and hiding happen when the change
        // reaches onConfigurationChanged.
        fullscreenButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(isFullScreen){
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else{
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    /**
     * Prepares the source paused, so it buffers without playing until a tap on videoPanel, or a
     * scroll that resumes a marked video, sets playWhenReady.
     */
    private void initExoPlayer(MediaSource mediaSource) {

        player.prepare(mediaSource);
        player.setPlayWhenReady(false);
        // Registering the activity is what routes state changes to onPlayerStateChanged.
        player.addListener(this);
        playerView.setPlayer(player);
        // RESIZE_MODE_FILL stretches the video to the view's size, ignoring its aspect ratio,
        // which matters once the view takes the full display size.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In fullscreen each touch reapplies the layout and the immersive system UI flags;
                // returning false lets PlayerView still handle the touch, such as showing its
                // controls.
                if (isFullScreen) {
                    doFullScreen();
                }
                return false;
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Before the video's reply, or after it failed, there is no player to resize.
        if (playerView == null) {
            return;
        }
        // Only orientation drives the layout: landscape goes fullscreen, portrait goes back, and
        // an undefined orientation changes nothing.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            doFullScreen();
        }else if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            doNotFullScreen();
        }
    }

    @Override
    public void onBackPressed() {

        // Back leaves fullscreen at once; requesting portrait keeps the orientation in line with
        // the restored layout, since a landscape configuration change would call doFullScreen
        // again.
        if (isFullScreen) {
            doNotFullScreen();
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            // setCancelable(false) means the dialog closes only through its buttons, not Back or a
            // tap outside it.
            builder.setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int id) {
                            GameActivity.this.finish();
                            // After finish, System.exit ends the whole process, which also resets
                            // static state such as num_count.
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The thumbnail panel is hidden only once playback is both wanted and ready, so the
        // thumbnail stays while the first frames buffer.
        if(playWhenReady && playbackState == Player.STATE_READY){
            videoPanel.setVisibility(View.GONE);
        }

        // When the video finishes, the player leaves the fullscreen layout and, as Back does,
        // turns the screen back to portrait.
        if(playbackState == Player.STATE_ENDED){
            if (isFullScreen) {
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // doNotFullScreen runs even when not fullscreen, resetting the player's size and
            // making every row visible again.
            doNotFullScreen();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }
    /**
     * Restores the normal layout: a full-width player of fixed height 600 pixels, every row and
     * banner visible, the ScrollView padded and scrollable, and the system bars shown. The cast
     * needs playerView's parent to be a FrameLayout.
     */
    private void doNotFullScreen() {
        FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        // MATCH_PARENT is the same -1 constant in every LayoutParams class, so taking it from
        // RelativeLayout still works on FrameLayout params.
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = 600;
        playerView.setLayoutParams(params);
        isFullScreen = false;
        fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen);
        welcome.setVisibility(View.VISIBLE);
        disclaimer.setVisibility(View.VISIBLE);
        kalyan.setVisibility(View.VISIBLE);
        mumbai.setVisibility(View.VISIBLE);
        newmumbai.setVisibility(View.VISIBLE);
        rajdhani.setVisibility(View.VISIBLE);
        youtube.setVisibility(View.VISIBLE);
        resultonline.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        // The floating buttons are not kept in fields, so they are looked up again on each call.
        FloatingActionButton whatsapp = findViewById(R.id.whatsapp);
        FloatingActionButton callus = findViewById(R.id.callus);
        whatsapp.setVisibility(View.VISIBLE);
        callus.setVisibility(View.VISIBLE);
        youtube2.setVisibility(View.VISIBLE);
        youtube3.setVisibility(View.VISIBLE);
        facebook.setVisibility(View.VISIBLE);
        viparea.setVisibility(View.VISIBLE);
        banner_ad.setVisibility(View.VISIBLE);
        banner_placeholder.setVisibility(View.VISIBLE);
        date.setVisibility(View.VISIBLE);
        txtView.setVisibility(View.VISIBLE);
        scroller.setPadding(33, 33, 33, 33);
        // Returning false hands touches back to the ScrollView, replacing the blocking listener
        // set by doFullScreen.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this keeps the layout flags and drops the hide and
        // immersive flags set by doFullScreen, bringing the bars back.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Sizes the player to the display, hides every other view, stops the ScrollView from scrolling
     * and hides the status and navigation bars. Calling it again, as the player's touch listener
     * does, reapplies the same values.
     */
    private void doFullScreen() {
        fullscreenButton.setImageResource(R.drawable.ic_player_exit_fullscreen);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the app's usable display area in pixels, which can leave out system
        // decor, so the player may be slightly smaller than the physical screen.
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);

        isFullScreen = true;
        welcome.setVisibility(View.GONE);
        disclaimer.setVisibility(View.GONE);
        kalyan.setVisibility(View.GONE);
        mumbai.setVisibility(View.GONE);
        newmumbai.setVisibility(View.GONE);
        rajdhani.setVisibility(View.GONE);
        youtube.setVisibility(View.GONE);
        resultonline.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        FloatingActionButton whatsapp = findViewById(R.id.whatsapp);
        FloatingActionButton callus = findViewById(R.id.callus);
        whatsapp.setVisibility(View.GONE);
        callus.setVisibility(View.GONE);
        youtube2.setVisibility(View.GONE);
        youtube3.setVisibility(View.GONE);
        facebook.setVisibility(View.GONE);
        viparea.setVisibility(View.GONE);
        banner_ad.setVisibility(View.GONE);
        banner_placeholder.setVisibility(View.GONE);
        date.setVisibility(View.GONE);
        txtView.setVisibility(View.GONE);
        // Padding is removed so the player starts at the ScrollView's edge.
        scroller.setPadding(0, 0, 0, 0);
        // Consuming every touch keeps the ScrollView from scrolling the player out of view while
        // fullscreen.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        View decorView = getWindow().getDecorView();
        // IMMERSIVE keeps the bars hidden while the user interacts, until they swipe in from an
        // edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * ArgbEvaluator makes the animator blend each color channel; without it ofInt would
     * interpolate the packed int and pass through unrelated colors. One cycle lasts 1000 ms and,
     * in the default restart mode, jumps back to magenta after white, forever.
     */
    private void manageBlinkEffect() {
        ObjectAnimator anim = ObjectAnimator.ofInt(videos, "backgroundColor", Color.MAGENTA,
                Color.CYAN, Color.WHITE);
        anim.setDuration(1000);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
    }

    /**
     * Counts taps in a cycle of three shared by all rows: num_count goes 0, 1, 2, and the call
     * that finds 2 resets it to 0 and clears Settings.clicked, so the interstitial can be shown
     * again.
     */
    private void count(){
        if(num_count<2){
            num_count++;
        }
        else{
            num_count = 0;
            Settings.clicked = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A shown interstitial has to be loaded again before isLoaded() is true, so a new one is
        // requested each time the screen returns; on first start this runs right after onCreate's
        // own request.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player != null) {
            // Pausing here stops playback behind other screens; wasplaying is not set, so
            // returning does not resume it.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            // release frees the player's decoders and playback thread; the instance cannot be used
            // after this.
            player.release();
        }
    }
}
