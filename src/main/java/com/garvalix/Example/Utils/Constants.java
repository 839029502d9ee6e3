/*
 * Static, app-wide settings: ad unit IDs and on/off switches, the billing SKU, server endpoints
 * built from a base URL and the application ID, and counters for ad views and closes. Most fields
 * are mutable statics that any class can reassign at runtime, with no synchronization.
 */
package com.garvalix.Example.Utils;

public class Constants {

    public static String APPNAME;
    public static String APPVERSION;


    public static final String  ARRAYNAME = "QURANAPP";
    public static String BANNERFBADID;
    public static String BANNERADMOBID;

    public static String PUBLISHERID;
    public static String INTERSTITIALSPLASHFBID;
    public static String INTERSTITIALSPLASHADMOBID;
    public static int AD_COUNT;

    public static String INTERSTITIALLISTINGFBID;
    public static String INTERSTITIALLISTINGADMOBID;



    // BILLING
    public static final String ITM_SKU = "bengali_quran_premium";


    // ENABLE DISABLE ADS
    public static boolean admobBanner = true;
    public static boolean admobInterstitial = true;
    public static final String admobInterstitialid ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String admobBannerid = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    public static final String ApplicationID = "9";

    // SERVER: the system property "server.url" points the app at another apps server.
    public static String SERVER_URL = System.getProperty("server.url", "https://apps-server.example/quran-translation-apps/");

    /**
     * These URLs are computed once, when the class initializes, from SERVER_URL's value at that
     * moment, so reassigning SERVER_URL later leaves them unchanged; with the default base,
     * APP_VERSION_URL ends in "api.php?app_id=9", and ADS_URL builds the identical string.
     */
    public static final String APP_VERSION_URL = SERVER_URL + "api.php?app_id=" + ApplicationID;
    public static final String ADS_URL = SERVER_URL + "api.php?app_id=" + ApplicationID;
    /**
     * Ends with an empty "version=" parameter, so callers must append the version value.
     */
    public static final String QUERY_UPDATES_URL = SERVER_URL + "api.php?query&app_id=" + ApplicationID + "&version=";
    public static final String POST_USERDEVICE = SERVER_URL + "post_user_device.php?";
    public static final String POST_USERSTATUS = SERVER_URL + "post_user_activity.php?";
    public static final String UPDATE_USERSTATUS = SERVER_URL + "update_user_status.php?";

    /**
     * Holds the text "off" or "on" rather than a boolean, and starts as "off".
     */
    public static String INTERSTITIALAD = "off";

    public static String BANNERAD = "off";

    public static int INTERSTITIALADCLCIK = 0;

    public static int TOTALADVIEWS = 4;

    public static int ADVIEWS = 0;

    public static int APPLICATIONVERSIONCODE = 0;

    public static int TOTALADCLOSE = 3;
    public static int ADCLOSED = 0;

    public static boolean SHOWDIALOG = false;

    /**
     * DailyNotification uses this as the SharedPreferences file name for the reminder settings.
     */
    public static final String SAVINGKEY = "QuranInBangla";

}
