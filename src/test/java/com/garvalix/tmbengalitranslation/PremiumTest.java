/*
 * Checks the premium purchase from the drawer's upgrade link using BillingClient's test hooks.
 * Without a purchase, the click stores nothing and the upgrade layout stays visible. Once a
 * purchase is recorded, "advertise" becomes "no" and a newly opened screen hides the layout. A
 * Splash launch afterwards still reaches onboarding and posts the device, but keeps interstitials
 * "off" and shows no dialog. reset clears the billing and Firebase test state and restores isnext.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.garvalix.Example.Utils.Constants;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Rule
    public AppsServerRule apps = new AppsServerRule();

    @After
    public void reset() {
        BillingClient.resetForTest();
        FirebaseApp.clearInstancesForTest();
        SurahAyatActivity.isnext = true;
    }

    /**
     * Opens surah 2 with an explicit component intent, then idles so the screen's posted work has
     * run.
     */
    static SurahAyatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurahAyatActivity.class).putExtra("surah", "2");
        SurahAyatActivity activity = Robolectric.buildActivity(SurahAyatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void upgradeLinkBuysPremiumAndTurnsAdsOff() throws Exception {
        SurahAyatActivity activity = open();
        SharedPreferences prefs = activity.getSharedPreferences("QuranInBangla", 0);
        View upgrade = activity.findViewById(R.id.txt_drawer_upgrade);
        upgrade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs.getString("advertise", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_drawer_upgrade).getVisibility());

        // The second click finds a recorded purchase for this product id, which leads to
        // "advertise" being stored as "no".
        BillingClient.recordPurchaseForTest("bengali_quran_premium");
        upgrade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", prefs.getString("advertise", null));
        assertEquals(View.GONE, open().findViewById(R.id.lyt_drawer_upgrade).getVisibility());

        // Set to "off" before launching; in SplashTest a normal launch turns it into "admob", so
        // the later check shows the premium state keeps it off.
        Constants.INTERSTITIALAD = "off";
        // Registers Firebase's init provider under the app's authority, so that Firebase is
        // initialised before Splash is created.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.garvalix.tmbengalitranslation.firebaseinitprovider");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Waits for the device post, so the checks below run after Splash's network work has
        // finished.
        AppsServerRule.idleUntil(() -> !apps.posts("post_user_device.php").isEmpty());
        assertEquals("off", Constants.INTERSTITIALAD);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
