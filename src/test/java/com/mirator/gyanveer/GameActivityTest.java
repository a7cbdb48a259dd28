package com.mirator.gyanveer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirator.model.Video;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Resolved against the working directory, so the tests must run from the folder that holds
     * stubs.
     */
    private static final Path DATA = Paths.get("stubs/server/www").toAbsolutePath();
    private HttpServer server;
    private ActivityController<? extends Activity> controller;
    private GameActivity activity;

    @Before
    public void setUp() throws IOException {
        // With the flag set at the start of the tap cycle, a tap does its own action.
        Settings.clicked = true;
        // Reset here because both are static and outlive any one activity.
        GameActivity.num_count = 0;
        // Every test binds port 80, so tearDown must stop this server before the next setUp binds
        // it again.
        server = StandInServer.start(80, DATA);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Starts the app and waits until the video's thumbnail and the settings have arrived. */
    private GameActivity open() throws Exception {
        controller = Start.launch();
        activity = (GameActivity) controller.get();
        // Together these mean both the video reply and the settings reply have been handled; a
        // shown view also needs the visible window that setup() in launch provides.
        Start.runUntil(() -> activity.playerView != null && activity.playerView.isShown()
                && !new Settings(activity).getYoutube().isEmpty());
        return activity;
    }

    /** Taps at the start of the tap cycle and gives the intent that the tap started. */
    private Intent tap(View view) {
        // Zeroed before every tap so each one is the first of its cycle, whatever earlier taps
        // counted.
        GameActivity.num_count = 0;
        view.performClick();
        shadowOf(getMainLooper()).idle();
        // Gives null when the tap started nothing, and takes the returned intent off the shadow's
        // queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String data(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)));
    }

    private void rotate(String orientation) {
        // A leading plus adds the orientation to the current qualifiers, keeping any size set with
        // @Config.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange();
    }

    private void scrollTo(int y) {
        activity.scroller.scrollTo(0, y);
        // What the next frame does on a phone after a scroll; Robolectric draws no frames.
        ReflectionHelpers.callInstanceMethod(activity.scroller.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void homeScreenShowsTheDateAndRunsTheMarquee() throws Exception {
        // hh with a gives a 12-hour clock; the text is sampled before and after launch, so a
        // minute boundary crossed during launch (10:59 AM before, 11:00 AM after) still passes.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        String before = format.format(new Date());
        open();
        String after = format.format(new Date());
        assertTrue(Arrays.asList(before, after).contains(activity.date.getText().toString()));
        // A marquee TextView scrolls only while selected or focused, so the screen is expected to
        // select it.
        assertTrue(activity.txtView.isSelected());
    }

    @Test
    public void backAsksBeforeExitingAndNoStays() throws Exception {
        open().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // AlertDialog's buttons dismiss through a posted message, so the looper must idle before
        // isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void promotedVideoLoadsItsThumbnailAndPreparesItsLink() throws Exception {
        open();
        Video video = new Gson().fromJson(data("homepagevid.php"), Video.class);
        assertTrue(activity.videoThumb.getDrawable() != null);
        assertEquals(video.getVideolink(), activity.videoURL);
        // The link must be prepared but not yet playing; playing waits for a tap on the panel.
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        assertFalse(activity.player.getPlayWhenReady());
    }

    @Test
    public void failuresHideTheVideoAndChangeNoSettings() throws Exception {
        // Restarted on an empty temporary folder so each case can write its own replies under the
        // names the app requests.
        server.stop(0);
        Path folder = Files.createTempDirectory("server");
        server = StandInServer.start(80, folder);
        // commit writes at once, so the value is stored before the first fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences("Matka", 0).edit().putString("youtube", "kept").commit();
        // A reply that tells of an error, one that isn't JSON, then an empty one
        for (String reply : new String[] {"{\"error\": \"none\"}", "Service unavailable", ""}) {
            for (String name : new String[] {"homepagevid.php", "settings.php", "videos.php"}) {
                Files.write(folder.resolve(name), reply.getBytes());
            }
            // Both screens fetch in the same run: the game screen its video and settings, the
            // video list its videos.
            controller = Start.launch();
            Activity failed = controller.get();
            VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
            // Nothing signals a failure, so the full five seconds are waited for every reply to be
            // handled.
            Start.runUntil(() -> false);
            assertEquals(View.GONE, failed.findViewById(R.id.videoContainer).getVisibility());
            assertEquals("kept", new Settings(failed).getYoutube());
            assertNull(list.list.getAdapter());
        }
        rotate("land");
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.kalyan).getVisibility());

        // A thumbnail that can't be loaded, then no server at all
        Files.write(folder.resolve("homepagevid.php"), data("homepagevid.php").replace("thumb.png", "missing.png").getBytes());
        // The first pass serves a thumbnail link whose file is absent; its stop leaves the second
        // pass with no server, and both must end with the container gone.
        for (int i = 0; i < 2; i++) {
            Activity hidden = Start.launch().get();
            Start.runUntil(() -> hidden.findViewById(R.id.videoContainer).getVisibility() == View.GONE);
            assertEquals(View.GONE, hidden.findViewById(R.id.videoContainer).getVisibility());
            server.stop(0);
        }
    }

    @Test
    public void tappingThePanelPlaysAndRemovesIt() throws Exception {
        // A tap before the server's reply has nothing to play yet
        GameActivity early = Robolectric.buildActivity(GameActivity.class).create().get();
        early.videoPanel.performClick();
        assertNull(early.player);

        open().videoPanel.performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.GONE, activity.videoPanel.getVisibility());
    }

    @Test
    public void fullscreenFollowsTheRotationAndEnds() throws Exception {
        open().fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate("land");
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        // In landscape fullscreen the player view takes the display's full size in pixels.
        assertEquals(display.x, activity.playerView.getLayoutParams().width);
        assertEquals(display.y, activity.playerView.getLayoutParams().height);
        assertEquals(View.GONE, activity.kalyan.getVisibility());

        // Back leaves fullscreen: portrait is requested again, the tiles come back and the player
        // view returns to a height of 600 pixels.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.kalyan.getVisibility());
        assertEquals(600, activity.playerView.getLayoutParams().height);

        rotate("land");
        rotate("port");
        assertEquals(View.VISIBLE, activity.kalyan.getVisibility());

        rotate("land");
        // Called directly, as the player would call it on finishing; the ended video must bring
        // the tiles back even in landscape.
        activity.onPlayerStateChanged(false, Player.STATE_ENDED);
        assertEquals(View.VISIBLE, activity.kalyan.getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h500dp-xxhdpi")
    public void scrollingPausesAndResumesOnlyWhatItPaused() throws Exception {
        open().videoPanel.performClick();
        scrollTo(10000);
        assertFalse(activity.player.getPlayWhenReady());
        scrollTo(0);
        assertTrue(activity.player.getPlayWhenReady());

        // Paused by hand this time, so scrolling back must not resume it.
        activity.player.setPlayWhenReady(false);
        scrollTo(10000);
        scrollTo(0);
        assertFalse(activity.player.getPlayWhenReady());
    }

    @Test
    public void leavingTheScreenStopsPlayback() throws Exception {
        open().videoPanel.performClick();
        // pause() runs onPause, after which the player must no longer be set to play.
        controller.pause();
        assertFalse(activity.player.getPlayWhenReady());
    }

    @Test
    public void adsShowOnTheTapsThatCountAllows() throws Exception {
        open();
        assertTrue(activity.banner_ad.getChildAt(0) instanceof AdView);
        String youtube = new Gson().fromJson(data("settings.php"), JsonObject.class).get("youtube").getAsString();

        // Cleared so that the next tap shows the interstitial: it starts no intent and sets the
        // flag.
        Settings.clicked = false;
        activity.youtube.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Settings.clicked);
        // These taps skip tap(), so num_count runs on from setUp's zero and this is the second tap
        // of the cycle.
        activity.youtube.performClick();
        assertEquals(youtube, shadowOf(activity).getNextStartedActivity().getDataString());
        // The third tap clears the flag; the interstitial is used up until the screen resumes.
        activity.youtube.performClick();
        assertEquals(youtube, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(Settings.clicked);

        // After the resume, the tile tap must both open its dashboard and set the flag again.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        activity.kalyan.performClick();
        assertEquals("kalyan", shadowOf(activity).getNextStartedActivity().getStringExtra("game"));
        assertTrue(Settings.clicked);
    }

    @Test
    public void rateDialogWaitsForBothCriteria() throws Exception {
        long day = TimeUnit.DAYS.toMillis(1);
        // The "RateThisApp" preferences hold an install date nine days back and 30 launches, and
        // with that no dialog may appear.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - 9 * day).putInt("launch_times", 30).commit();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - 11 * day).putInt("launch_times", 18).commit();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Thank you for rating the application.", ShadowToast.getTextOfLatestToast());

        // reset forgets earlier dialogs, so the check after this open sees only new ones; once
        // rated, no dialog may come back.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameTilesOpenTheirDashboards() throws Exception {
        open();
        // Each tile is paired with the extra it must send; the viparea tile sends "vip".
        View[] tiles = {activity.kalyan, activity.mumbai, activity.newmumbai, activity.rajdhani, activity.viparea, activity.resultonline};
        String[] games = {"kalyan", "mumbai", "newmumbai", "rajdhani", "vip", "resultonline"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = tap(tiles[i]);
            assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
            ViewGroup content = dashboard.findViewById(android.R.id.content);
            assertEquals(games[i], ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void videosEntryListsTheServersVideosAndOpensOne() throws Exception {
        open();
        Intent intent = tap(activity.videos);
        // The list is built from the tap's own intent and fetches on its own.
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        Start.runUntil(() -> list.list.getAdapter() != null);
        Video[] videos = new Gson().fromJson(data("videos.php"), Video[].class);
        assertEquals(videos.length, list.list.getCount());
        assertEquals(videos[1].getTitle() + "\n" + videos[1].getAddedon(), list.list.getItemAtPosition(1));
        shadowOf(list.list).performItemClick(1);
        assertEquals(videos[1].getVideolink(), shadowOf(list).getNextStartedActivity().getDataString());

        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves, which sends the click to the toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list.list).performItemClick(1);
        assertEquals("No application found to handle!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkButtonsUseTheFetchedSettings() throws Exception {
        open();
        JsonObject settings = new Gson().fromJson(data("settings.php"), JsonObject.class);
        assertEquals(settings.get("youtube").getAsString(), tap(activity.youtube).getDataString());
        assertEquals(settings.get("youtube2").getAsString(), tap(activity.youtube2).getDataString());
        assertEquals(settings.get("youtube3").getAsString(), tap(activity.youtube3).getDataString());
        assertEquals(settings.get("fb").getAsString(), tap(activity.facebook).getDataString());
        // The WhatsApp link puts a +91 prefix on the stored number and ends with an empty text.
        assertEquals("https://api.whatsapp.com/send?phone=+91" + settings.get("wa").getAsString() + "&text=",
                tap(activity.findViewById(R.id.whatsapp)).getDataString());
        Intent call = tap(activity.findViewById(R.id.callus));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + settings.get("phone").getAsString(), call.getDataString());
        Intent share = tap(activity.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mirator.gyanveer", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The failed start records no intent, so tap() gives null.
        assertNull(tap(activity.youtube));
        assertEquals("No application found to handle!", ShadowToast.getTextOfLatestToast());
    }
}
