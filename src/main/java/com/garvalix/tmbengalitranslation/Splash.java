/*
 * Launch screen that counts sessions, checks the in-app purchase state, reports device details
 * and, when ads are on, fetches ad settings from a server and shows one interstitial before moving
 * on. onCreate reads the stored advertise flag, which defaults to "yes", and on the first launch
 * with a network it connects PurchaseHelper, whose callbacks set that flag to "no" when the
 * premium SKU is owned. onResume then starts getClientID and runs either Advertise or
 * setAdaptertoMainScreen. Advertise copies the server's settings into static fields of Constants
 * and picks the AdMob or Facebook path. A closed ad, a failed load, a failed request and a JSON
 * error each end in setAdaptertoMainScreen, which opens onboarding on the very first run, opens
 * MainActivity otherwise, and finishes the splash.
 */
package com.garvalix.tmbengalitranslation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garvalix.Example.Utils.Constants;
import com.garvalix.Example.Utils.JsonUtils;
import com.garvalix.Example.Utils.PurchaseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.Logger;
import tvg.com.technoandy.PreferenceHelper;

public class Splash extends AppCompatActivity
{
    /**
     * True between onResume and onPause; the AdMob load callback reads it so that an ad is not
     * shown while the splash is in the background.
     */
    boolean apprunning = true;
    /**
     * Firebase instance token read in onCreate and sent with the device details once getClientID
     * finishes.
     */
    String TOKEN;
    boolean purchased;
    private final static int SPLASH_DURATION = 0;
    String onesignalid;
    String USERID;
    String STATUS;
    /**
     * Holds the count stored before this launch; onCreate writes it back plus one, so the first
     * launch reads 0 and stores 1.
     */
    int SessionNumber = 0;
    /**
     * Either "yes" or "no"; onResume uses it to decide whether Advertise runs, and the purchase
     * callbacks write "no" once the premium SKU is found.
     */
    String advertise;
    private SharedPreferences preferences;
    /**
     * Filled on the background thread of getClientID; it stays null if the advertising ID cannot
     * be read.
     */
    String clientid;
    String version;
    IInAppBillingService mservice;

    /**
     * Product id compared with each purchase that PurchaseHelper reports; a match turns ads off.
     */
    static final String ITEM_SKU = "bengali_quran_premium";

    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    public static final int MY_PERMISSIONS_REQUEST_INTERNET = 3;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_NETWORK_STATE = 4;

    /**
     * onResume creates a fresh AdMob interstitial, onPause drops it, and Advertise replaces it
     * again just before loading.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created only when the server names facebook as the interstitial network.
     */
    private com.facebook.ads.InterstitialAd interstitialAdfb;
    PreferenceHelper preferenceHelper;
    PurchaseHelper purchaseHelper;
    Logger logger;
    Dialog myDialog;

    private boolean mIsBackButtonPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // isSKUChecked returns true only on its first call, so the purchase lookup happens on the
        // first launch that finds a network; later launches rely on the stored advertise flag.
        if(JsonUtils.isNetworkAvailable(Splash.this) && isSKUChecked())
        {
            purchaseHelper = new PurchaseHelper(this,getPurchaseHelperListener());
        }

        logger = new Logger(Splash.this,getString(R.string.app_name),"QURANAPP");

        myDialog = new Dialog(Splash.this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferenceHelper =     new PreferenceHelper(this,"QuranInBangla");
        SessionNumber = preferenceHelper.GetInt("SESSION_NO",0);

        preferenceHelper.SaveInt("SESSION_NO",SessionNumber + 1);

        // The purchase callbacks write the advertise flag into this same named file, so a recorded
        // purchase is seen here on later launches.
        preferences = getSharedPreferences("QuranInBangla",Context.MODE_PRIVATE);

        TOKEN = FirebaseInstanceId.getInstance().getToken();

        // A missing key reads as null, which is the case until a purchase has been recorded, and
        // ads then default to on.
        if(preferences.getString("advertise",null) != null)
        {
            advertise = preferences.getString("advertise",null);
            Log.d("advertise",""+advertise);
        }
        else
        {
            advertise = "yes";
        }
    }
    /**
     * Builds the callbacks handed to PurchaseHelper: once the billing service connects they ask
     * for owned in-app items, and both the history reply and the update reply scan the list for
     * ITEM_SKU.
     */
    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener()
    {
        return new PurchaseHelper.PurchaseHelperListener()
        {
            @Override
            public void onServiceConnected(int resultCode)
            {
                purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList)
            {

            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchaseHistoryList)
            {
                // A null list leaves the advertise flag as it is.
                if(purchaseHistoryList != null)
                {
                    for (Purchase purchases : purchaseHistoryList)
                    {
                        if (purchases.getSku().equals(ITEM_SKU))
                        {
                            // Sets the field for this run and stores "no", so onCreate on later
                            // launches finds ads switched off.
                            advertise = "no";
                            SharedPreferences preferences = getSharedPreferences("QuranInBangla", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("advertise", "" + advertise);
                            editor.apply();
                            editor.commit();
                        }
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
            {
                if(purchases != null)
                {
                    for (Purchase purchase : purchases)
                    {
                        // Same handling as the history reply, applied to purchases delivered
                        // through the update callback.
                        if (purchase.getSku().equals(ITEM_SKU))
                        {
                            advertise = "no";
                            SharedPreferences preferences = getSharedPreferences("QuranInBangla", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("advertise", "" + advertise);
                            editor.apply();
                            editor.commit();
                        }
                    }
                }
            }
        };
    }
    /**
     * Runs off the main thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and must
     * not be called on it; its results go into the clientid and version fields for onPostExecute.
     */
    private class getClientID extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // Stays null when any of the three exceptions below is caught, and clientid then keeps
            // its earlier value.
            String ADVERTISEID = null;

            try
            {
                ADVERTISEID = AdvertisingIdClient.getAdvertisingIdInfo(Splash.this).getId();
                clientid = ADVERTISEID;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (GooglePlayServicesNotAvailableException e)
            {
                e.printStackTrace();
            }
            catch (GooglePlayServicesRepairableException e)
            {
                e.printStackTrace();
            }

            try
            {
                // Version name of this app's own package, sent with the device details.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            return ADVERTISEID;
        }

        @Override
        protected void onPostExecute(String advertiseId)
        {
            super.onPostExecute(advertiseId);
            // Runs on the main thread after doInBackground, so the fields it wrote are already
            // filled in (or still null after a failure) when the logger posts them.
            logger.LOGUSERDEVICEINFO(Constants.POST_USERDEVICE,TOKEN,Constants.ApplicationID,version,clientid);
        }
    }
    /**
     * Fetches the ad settings as JSON from Constants.ADS_URL; the HTTP call is asynchronous, so
     * this returns at once and the splash waits for one of the callbacks below before it moves on.
     */
    public void Advertise()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.ADS_URL, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // Decodes the body with the platform's default charset.
                String response = new String(responseBody);

                try
                {
                    JSONObject result = new JSONObject(response);
                    // The settings sit under the "QURANAPP" key as an array of objects.
                    JSONArray apps = result.getJSONArray("QURANAPP");

                    // Only the first entry is read. An empty array throws JSONException, which the
                    // catch below prints before moving on without an ad.
                    JSONObject app = apps.getJSONObject(0);

                    // These are static fields of Constants, so code elsewhere in the app can read
                    // the values this response set.
                    Constants.APPNAME = app.getString("app_name");
                    Constants.APPVERSION = app.getString("query_version");
                    Constants.PUBLISHERID = app.getString("publisher_id");

                    Constants.INTERSTITIALAD = app.getString("interstitial_ad");
                    Constants.INTERSTITIALSPLASHADMOBID = app.getString("interstitial_splash_admob_id");
                    Constants.INTERSTITIALLISTINGADMOBID = app.getString("interstitial_listing_admob_id");
                    Constants.INTERSTITIALSPLASHFBID = app.getString("interstitial_splash_fb_id");
                    Constants.INTERSTITIALLISTINGFBID = app.getString("interstitial_listing_fb_id");
                    // getInt and getString throw JSONException when a key is missing, and the
                    // splash then moves on without an ad.
                    Constants.INTERSTITIALADCLCIK = app.getInt("interstitial_ad_click");


                    Constants.BANNERAD = app.getString("banner_ad");
                    Constants.BANNERADMOBID = app.getString("banner_admob_id");
                    Constants.BANNERFBADID = app.getString("banner_fb_ad_id");
                    // ads_block_count becomes the click limit that triggers the BLOCKED report in
                    // the click callbacks below.
                    Constants.TOTALADVIEWS = app.getInt("ads_block_count");

                    Constants.APPLICATIONVERSIONCODE = app.getInt("app_version");

                    // The ad status comes from the logger, not from this response; ACTIVE goes on
                    // to show an interstitial, and BLOCKED skips straight to the next screen.
                    STATUS = logger.RETURNADSTATUS();


                    if(STATUS.equals("ACTIVE"))
                    {
                                // An AdMob ad is built and loaded here whichever network is named,
                                // because the branch below only decides which listener, if any, is
                                // attached.
                                interstitialAd = new InterstitialAd(Splash.this);
                                // Only a NullPointerException from setAdUnitId is caught here;
                                // loading goes ahead even when one is.
                                try
                                {
                                    interstitialAd.setAdUnitId(Constants.INTERSTITIALSPLASHADMOBID);

                                }
                                catch (NullPointerException e)
                                {
                                    e.printStackTrace();
                                }
                                AdRequest adRequest = new AdRequest.Builder().build();

                                interstitialAd.loadAd(adRequest);

                                if (Constants.INTERSTITIALAD.equals("admob"))
                                {
                                    interstitialAd.setAdListener(new AdListener()
                                    {
                                        @Override
                                        public void onAdLoaded()
                                        {
                                            // interstitialAd is cleared in onPause, so check apprunning first
                                            if (apprunning && interstitialAd.isLoaded())
                                            {
                                                interstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onAdClosed()
                                        {
                                            // Moving on comes first; the counter below tracks
                                            // closed ads through static fields shared with the
                                            // rest of the app.
                                            setAdaptertoMainScreen();

                                            Constants.ADCLOSED++;

                                            // With a limit of 3, the third close sets SHOWDIALOG
                                            // and puts the counter back to 0, so the count starts
                                            // over.
                                            if (Constants.ADCLOSED >= Constants.TOTALADCLOSE)
                                            {
                                                Constants.SHOWDIALOG = true;
                                                Constants.ADCLOSED = 0;
                                            }

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i)
                                        {
                                            setAdaptertoMainScreen();
                                        }

                                        @Override
                                        public void onAdClicked()
                                        {

                                            super.onAdClicked();

                                            logger.LOGACTIVITY(Constants.POST_USERSTATUS, "SPLASH_INTERSTITAL_ADMOB");
                                            Constants.ADVIEWS++;

                                            // Each click is logged and counted. Once ADVIEWS
                                            // reaches TOTALADVIEWS, for example 5 of 5, the status
                                            // is reported as BLOCKED, and every later click
                                            // reports it again because this counter is never
                                            // reset.
                                            if (Constants.ADVIEWS >= Constants.TOTALADVIEWS)
                                            {
                                                logger.LOGSTATUS(Constants.UPDATE_USERSTATUS, "BLOCKED");
                                            }
                                        }
                                    });
                                }
                                else if (Constants.INTERSTITIALAD.equals("facebook"))
                                {
                                    // Uses the Facebook placement id from the response; the ad is
                                    // shown from onAdLoaded as soon as it arrives.
                                    interstitialAdfb = new com.facebook.ads.InterstitialAd(Splash.this,Constants.INTERSTITIALSPLASHFBID);
                                    interstitialAdfb.loadAd();

                                    interstitialAdfb.setAdListener(new InterstitialAdListener()
                                    {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad)
                                        {
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad)
                                        {
                                            setAdaptertoMainScreen();

                                            // Same close counting as the AdMob path, so closes
                                            // from both networks add to one total.
                                            Constants.ADCLOSED++;

                                            if (Constants.ADCLOSED >= Constants.TOTALADCLOSE)
                                            {
                                                Constants.SHOWDIALOG = true;
                                                Constants.ADCLOSED = 0;
                                            }
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError)
                                        {
                                            // A load or display error moves on, so the splash does
                                            // not wait for an ad that will not come.
                                            setAdaptertoMainScreen();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad)
                                        {
                                            interstitialAdfb.show();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad)
                                        {
                                            logger.LOGACTIVITY(Constants.POST_USERSTATUS, "SPLASH_INTERSTITAL_FACEBOOK");
                                            Constants.ADVIEWS++;

                                            // Shares ADVIEWS with the AdMob path, so clicks on
                                            // either network count toward the same limit.
                                            if (Constants.ADVIEWS >= Constants.TOTALADVIEWS)
                                            {
                                                logger.LOGSTATUS(Constants.UPDATE_USERSTATUS, "BLOCKED");
                                            }
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad)
                                        {
                                        }
                                    });
                                }
                                else if(Constants.INTERSTITIALAD.equals("off"))
                                {
                                    // "off" skips the interstitial and goes straight to the next
                                    // screen.
                                    setAdaptertoMainScreen();
                                }
                    }
                    else if (STATUS.equals("BLOCKED"))
                    {
                        // A blocked user gets no interstitial and moves on at once.
                        setAdaptertoMainScreen();
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    setAdaptertoMainScreen();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Without the settings there is no ad to wait for, so the splash moves on.
                setAdaptertoMainScreen();
            }
        });
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Marks the splash as hidden and drops the AdMob ad so that onAdLoaded does not show it in
        // the background; onResume rebuilds both.
        apprunning = false;
        interstitialAd = null;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        apprunning = true;

        // A fresh ad object replaces the one cleared in onPause before any callback can use it.
        interstitialAd = new InterstitialAd(this);
        if (JsonUtils.isNetworkAvailable(Splash.this))
        {
            // Device details are reported on every resume that finds a network, whether or not ads
            // run.
            new getClientID().execute();
            // advertise always holds a value here because onCreate sets it on both of its
            // branches, either the stored value or "yes".
            if(advertise.equals("yes"))
            {
                Advertise();
            }
            else
            {
                setAdaptertoMainScreen();
            }
        }
        else
        {
            // Without a network, neither the ad request nor the device report is attempted.
            setAdaptertoMainScreen();
        }
    }
    /**
     * Chooses the next screen and finishes the splash so that Back does not return to it.
     */
    public void setAdaptertoMainScreen()
    {
        if(isFirstTime())
        {

            startActivity(new Intent(getBaseContext(),OnBoardingActivity.class));
            finish();
        }
        else
        {
            startActivity(new Intent(getBaseContext(),MainActivity.class));
            finish();
        }
    }
    private boolean isFirstTime()
    {
        // getPreferences opens this activity's own preferences file, which is separate from
        // "QuranInBangla".
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        // The flag is written on the first read, so this returns true once per install, until app
        // data is cleared, and onboarding is shown only then.
        if (!ranBefore)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.apply();
            editor.commit();
        }
        return !ranBefore;
    }
    private boolean isSKUChecked()
    {
        // Same one-shot pattern on the key "bengali_quran_premium" in the activity's own file:
        // true on the first call and false after that, so it records that the check ran, not
        // whether the item was bought.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("bengali_quran_premium", false);
        if (!ranBefore)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("bengali_quran_premium", true);
            editor.apply();
            editor.commit();
        }
        return !ranBefore;
    }
}
