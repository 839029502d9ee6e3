/*
 * Holds a Context and uses it to build a Google Mobile Ads interstitial for a given unit id and
 * start loading it.
 */
package tvg.com.technoandy;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Advertisement {
    private Context context;
    private InterstitialAd interstitialAdmob;
    Logger logger;


    public Advertisement(Context context) {
        this.context = context;

    }

    /**
     * Each call replaces the held interstitial with a new one; the ad is only loaded here, never
     * shown.
     */
    public void LoadAdmobAd(String unit_id) {
        interstitialAdmob = new InterstitialAd(context);
        interstitialAdmob.setAdUnitId(unit_id);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAdmob.loadAd(adRequest);
    }

}
