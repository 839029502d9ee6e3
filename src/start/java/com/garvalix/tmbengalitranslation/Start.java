/*
 * Walks the app from its launch screen to MainActivity. Each pass of the loop idles the main
 * looper, cancels a newly shown dialog, or builds the activity that the current one started. The
 * loop stops on reaching MainActivity or after 60 seconds. It then prints what the local server
 * received for three scripts.
 */
package com.garvalix.tmbengalitranslation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garvalix.appsserver.AppsServer;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

/**
 * The start: the host's part and no more. It runs the apps-server replacement on the free port that
 * the build reserves and sets in server.url, starts the manifest's FirebaseInitProvider, launches
 * Splash under Robolectric and lets the main looper run, closes an ad as a user would, follows each
 * activity started to the next screen, and saves each screen as a PNG under target/screens.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private int screens;

    @Test
    public void start() throws Exception {
        // server.url must be set as a system property. Only its port is used.
        AppsServer server = AppsServer.start(URI.create(System.getProperty("server.url")).getPort());
        // Firebase is initialised through its provider before Splash starts, so Firebase calls in
        // the app find an initialised app.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.garvalix.tmbengalitranslation.firebaseinitprovider");

        Activity current = Robolectric.buildActivity(Splash.class).setup().get();
        save(current.getWindow().getDecorView(), "Splash");
        // A wall-clock limit, since replies arrive from other threads.
        long end = System.currentTimeMillis() + 60000;
        while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog is still returned after it closes, so isShowing tells a newly
            // shown ad from one already cancelled.
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) {
                save(ad.getWindow().getDecorView(), "Ad");
                ad.cancel();
                // Goes back to idling, since closing the ad may start the next activity.
                continue;
            }
            // Taking the intent removes it from the queue, so each start is followed once.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                // Nothing has started yet, so this waits briefly for background work before idling
                // again.
                Thread.sleep(50);
                continue;
            }
            // Builds the started class with its own intent so its extras reach it. asSubclass
            // throws if the component is not an Activity.
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            save(current.getWindow().getDecorView(), current.getClass().getSimpleName());
            // On the onboarding screen this button starts MainActivity, which the next pass picks
            // up and which ends the loop.
            View getStarted = current.findViewById(R.id.get_started);
            if (getStarted != null) {
                getStarted.performClick();
            }
        }
        // Runs whether or not MainActivity was reached.
        for (String script : new String[]{"post_user_device.php", "post_user_activity.php", "update_user_status.php"}) {
            System.out.println("apps server, " + script + ": " + server.posts(script));
        }
        server.stop();
    }

    private void save(View root, String name) throws Exception {
        // Views that were never laid out report 0, so 720x1280 pixels is used instead. That is
        // 360x640 dp at the 2x density of xhdpi in the class config.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter numbers files in capture order, for example 1-Splash.png and then 2-Ad.png.
        File file = new File("target/screens/" + (++screens) + "-" + name + ".png");
        // Creates target/screens, relative to the working directory, on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
