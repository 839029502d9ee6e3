/*
 * Lists surahs from DataManager in a searchable RecyclerView and opens SurahAyatActivity for a
 * tapped surah, sometimes after an interstitial ad. onCreateView builds the adapter and wires up
 * the search box and this fragment as the click listener. When online, onResume builds a fresh ad
 * object of the kind named in Constants.INTERSTITIALAD. onClick counts taps in Constants.AD_COUNT
 * and, on a threshold tap, may show a loaded ad after saving the row in currentposition. The ad's
 * close callback then reads currentposition to open the surah, so the open is split across two
 * calls.
 */
package com.garvalix.tmbengalitranslation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvalix.Example.Adapter.SurahAdapter;
import com.garvalix.Example.Database.DataManager;
import com.garvalix.Example.Item.SurahItem;
import com.garvalix.Example.Utils.Constants;
import com.garvalix.Example.Utils.ItemClickListener;
import com.garvalix.Example.Utils.JsonUtils;

import java.util.ArrayList;

import tvg.com.technoandy.Logger;

public class SurahTab extends Fragment implements ItemClickListener {


    private RecyclerView recyclerView;
    SurahAdapter adapter;
    EditText search;
    ArrayList<SurahItem> data;
    DataManager dm;
    private SharedPreferences preferences;
    /**
     * Set to "yes" unless the stored "advertise" preference holds another value; any value other
     * than "yes" skips the ad logic in onClick.
     */
    String advertise;
    /**
     * Rebuilt by loadad on each online onResume; it stays null if the fragment has not yet resumed
     * while online, which onClick checks before showing.
     */
    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd interstitialAdfb;
    /**
     * Row index saved by onClick just before an ad is shown; the ad close callbacks open the surah
     * at this index in data.
     */
    public int currentposition;
    Logger logger;
    /**
     * Holds the last value from logger.RETURNADSTATUS(); onClick compares it with "ACTIVE" and
     * "BLOCKED".
     */
    String STATUS;
    boolean adclicked=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.surah_tab, container, false);
        logger = new Logger(getActivity(), getString(R.string.app_name), "QURANAPP");
        search = view.findViewById(R.id.search);
        data = new ArrayList<>();
        dm = new DataManager(getContext());
        recyclerView = view.findViewById(R.id.surah_recycler);
        recyclerView.setHasFixedSize(false);
        preferences = getActivity().getSharedPreferences("QuranInBangla", Context.MODE_PRIVATE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // With splitting off, touches are not split across child rows, so one multi-touch cannot
        // tap two rows at once.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Reads the key twice; when it is absent, advertising defaults to on.
        if (preferences.getString("advertise", null) != null) {
            advertise = preferences.getString("advertise", null);
            Log.d("advertise", "" + advertise);
        } else {
            advertise = "yes";
        }
        // Must run before the TextWatcher and setClickListener below, since both use the adapter
        // that fetchData creates; calling them first would throw a NullPointerException on the
        // null field.
        fetchData();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, passes the whole current text to the
                // adapter's filter.
                adapter.filter(s.toString());
            }
        });

        // The cursor is shown only while the search box has focus.
        search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                search.setCursorVisible(true);
            } else {
                search.setCursorVisible(false);
            }
        });
        // Sends row taps to onClick below; it comes after fetchData because the adapter does not
        // exist before then.
        adapter.setClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each online resume replaces any earlier ad object with a new one and a new load request.
        // Offline, the old object, possibly null, is kept.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            loadad();
        }
    }


    /**
     * Loads the surahs from DataManager.Surah() and binds a new adapter over that list; data is
     * the list that onClick and the ad callbacks index into.
     */
    private void fetchData() {
        data = dm.Surah();
        adapter = new SurahAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Opens the tapped surah at once unless the app is online, ads are enabled and the tap count
     * reaches the threshold. In that case a loaded ad is shown and the open waits for its close
     * callback.
     */
    @Override
    public void onClick(View view, int position) {
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            if (advertise.equals("yes")) {
                // AD_COUNT is static, so the count outlives this fragment instance. For example,
                // with INTERSTITIALADCLCIK at 3, taps one and two open the surah at once, and the
                // third resets the count to 0 and tries an ad.
                Constants.AD_COUNT++;
                if (Constants.AD_COUNT == Constants.INTERSTITIALADCLCIK) {
                    Constants.AD_COUNT = 0;
                    // The logger is asked for the status only on threshold taps; "BLOCKED" skips
                    // the ad and opens the surah.
                    STATUS = logger.RETURNADSTATUS();
                    if (STATUS.equals("ACTIVE")) {
                        if (Constants.INTERSTITIALAD.equals("admob")) {
                            // With no ad ready, or none made because the network was down at
                            // resume, the surah opens at once so the tap is not lost.
                            // currentposition is set only when the ad shows.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                // The close callback fires only after the user dismisses the ad,
                                // and by then this index is set.
                                currentposition = position;
                            } else {
                                Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                                intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
                                startActivity(intent);
                            }


                        } else if (Constants.INTERSTITIALAD.equals("facebook")) {
                            // Same as the branch above, but for the Facebook interstitial built in
                            // loadad.
                            if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                                interstitialAdfb.show();
                                currentposition = position;
                            } else {
                                Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                                intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
                                startActivity(intent);
                            }

                        } else if (Constants.INTERSTITIALAD.equals("off")) {
                            Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                            intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
                            startActivity(intent);
                        } else {
                            // Any other INTERSTITIALAD value opens JuzAyatActivity with the row's
                            // juz number under the "surah" extra.
                            Intent intent = new Intent(getActivity(), JuzAyatActivity.class);
                            intent.putExtra("surah", String.valueOf(data.get(position).getJuz_no()));
                            startActivity(intent);
                        }
                    } else if (STATUS.equals("BLOCKED"))
                    {
                        Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                        intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
                        startActivity(intent);
                    }
                } else {
                    // Taps that do not hit the threshold open the surah straight away.
                    Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                    intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
            intent.putExtra("surah", String.valueOf(data.get(position).getSurah_no()));
            startActivity(intent);
        }
    }


    /**
     * Builds a new interstitial of the kind named by Constants.INTERSTITIALAD and starts loading
     * it; for any other value nothing is built and the previous fields stay as they were.
     */
    public void loadad()
    {
        if (Constants.INTERSTITIALAD.equals("admob")) {
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(Constants.INTERSTITIALLISTINGADMOBID);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }


                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Each click is logged and counted in the static ADVIEWS. Once the count
                    // reaches TOTALADVIEWS, every later click also sends the "BLOCKED" status,
                    // since ADVIEWS is not reset here.
                    logger.LOGACTIVITY(Constants.POST_USERSTATUS, "SURAH_INTERSTITAL_ADMOB");
                    Constants.ADVIEWS++;
                    if (Constants.ADVIEWS >= Constants.TOTALADVIEWS) {
                        logger.LOGSTATUS(Constants.UPDATE_USERSTATUS, "BLOCKED");
                    }
                }




                @Override
                public void onAdClosed() {
                    // Opens the surah saved in currentposition by onClick, then counts the close.
                    // When ADCLOSED reaches TOTALADCLOSE it sets SHOWDIALOG and restarts the
                    // count; for example, with a limit of 2, every second close sets the flag.
                    Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                    intent.putExtra("surah", String.valueOf(data.get(currentposition).getSurah_no()));
                    startActivity(intent);
                    Constants.ADCLOSED++;
                    if (Constants.ADCLOSED >= Constants.TOTALADCLOSE) {
                        Constants.SHOWDIALOG = true;
                        Constants.ADCLOSED = 0;
                    }

                }
            });
        } else if (Constants.INTERSTITIALAD.equals("facebook"))
        {
            // Built with the placement id held in Constants.INTERSTITIALSPLASHFBID.
            interstitialAdfb = new com.facebook.ads.InterstitialAd(getActivity(), Constants.INTERSTITIALSPLASHFBID);
            interstitialAdfb.loadAd();

            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad)
                {
                    // Interstitial dismissed callback
                    Intent intent = new Intent(getActivity(), SurahAyatActivity.class);
                    // Mirrors the Google ad's onAdClosed: it opens the saved surah and counts the
                    // close toward SHOWDIALOG.
                    intent.putExtra("surah", String.valueOf(data.get(currentposition).getSurah_no()));
                    startActivity(intent);
                    Constants.ADCLOSED++;
                    if (Constants.ADCLOSED >= Constants.TOTALADCLOSE) {
                        Constants.SHOWDIALOG = true;
                        Constants.ADCLOSED = 0;
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Same click counting as the Google ad, under its own log tag.
                    logger.LOGACTIVITY(Constants.POST_USERSTATUS, "SURAH_INTERSTITAL_FACEBOOK");
                    Constants.ADVIEWS++;
                    if (Constants.ADVIEWS >= Constants.TOTALADVIEWS) {
                        logger.LOGSTATUS(Constants.UPDATE_USERSTATUS, "BLOCKED");
                    }

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });


        }
    }
}
