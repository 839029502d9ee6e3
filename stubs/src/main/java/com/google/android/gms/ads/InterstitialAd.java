// Plain stand-in for the Google Mobile Ads SDK's InterstitialAd (the ads SDK is an ad service and is not served).
// loadAd always succeeds: the load completes later on the main looper and then reports onAdLoaded.
// show() opens a plain Dialog marked as an ad: a tap on its text (id android.R.id.text1) reports
// onAdClicked, and dismissing or cancelling it reports onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        showAdDialog(context, () -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }, () -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }

    /**
     * Opens the plain dialog that stands for an ad (also used by the Facebook stand-in): a tap on
     * its text (id android.R.id.text1) runs clicked, and dismissing or cancelling it runs closed.
     */
    public static void showAdDialog(Context context, Runnable clicked, Runnable closed) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setId(android.R.id.text1);
        text.setText("Advertisement");
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(view -> clicked.run());
        dialog.setContentView(text);
        dialog.setOnDismissListener(dialogInterface -> closed.run());
        dialog.show();
    }
}
