/*
 * Test-side host: launch() starts the manifest's launcher activity as a launcher would, and
 * runUntil() steps the main looper while background threads deliver network replies.
 * GameActivityTest uses both. Drawing the window into a bitmap needs the NATIVE graphics mode set
 * on the class.
 */
package com.mirator.gyanveer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The app's host here: starts the launcher's activity as Android does, against the stand-in
 * server, then saves a screenshot to target/screen.png and prints the texts shown.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Resolves the manifest's MAIN/LAUNCHER activity and starts it with that intent. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Android creates the providers of the merged manifest at start; Robolectric doesn't.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // Gives null when the manifest has no launcher activity, and the next line then throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume to visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Runs the main looper and its clock until done, or for five seconds at most. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 steps of 20 ms, so five seconds; each step moves the looper's clock and also
        // sleeps, giving the network threads real time to reply.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One last idle runs whatever the final reply posted; the caller is never told whether
        // done became true.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        // Uses port 80, like the tests, so this must not run while another test's server holds it.
        HttpServer server = StandInServer.start(80, Paths.get("stubs/server/www").toAbsolutePath());
        try {
            Activity activity = launch().get();
            ImageView thumb = activity.findViewById(R.id.videoThumb);
            runUntil(() -> thumb.getDrawable() != null);
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Needs the target folder to exist, as it does in a Maven build.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            printTexts(screen);
        } finally {
            // Stopped even when launching or drawing fails, freeing the port.
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        // isShown is false if the view or any ancestor is hidden, so only visible text is printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // Depth first in child order; the loop's own condition skips views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
