/*
 * Checks under Robolectric that LoadAdmobAd starts an interstitial load which finishes only after
 * the main looper's queued tasks run.
 */
package tvg.com.technoandy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {
    @Test
    public void loadAdmobAdLoadsAnInterstitial() throws Exception {
        Advertisement advertisement = new Advertisement(RuntimeEnvironment.getApplication());
        advertisement.LoadAdmobAd("unit");
        // Reaches the ad that LoadAdmobAd set up through its private field interstitialAdmob.
        Field field = Advertisement.class.getDeclaredField("interstitialAdmob");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(advertisement);
        // Not loaded yet; idle() runs the queued load, after which isLoaded must hold.
        assertFalse(ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }
}
