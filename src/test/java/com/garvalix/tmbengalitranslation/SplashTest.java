/*
 * Drives Splash against the HTTP server from AppsServerRule. The tests cover loading ad settings
 * into Constants, posting the device, showing and closing the interstitial dialog, and choosing
 * onboarding on the first session and MainActivity after that. They also check that four ad clicks
 * are logged and block ads, and that an offline launch or a failed or empty settings fetch still
 * moves on. setUp registers Firebase and zeroes the ad counters, and tearDown clears Firebase and
 * turns interstitials off, so other test classes start clean.
 */
package com.garvalix.tmbengalitranslation;

import static com.garvalix.tmbengalitranslation.AppsServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garvalix.Example.Utils.Constants;
import com.garvalix.appsserver.AppsServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import tvg.com.technoandy.Logger;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public AppsServerRule apps = new AppsServerRule();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.garvalix.tmbengalitranslation.firebaseinitprovider");
        Constants.ADVIEWS = 0;
        Constants.ADCLOSED = 0;
        Constants.SHOWDIALOG = false;
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        Constants.INTERSTITIALAD = "off";
    }

    /** Launches Splash, closes its ad if one shows, and returns the activity it opens. */
    private Intent launch(boolean withAd) throws Exception {
        // Resets ShadowDialog before returning, so that the next launch's wait for a showing
        // dialog cannot be satisfied by this launch's dialog.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        if (withAd) {
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().cancel();
        }
        idleUntil(() -> splash.isFinishing());
        ShadowDialog.reset();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchFetchesSettingsPostsDeviceAndOpensOnboardingThenMain() throws Exception {
        // First session: settings from the server are copied into Constants and onboarding opens;
        // cancelling the ad counts as one close, leaving ADCLOSED at 1.
        Intent first = launch(true);
        assertEquals(OnBoardingActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("admob", Constants.INTERSTITIALAD);
        assertEquals(3, Constants.INTERSTITIALADCLCIK);
        assertEquals(4, Constants.TOTALADVIEWS);
        assertEquals("ca-app-pub-0000000000000000/0000000002", Constants.INTERSTITIALLISTINGADMOBID);
        idleUntil(() -> !apps.posts("post_user_device.php").isEmpty());
        assertEquals("9", apps.posts("post_user_device.php").get(0).get("app_id"));
        assertEquals(1, Constants.ADCLOSED);

        // Second launch in the same test: SESSION_NO is now 2, and MainActivity opens in place of
        // onboarding.
        Intent second = launch(true);
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("QuranInBangla", Context.MODE_PRIVATE).getInt("SESSION_NO", 0));
    }

    @Test
    public void offlineLaunchGoesStraightOn() throws Exception {
        // A null active network is the offline case: Splash moves on at once, with no ad dialog
        // and no device post.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(apps.posts("post_user_device.php").isEmpty());
    }

    @Test
    public void adClicksArePostedAndBlockedStatusSkipsTheAd() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        // Four clicks on the ad's text view produce four activity posts and one status update to
        // BLOCKED, which Logger then reports.
        for (int i = 0; i < 4; i++) {
            ad.findViewById(android.R.id.text1).performClick();
        }
        idleUntil(() -> apps.posts("post_user_activity.php").size() == 4
                && apps.posts("update_user_status.php").size() == 1);
        assertEquals("SPLASH_INTERSTITAL_ADMOB", apps.posts("post_user_activity.php").get(0).get("activity"));
        assertEquals("BLOCKED", apps.posts("update_user_status.php").get(0).get("status"));
        assertEquals("BLOCKED", new Logger(splash, "Quran Bangla", "QURANAPP").RETURNADSTATUS());
        ad.cancel();
        // Closes the ad and clears dialog state before relaunching, so that the null-dialog check
        // below reflects only the new launch.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();

        // Being this test's second launch, it opens MainActivity, and the BLOCKED status means no
        // ad is waited for or shown.
        Intent next = launch(false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsWithoutAnEntryOrAFailedFetchStillMoveOn() throws Exception {
        // Takes over the rule's port with a plain server whose settings array is empty and whose
        // status code the handler reads from a one-element array, so the test can change it
        // between launches.
        int port = URI.create(System.getProperty("server.url")).getPort();
        apps.server.stop();
        int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"QURANAPP\":[]}".getBytes();
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // An empty entry still leads to onboarding; with status 500 the second launch still
            // moves on, to MainActivity.
            assertEquals(OnBoardingActivity.class.getName(), launch(false).getComponent().getClassName());
            status[0] = 500;
            assertEquals(MainActivity.class.getName(), launch(false).getComponent().getClassName());
        } finally {
            // Restarts the app server on the same port and hands it back to the rule, so the rule
            // again holds a running server.
            server.stop(0);
            apps.server = AppsServer.start(port);
        }
    }
}
