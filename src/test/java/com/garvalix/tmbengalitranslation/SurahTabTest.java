/*
 * Tests the surah tab of MainActivity with interstitial settings forced to "admob", an ad every 3
 * taps and 4 total views. It covers search filtering, and taps that open SurahAyatActivity with
 * the row's surah number. Every third tap shows an ad dialog instead, and four clicks on it post
 * activity and block ads. Closing the ad opens the surah, ads are skipped offline, and other ad
 * values open the row's juz. setUp sets the counters before building the activity, and tearDown
 * turns ads off so other tests are not affected.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tvg.com.technoandy.Logger;

@RunWith(RobolectricTestRunner.class)
public class SurahTabTest {
    @Rule public AppsServerRule apps = new AppsServerRule();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // Ad settings are written before start(), so MainActivity is built with them in place.
        Constants.INTERSTITIALAD = "admob";
        Constants.INTERSTITIALADCLCIK = 3;
        Constants.TOTALADVIEWS = 4;
        Constants.AD_COUNT = Constants.ADVIEWS = Constants.ADCLOSED = 0;
        start();
    }

    @After
    public void tearDown() {
        Constants.INTERSTITIALAD = "off";
        Constants.INTERSTITIALADCLCIK = 0;
        Constants.AD_COUNT = Constants.ADVIEWS = Constants.ADCLOSED = 0;
        Constants.SHOWDIALOG = false;
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView list() {
        return activity.findViewById(R.id.surah_recycler);
    }

    void search(String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        idle();
    }

    /**
     * Taps a row and removes the next started intent. Passing null asserts that nothing opened (an
     * ad showed in its place); otherwise it checks the target class and returns the "surah" extra.
     */
    String tap(int position, Class<?> opens) {
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (opens == null) {
            assertNull(intent);
            return null;
        }
        assertNotNull(intent);
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("surah");
    }

    @Test
    public void searchNarrowsTheListAndTapsOpenTheRowsSurahOfflineWithoutAds() {
        assertEquals(114, list().getAdapter().getItemCount());
        // "baqarah" leaves one row, and its tap passes "2", so the extra is the row's surah number
        // and not its position.
        search("baqarah");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("2", tap(0, SurahAyatActivity.class));
        search("");
        assertEquals(114, list().getAdapter().getItemCount());
        // Offline, all three taps open surah 1, and the latest dialog is the same instance as
        // before, so no ad dialog was created.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            assertEquals("1", tap(0, SurahAyatActivity.class));
        }
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyThirdTapShowsAnAdWhoseClicksBlockTheAds() throws Exception {
        assertEquals("1", tap(0, SurahAyatActivity.class));
        assertEquals("2", tap(1, SurahAyatActivity.class));
        // The third tap opens nothing and shows the ad dialog.
        tap(2, null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Logger logger = new Logger(activity, "", Constants.ARRAYNAME);
        // The status reads ACTIVE before each of the four clicks and BLOCKED after the fourth.
        for (int click = 1; click <= 4; click++) {
            assertEquals("ACTIVE", logger.RETURNADSTATUS());
            ad.findViewById(android.R.id.text1).performClick();
        }
        assertEquals("BLOCKED", logger.RETURNADSTATUS());
        AppsServerRule.idleUntil(() -> apps.posts("post_user_activity.php").size() == 4
                && apps.posts("update_user_status.php").size() == 1);
        for (int i = 0; i < 4; i++) {
            assertEquals("SURAH_INTERSTITAL_ADMOB", apps.posts("post_user_activity.php").get(i).get("activity"));
        }
        assertEquals(1, apps.posts("update_user_status.php").size());
        assertEquals("BLOCKED", apps.posts("update_user_status.php").get(0).get("status"));

        // Putting ADCLOSED one below TOTALADCLOSE makes this close reach the total. The cancel
        // then opens row 2's surah "3", sets SHOWDIALOG, and wraps ADCLOSED back to 0.
        Constants.ADCLOSED = Constants.TOTALADCLOSE - 1;
        ad.cancel();
        idle();
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("surah"));
        assertTrue(Constants.SHOWDIALOG);
        assertEquals(0, Constants.ADCLOSED);

        // After a pause and resume, three taps all open surah 1 and no new dialog appears, because
        // ads are now blocked.
        controller.pause().resume();
        idle();
        for (int i = 0; i < 3; i++) {
            assertEquals("1", tap(0, SurahAyatActivity.class));
        }
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherAdValueOpensTheRowsJuzOnTheThirdTap() {
        // With "startapp", the first two taps open surah 18 and the third opens JuzAyatActivity
        // with "15", the juz of that row.
        Constants.INTERSTITIALAD = "startapp";
        search("kahf");
        assertEquals("18", tap(0, SurahAyatActivity.class));
        assertEquals("18", tap(0, SurahAyatActivity.class));
        assertEquals("15", tap(0, JuzAyatActivity.class));
    }

    @Test
    public void theAdTapAfterAnOfflineResumeOpensTheSurah() {
        // The activity is rebuilt while offline, then the network is restored before tapping; the
        // third tap still opens surah 1.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        shadowOf(cm).setActiveNetworkInfo(online);
        for (int i = 0; i < 3; i++) {
            assertEquals("1", tap(0, SurahAyatActivity.class));
        }
    }
}
