/*
 * Shows the ayat of one surah for the chosen reciter, plays that surah's audio file from external
 * storage, and highlights each ayat as playback reaches its start time. When the file is missing,
 * play fetches it through DownloadManager behind a progress dialog, and a completion broadcast
 * then presses play again. onCreate loads preferences, runs the three database queries through
 * fetchData, and builds surahFile. Play, the go dialog, list taps and audio-focus changes all lead
 * to the task runnable, which prepares the MediaPlayer and starts a 1 ms Timer that advances count
 * and moves the highlight. The static nextvalue and isnext, plus the flags isPlaying, ispaused,
 * isrunning and isClickable, are shared by every handler, so they must be changed together.
 */
package com.garvalix.tmbengalitranslation;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import com.garvalix.Example.Adapter.BookmarkAdapter;
import com.garvalix.Example.Adapter.RecitersAdapter;
import com.garvalix.Example.Adapter.SurahAyatAdapter;
import com.garvalix.Example.Database.DataBaseHelper;
import com.garvalix.Example.Database.DataManager;
import com.garvalix.Example.Item.AyatItem;
import com.garvalix.Example.Item.RecitersItem;
import com.garvalix.Example.Item.SurahAudioItem;
import com.garvalix.Example.Utils.ConnectionDetector;
import com.garvalix.Example.Utils.ItemClickListener;
import com.garvalix.Example.Utils.PurchaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class SurahAyatActivity extends AppCompatActivity implements ItemClickListener {
    DataBaseHelper myDbHelper;
    SQLiteDatabase db;
    MediaPlayer mediaPlayer;
    TextView fontsize, titleactionbar;
    LinearLayout fontstyles, arabic_daminah_btn, arabic_tholoth_btn, diwanltr_btn, arabic_btn;
    Button play, go, stop, next, previous, volume_button;
    /**
     * Static flags outlive a single instance. isnext true means the surah comes from the intent's
     * "surah" extra, and false means it comes from nextvalue. changed is read and cleared when the
     * drawer closes. downloading keeps the polling thread in setupProgress looping.
     */
    public static boolean changed = false, isnext = true, end = false, downloading;
    LinearLayout setting, fontsetting, plus, negative, lyt_drawer_upgrade;
    SwitchCompat translation, transliteration;
    SeekBar fontseek;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private PowerManager.WakeLock wakeLock;
    RecitersAdapter reciterGridAdapter;
    ArrayList<RecitersItem> reciterGridData, recitersdata;
    ArrayList<SurahAudioItem> surahAudioData;
    RecyclerView reciterGrid;
    Dialog myDialog;
    /**
     * surahUrl is the remote address handed to DownloadManager. surahfilename and recitervalue
     * (the reciter's name) together form the local file name. nowayat and ayatnum hold the raw
     * text of the bookmark extra and of the go-dialog input.
     */
    String Font, surah, nowayat, ayatnum, surahUrl, surahfilename, recitervalue, advertise;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ArrayList<AyatItem> data;
    /**
     * count is the playback clock in timer ticks, starting at -1 so that the first tick yields 0.
     * startFrom is the start time of the next ayat to highlight, and ayatIndex is that ayat's list
     * index. pausetime and pauseitem save count and ayatIndex for a resume.
     */
    int fontvalue, Reciter, ReciterIndex, startFrom = 0, count = -1, ayatIndex = 0, pausetime, pauseitem;
    /**
     * isrunning becomes true after task first runs and stays true. isClickable is false from task
     * start until completion, stop, next/previous or a drawer reload. isnew is set by updatesurah
     * and cleared when play starts. nowpaused is cleared only by a manual pause and blocks
     * automatic resume on focus gain.
     */
    boolean isrunning = false, isClickable = true, isPlaying = false, ispaused = false, isnew = false, nowpaused = true;
    String translationvalue, transliterationvalue;
    File surahFile;
    DataManager dataManager;
    SurahAyatAdapter adapter;
    /**
     * Request code that onRequestPermissionsResult answers.
     */
    final int PERMISSION_ALL = 1;
    NavigationView settings_nav;
    Timer timer;
    TextView txt_drawer_upgrade;
    ImageButton drawerButton;
    /**
     * hasPermissions checks every entry before play either downloads or plays, and any single
     * missing permission triggers a request for the whole array.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
    };

    /**
     * Preferences file that holds reciter, reciterindex, font, fontstyle, translation,
     * transliteration and advertise.
     */
    public String prefsName = "QuranInBangla";
    private BroadcastReceiver receiver;
    /**
     * Id returned by DownloadManager.enqueue. The completion receiver, the polling thread, Cancel
     * and downloadcancel all look the download up by it.
     */
    private long enqueue;
    private DownloadManager downloadManager;
    /**
     * 1-based surah number used to pick the audio row, so surah 5 reads surahAudioData index 4.
     */
    int downloadsurah;
    /**
     * Current 1-based surah number. next and previous keep it between 1 and 114. Because it is
     * static, a new instance opened with isnext false keeps the last value.
     */
    public static int nextvalue;
    ProgressDialog progressDialog;
    SettingsContentObserver mSettingsContentObserver;
    AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Product id passed to the billing flow and compared against each returned purchase.
     */
    static final String ITEM_SKU="bengali_quran_premium";

    PurchaseHelper purchaseHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener from getPurchaseHelperListener asks for purchased items once the billing
        // service connects, so ownership is checked on every creation.
        purchaseHelper=new PurchaseHelper(this, getPurchaseHelperListener());
        // Built here but registered only in onStart. Its constructor already reads the current
        // music volume.
        mSettingsContentObserver = new SettingsContentObserver(this,new Handler());


        setContentView(R.layout.surah_ayat_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myDialog = new Dialog(this);

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            // A new sequence is built on every drawer open; the id string lets the library skip it
            // once it has been shown.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500); // half second between each showcase view

                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(SurahAyatActivity.this, "3");

                sequence.setConfig(config);

                sequence.addSequenceItem(reciterGrid,
                        "Click on the Desired Reciter you Want to Listen", "GOT IT!!!");


                sequence.addSequenceItem(translation,
                        "Read with Translation/Transliteration by switching it", "GOT IT!!!");
                sequence.addSequenceItem(fontsetting,
                        "It allows you to increase or decrease text size", "GOT IT!!!");
                sequence.addSequenceItem(fontstyles,
                        "Changing font styles help you to read quran in different text styles", "GOT IT!!!");


                sequence.start();
            }

            // A set changed flag makes the close tear down playback and post updatesurah, which
            // rereads the reciter from preferences and rebuilds the lists and the audio path.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (changed) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    changed = false;
                    ayatIndex = 0;
                    isClickable = true;
                    // One past the last position matches no row, which clears the highlight. With
                    // 7 ayat it is set to 8.
                    adapter.higlightitem = data.size() + 1;
                    adapter.notifyDataSetChanged();
                    play.setBackgroundResource(R.drawable.ic_play);
                    ispaused = false;
                    isPlaying = false;
                    // Posting runs the reload after this callback returns, not inside the drawer
                    // event.
                    new Handler().post(updatesurah);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // createDataBase runs before openDataBase. An SQLException on open is only printed, and
        // queries then go through getReadableDatabase.
        myDbHelper = new DataBaseHelper(this);
        myDbHelper.createDataBase();

        try {
            myDbHelper.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        db = myDbHelper.getReadableDatabase();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired in onResume with a one-hour timeout and released in onPause, so the screen
        // stays on only while this activity is in front.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mywakelock");
        play = findViewById(R.id.play);
        go = findViewById(R.id.go);
        stop = findViewById(R.id.stop);
        next = findViewById(R.id.next);
        previous = findViewById(R.id.previous);
        volume_button = findViewById(R.id.volume_button);
        plus = findViewById(R.id.plus);
        negative = findViewById(R.id.negative);
        arabic_daminah_btn = findViewById(R.id.arabic_daminah_btn);
        arabic_tholoth_btn = findViewById(R.id.arabic_tholoth_btn);
        diwanltr_btn = findViewById(R.id.diwanltr_btn);
        arabic_btn = findViewById(R.id.arabic_btn);
        setting = findViewById(R.id.setting);
        fontsetting = findViewById(R.id.fontsetting);
        fontstyles = findViewById(R.id.fontstyles);
        mediaPlayer = new MediaPlayer();
        translation = findViewById(R.id.translation);
        transliteration = findViewById(R.id.transliteration);
        fontseek = findViewById(R.id.fontseek);
        fontsize = findViewById(R.id.fontsize);
        lyt_drawer_upgrade = findViewById(R.id.lyt_drawer_upgrade);
        txt_drawer_upgrade = findViewById(R.id.txt_drawer_upgrade);
        // Only on entry from outside (isnext true) does the surah come from the extra.
        // Integer.parseInt throws if the extra is missing or not numeric.
        if (isnext) {
            surah = getIntent().getStringExtra("surah");
            nextvalue = Integer.parseInt(surah);
        }
        // Moves to the next surah up to 114. The player is stopped only if task has ever run, the
        // highlight and play icon are reset, and the reload is posted.
        next.setOnClickListener(v ->  {


            if(nextvalue<114) {
                if (isrunning) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    new Handler().removeCallbacks(task);
                }
                ayatIndex = 0;
                isClickable = true;
                adapter.higlightitem = data.size() + 1;
                adapter.notifyDataSetChanged();
                play.setBackgroundResource(R.drawable.ic_play);
                ispaused = false;
                isPlaying = false;
                // With isnext false, SurahAyat and the reload read nextvalue instead of the
                // original extra.
                isnext = false;
                nextvalue = nextvalue+1;
                new Handler().post(updatesurah);
            }
                else
                {
                    Toast.makeText(this, "No More Surah", Toast.LENGTH_SHORT).show();
                }

        });

        // Mirror of next, moving down to surah 1. At surah 1 it only shows a toast.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(nextvalue>1) {
                    if (isrunning) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        new Handler().removeCallbacks(task);
                    }
                    ayatIndex = 0;
                    isClickable = true;
                    adapter.higlightitem = data.size() + 1;
                    adapter.notifyDataSetChanged();
                    play.setBackgroundResource(R.drawable.ic_play);
                    ispaused = false;
                    isPlaying = false;
                    isnext = false;
                    nextvalue = nextvalue - 1;
                    new Handler().post(updatesurah);
                }
                else
                {
                    Toast.makeText(SurahAyatActivity.this, "No More Surah", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Defaults are reciter 1, reciter index 0, both toggles "ON" and font size 20. The seek
        // bar is offset by 15, so size 20 gives progress 5.
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Reciter = preferences.getInt("reciter", 1);
        ReciterIndex = preferences.getInt("reciterindex", 0);
        translationvalue = preferences.getString("translation", "ON");
        transliterationvalue = preferences.getString("transliteration", "ON");
        fontvalue = preferences.getInt("font", 20);
        fontsize.setTextSize(fontvalue);
        fontseek.setProgress(fontvalue - 15);
        // Any stored value other than "OFF", including a missing one, shows the switch as checked.
        if (translationvalue.equals("OFF")) {
            translation.setChecked(false);
        } else {
            translation.setChecked(true);
        }
        if (transliterationvalue.equals("OFF")) {
            transliteration.setChecked(false);
        } else {
            transliteration.setChecked(true);
        }

        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Font = preferences.getString("fontstyle", "arabic");

        // A missing advertise key counts as "yes". Only "yes" and "no" change the upgrade row, and
        // any other string leaves the layout's default visibility.
        if (preferences.getString("advertise", null) != null) {
            advertise = preferences.getString("advertise", null);
            Log.d("advertise", "" + advertise);

        } else {
            advertise = "yes";
        }
        if (advertise.equals("yes")) {
            lyt_drawer_upgrade.setVisibility(View.VISIBLE);
        } else if (advertise.equals("no")) {
            lyt_drawer_upgrade.setVisibility(View.GONE);
        }

        // Starts the in-app purchase only while advertise is "yes". The purchase listener later
        // stores "no", but the row's visibility is read from advertise only in onCreate.
        txt_drawer_upgrade.setOnClickListener(view -> {
            if (advertise.equals("yes")) {
                purchaseHelper.launchBillingFLow("inapp",ITEM_SKU);
            } else if (advertise.equals("no")) {

            }
        });
        // The stored style's button is dimmed to half alpha to mark it as selected, and the rest
        // stay fully opaque.
        if (Font.equals("arabic_daminah")) {
            arabic_daminah_btn.setAlpha(0.5f);
        } else if (Font.equals("arabic_tholoth")) {
            arabic_tholoth_btn.setAlpha(0.5f);
        } else if (Font.equals("arabic")) {
            arabic_btn.setAlpha(0.5f);
        } else if (Font.equals("diwanltr")) {
            diwanltr_btn.setAlpha(0.5f);
        }
        // Each font button writes its style key to preferences and moves the half-alpha marker to
        // itself. The four handlers differ only in the key and in which button is dimmed.
        arabic_daminah_btn.setOnClickListener(view -> {
            editor = preferences.edit();
            editor.putString("fontstyle", "arabic_daminah");
            editor.apply();
            arabic_daminah_btn.setAlpha(0.5f);
            arabic_tholoth_btn.setAlpha(1f);
            diwanltr_btn.setAlpha(1f);
            arabic_btn.setAlpha(1f);
        });
        arabic_tholoth_btn.setOnClickListener(view -> {
            editor = preferences.edit();
            editor.putString("fontstyle", "arabic_tholoth");
            editor.apply();
            arabic_daminah_btn.setAlpha(1f);
            arabic_tholoth_btn.setAlpha(0.5f);
            diwanltr_btn.setAlpha(1f);
            arabic_btn.setAlpha(1f);
        });
        diwanltr_btn.setOnClickListener(view -> {
            editor = preferences.edit();
            editor.putString("fontstyle", "diwanltr");
            editor.apply();
            arabic_daminah_btn.setAlpha(1f);
            arabic_tholoth_btn.setAlpha(1f);
            diwanltr_btn.setAlpha(0.5f);
            arabic_btn.setAlpha(1f);
        });
        arabic_btn.setOnClickListener(view -> {
            editor = preferences.edit();
            editor.putString("fontstyle", "arabic");
            editor.apply();
            arabic_daminah_btn.setAlpha(1f);
            arabic_tholoth_btn.setAlpha(1f);
            diwanltr_btn.setAlpha(1f);
            arabic_btn.setAlpha(0.5f);
        });


        // Empty placeholders; fetchData replaces all three lists right below.
        data = new ArrayList<>();
        surahAudioData = new ArrayList<>();
        recitersdata = new ArrayList<>();
        recyclerView = findViewById(R.id.surah_ayats_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reciterGridData = new ArrayList<>();
        dataManager = new DataManager(this);
        reciterGrid = findViewById(R.id.reciter_recycler);
        reciterGrid.setHasFixedSize(true);
        reciterGrid.setLayoutManager(new GridLayoutManager(this, 3));

        // Must run before the lines below that index surahAudioData and recitersdata, or those
        // lookups would hit empty lists.
        fetchData();
        // The static ayatexist flag marks an entry from a bookmark. The ayatno extra is used as
        // the list position as is, and the flag is cleared so a later entry does not repeat the
        // jump.
        if (BookmarkAdapter.ayatexist) {
            nowayat = getIntent().getStringExtra("ayatno");
            adapter.higlightitem = Integer.parseInt(nowayat);
            recyclerView.scrollToPosition(Integer.parseInt(nowayat));
            BookmarkAdapter.ayatexist = false;
        }


        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.customactionbar);
        View view =getSupportActionBar().getCustomView();

        // ReciterIndex indexes the full reciter list. The name becomes part of the local audio
        // file name, so a different reciter gives a different file.
        recitervalue = recitersdata.get(ReciterIndex).getReciter_name();
        titleactionbar = findViewById(R.id.titleactionbar);
        // Surah numbers are 1-based and list rows are 0-based, so surah 1 reads row 0.
        titleactionbar.setText(surahAudioData.get(nextvalue-1).getSurah_name_english());

        ImageButton backbtn =view.findViewById(R.id.action_bar_back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops audio only if task has started it, and sets isnext so the next entry reads
                // the intent extra again.
                if (isrunning) {
                    mediaPlayer.stop();
                }
                isnext = true;
                SurahAyatActivity.super.onBackPressed();
            }
        });

        drawerButton=view.findViewById(R.id.drawer);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The settings drawer sits on the right edge, and the same button both opens and
                // closes it.
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        new MaterialShowcaseView.Builder(SurahAyatActivity.this)
                .setTarget(drawerButton)
                .setTargetTouchable(true)
                .setDismissText("GOT IT!!!")
                .setMaskColour(R.color.colorPrimary)
                .setContentText("Check out these Settings!")
                .setDelay(500)
                .singleUse("2") // provide a unique ID used to ensure it is only shown once
                .show();

        // Allows growth only while the size is below 50. It reads the stored size, adds one, saves
        // it and moves the seek bar, so 20 becomes 21 with progress 6.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontvalue < 50) {
                    fontvalue = preferences.getInt("font", 20);
                    fontvalue = fontvalue + 1;
                    fontsize.setTextSize(fontvalue);
                    editor = preferences.edit();
                    editor.putInt("font", fontvalue);
                    editor.apply();
                    editor.commit();
                    fontseek.setProgress(fontvalue - 15);
                }
            }
        });
        // Counterpart of plus with a floor of 15. For example, 16 becomes 15 and the seek bar
        // returns to progress 0.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontvalue > 15) {
                    fontvalue = preferences.getInt("font", 20);
                    fontvalue = fontvalue - 1;
                    fontsize.setTextSize(fontvalue);
                    editor = preferences.edit();
                    editor.putInt("font", fontvalue);
                    editor.apply();
                    editor.commit();
                    fontseek.setProgress(fontvalue - 15);
                }
            }
        });
        // Also fires when plus or negative call setProgress, which writes the same size again.
        fontseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to size 15 + progress, the inverse of the setProgress calls.
                fontvalue = 15 + progress;
                fontsize.setTextSize(fontvalue);
                editor = preferences.edit();
                editor.putInt("font", fontvalue);
                editor.apply();
                editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The switch's own toggle is overridden by setChecked, so the visible state always follows
        // the flipped preference rather than the touch.
        translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                translationvalue = preferences.getString("translation", "ON");
                if (translationvalue.equals("OFF")) {
                    translation.setChecked(true);
                    editor = preferences.edit();
                    editor.putString("translation", "ON");
                    editor.apply();
                    editor.commit();
                } else if (translationvalue.equals("ON")) {
                    translation.setChecked(false);
                    editor = preferences.edit();
                    editor.putString("translation", "OFF");
                    editor.apply();
                    editor.commit();
                }

            }
        });
        // Same flip-and-store logic as translation, applied to the transliteration key.
        transliteration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transliterationvalue = preferences.getString("transliteration", "ON");
                if (transliterationvalue.equals("OFF")) {
                    transliteration.setChecked(true);
                    editor = preferences.edit();
                    editor.putString("transliteration", "ON");
                    editor.apply();
                    editor.commit();
                } else if (transliterationvalue.equals("ON")) {
                    transliteration.setChecked(false);
                    editor = preferences.edit();
                    editor.putString("transliteration", "OFF");
                    editor.apply();
                    editor.commit();
                }

            }
        });

        // isnext still holds its value from the top of onCreate, so the audio row matches the
        // surah whose ayat were loaded.
        if (isnext) {
            downloadsurah = Integer.parseInt(surah);
        } else {
            downloadsurah = nextvalue;
        }
        // surah_file_name holds the download address, and surah_audiofile_name holds the local
        // file name.
        surahUrl = surahAudioData.get(downloadsurah - 1).getSurah_file_name();
        surahfilename = surahAudioData.get(downloadsurah - 1).getSurah_audiofile_name();
        // Three cases: a missing file with permissions opens the download dialog; a missing
        // permission triggers a request; an existing file toggles between play or resume and
        // pause.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity= SurahAyatActivity.this;
                if (!surahFile.exists()) {
                    if (!hasPermissions(activity, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                    }
                    else {
                        // No download dialog is shown once the activity is finishing.
                        if (!isFinishing()) {
                            permitdownload(view);
                        }

                    }
                } else {
                    if (!hasPermissions(activity, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                    }
                    else {
                        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        float actualVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // getStreamVolume returns an int, so this warning fires only at volume 0,
                        // and playback still starts.
                        if (actualVolume <= 0.1) {
                            Toast.makeText(SurahAyatActivity.this, "The Volume is too low to listen", Toast.LENGTH_SHORT).show();
                        }
                        if (!isPlaying) {
                            play.setBackgroundResource(R.drawable.ic_pause);
                            isnew = false;
                            if (!ispaused) {
                                // Returns without playing while a run is still marked active, that
                                // is, after task has started and before a completion, stop, surah
                                // change or drawer reload.
                                if (!isClickable) {
                                    return;
                                }
                                if (isrunning) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                }
                                // A fresh start from the first ayat. count is -1 so the first tick
                                // reads 0. startFrom is assigned after task.run(), which is fine
                                // because ticks are queued behind this handler.
                                count = -1;
                                ayatIndex = 0;
                                task.run();
                                isPlaying = true;
                                startFrom = Integer.parseInt(data.get(ayatIndex).getStart_time());
                            } else {
                                // Resume. With count 5000 and ayatIndex 3 at pause, this sets
                                // count 4999, startFrom 5000 and ayatIndex 2. The first tick
                                // reaches 5000, highlights ayat index 2 again and loads ayat 3's
                                // start time. seekTo puts the audio at the same millisecond.
                                isPlaying = true;
                                ispaused = false;
                                count = pausetime - 1;
                                task.run();
                                startFrom = pausetime;
                                ayatIndex = pauseitem - 1;
                                mediaPlayer.seekTo(pausetime);
                            }
                        } else {
                            // Pause. The tick clock and the pending ayat are saved for the resume
                            // branch, and nowpaused is cleared so a later focus gain does not
                            // restart playback on its own.
                            play.setBackgroundResource(R.drawable.ic_play);
                            mediaPlayer.stop();
                            ispaused = true;
                            pausetime = count;
                            pauseitem = ayatIndex;
                            isPlaying = false;
                            new Handler().removeCallbacks(task);
                            nowpaused = false;
                        }
                    }
                }
            }
        });

        // Acts only while audio plays or is paused. The timer is not cancelled, but count stops
        // advancing because isPlaying is false.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying() || ispaused) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    ayatIndex = 0;
                    isClickable = true;
                    adapter.higlightitem = data.size() + 1;
                    adapter.notifyDataSetChanged();
                    play.setBackgroundResource(R.drawable.ic_play);
                    ispaused = false;
                    isPlaying = false;
                }
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopup(view);
            }
        });

        volume_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolumePopup(view);
            }
        });

        // This path must match the destination downloadSurah gives DownloadManager and the one
        // rebuilt in updatesurah. Play picks between playing and downloading by
        // surahFile.exists(). It needs recitervalue and surahfilename, which are set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            surahFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +"/"+".nomedia" +recitervalue+surahfilename);
        }
        else {
            surahFile = new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()+"/"+".Quran") +"/"+recitervalue+surahfilename);
        }
        // Transient focus loss saves the position like a pause without touching nowpaused.
        // Permanent loss does the same only if audio is actually playing. Ducking drops to 15%
        // volume. Gain restores full volume.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    play.setBackgroundResource(R.drawable.ic_play);
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    ispaused = true;
                    pausetime = count;
                    pauseitem = ayatIndex;
                    isPlaying = false;
                    new Handler().removeCallbacks(task);
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (mediaPlayer.isPlaying()) {
                        play.setBackgroundResource(R.drawable.ic_play);
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        ispaused = true;
                        pausetime = count;
                        pauseitem = ayatIndex;
                        isPlaying = false;
                        new Handler().removeCallbacks(task);
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    mediaPlayer.setVolume(0.15f, 0.15f);
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Resumes only after a focus-loss pause: task has run, no completion has reset
                    // isClickable, playback is stopped and marked paused, and no manual pause has
                    // cleared nowpaused. The click then takes the resume branch.
                    if (!isClickable && !isPlaying && isrunning && nowpaused && ispaused) {
                        play.callOnClick();
                    }
                    mediaPlayer.setVolume(1f, 1f);
                }
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Purchase-history and purchase-update results are handled the same way. Any purchase matching
     * ITEM_SKU sets advertise to "no" in memory and in preferences, and a null list is ignored.
     */
    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                purchaseHelper.getPurchasedItems("inapp");

            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if(purchase.getSku().equals(ITEM_SKU))
                        {
                            advertise = "no";
                            SharedPreferences preferences = SurahAyatActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("advertise", "" + advertise);
                            editor.apply();
                            editor.commit();

                        }
                    }
                }

            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
            }

            @Override
            public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if(purchase.getSku().equals(ITEM_SKU))
                        {
                            advertise = "no";
                            SharedPreferences preferences = SurahAyatActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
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
     * Same steps as the pause branch of the play button, used by onPause so leaving the screen
     * keeps a resumable position.
     */
    public void Pause() {
        play.setBackgroundResource(R.drawable.ic_play);
        mediaPlayer.stop();
        ispaused = true;
        pausetime = count;
        pauseitem = ayatIndex;
        isPlaying = false;
        new Handler().removeCallbacks(task);
        nowpaused = false;
    }


    /**
     * Registered in onStart and unregistered in onStop, so a download that finishes while the
     * screen is stopped is not seen here.
     */
    private void registerBroadCastReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the download whose id is in enqueue is checked. On success the dialog
                // closes and play is pressed again, which now finds the file and starts. On
                // failure a storage message is shown.
                if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(enqueue);
                    try {
                        Cursor c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            Log.d("index",""+columnIndex);
                            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                progressDialog.dismiss();
                                play.callOnClick();
                                Toast.makeText(context,"File Downloaded Successfully",Toast.LENGTH_SHORT).show();
                            }
                            else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                                progressDialog.dismiss();
                                Toast.makeText(context,"Insufficient Storage Space! Free Up Some Space",Toast.LENGTH_LONG).show();
                            }
                        }
                        c.close();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * The observer watches all of Settings.System, including descendants, so volume changes made
     * elsewhere update the volume icon while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBroadCastReceiver();
        this.getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mSettingsContentObserver );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The settings observer from onStart stops here. onResume reads the volume directly,
        // which covers changes made in between.
        this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        // receiver is created in onStart, so it is normally non-null here.
        if(receiver!=null) {
            unregisterReceiver(receiver);
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        // The highlight timer, the player and the focus listener that uses it end with the screen.
        if (timer != null) {
            timer.cancel();
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        mediaPlayer.release();

    }

    /**
     * Maps the music stream volume to one of three icons on each settings change.
     */
    public class SettingsContentObserver extends ContentObserver {

        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context=c;

            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }


        int previousVolume;

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);


            // Bands are 0 for mute, 1 to 10 for low and above 10 for full. A volume of exactly 10
            // hits the low branch first.
            if (currentVolume==0)
            {
                volume_button.setBackground(getResources().getDrawable(R.drawable.ic_volume_mute));
            }
            else if(currentVolume>=0 && currentVolume<=10)
            {
                volume_button.setBackground(getResources().getDrawable(R.drawable.ic_volume_low));
            }
            else if(currentVolume>=10)
            {
                volume_button.setBackground(getResources().getDrawable(R.drawable.ic_volume));
            }
        }
    }


    /**
     * Refreshes the volume icon with the same bands as the observer, since changes made while
     * stopped were not observed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume==0)
        {
            volume_button.setBackground(getResources().getDrawable(R.drawable.ic_volume_mute));
        }
        else if(currentVolume>=0 && currentVolume<=10)
        {
            volume_button.setBackground(getResources().getDrawable(R.drawable.ic_volume_low));
        }
        else if(currentVolume>=10)
        {
            volume_button.setBackground(getResources().getDrawable(R.drawable.ic_volume));
        }
        // 60*60*1000 is 3,600,000 ms, so the lock releases itself after one hour even if onPause
        // never runs.
        wakeLock.acquire(60*60*1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing surah is paused. The saved position lets play resume where it stopped.
        if (isPlaying) {
            Pause();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();

        }
    }

    /**
     * Shows free space on external storage and gates the download button. Above 300 MB there is a
     * plain Yes, below 100 MB there is no button, and between the two there is a warning with
     * "Continue Anyway".
     */
    public void permitdownload(View v) {

        myDialog.setContentView(R.layout.downloaddialogue);
        Button yes = myDialog.findViewById(R.id.yes);
        Button cancel = myDialog.findViewById(R.id.cancel);
        TextView availablememory = myDialog.findViewById(R.id.availablememory);
        TextView status = myDialog.findViewById(R.id.status);
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Free bytes are block size times available blocks. With 4096-byte blocks and 50,000
            // free, that is 204,800,000 bytes, or 195 MB after dividing by 1,048,576, which lands
            // in the middle band.
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() *(long) stat.getAvailableBlocks();
        }
        long megAvailable = bytesAvailable / 1048576;
        Log.e("", "Available MB : " + megAvailable);

        availablememory.setText("Your Available Memory Size is "+megAvailable+ " MB");
        if(megAvailable>300)
        {
            yes.setText("Yes");
            status.setVisibility(View.GONE);
        }
        else if(megAvailable<100)
        {
            yes.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText("Free Up Some Space to Download");
        }
        else
        {
            yes.setText("Continue Anyway");
            status.setVisibility(View.VISIBLE);
            status.setText("Insufficient Storage may cause slow your mobile");

        }

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    downloadSurah();
                    myDialog.dismiss();
                }
            });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        // The dialog appears only when ConnectionDetector reports a connection. Otherwise only a
        // toast is shown.
        if (new ConnectionDetector(SurahAyatActivity.this).isConnectingToInternet()) {
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();

        } else {
            Toast.makeText(SurahAyatActivity.this, "Not Connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the shared myDialog by replacing its content each time. When not playing, it only
     * moves the highlight. When playing, it restarts the player at the chosen ayat. For example,
     * entering 3 sets index 2, count to its start time minus 1, and seeks there.
     */
    public void ShowPopup(View v) {
        myDialog.setContentView(R.layout.dialogboxgo);
        RelativeLayout yes = myDialog.findViewById(R.id.btn_yes);
        RelativeLayout cancel = myDialog.findViewById(R.id.btn_cancel);
        EditText editayat = myDialog.findViewById(R.id.editayat);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ayatnum = editayat.getText().toString();
                // The entered number is the ayat number, valid from 1 to data.size(), and goes to
                // list position number - 1. Empty input closes the dialog. An out-of-range value keeps it
                // open for another try. Non-numeric text makes parseInt throw.
                if (ayatnum.isEmpty()) {
                    myDialog.dismiss();
                    Toast.makeText(SurahAyatActivity.this, "No Value", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(ayatnum) < 1 || Integer.parseInt(ayatnum) > data.size()) {
                    Toast.makeText(SurahAyatActivity.this, "Invalid Value", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isPlaying) {
                        adapter.higlightitem = Integer.parseInt(ayatnum) - 1;
                        recyclerView.scrollToPosition(Integer.parseInt(ayatnum) - 1);
                        adapter.notifyDataSetChanged();
                        myDialog.dismiss();
                    } else {
                        if (isrunning) {
                            new Handler().removeCallbacks(task);
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                        ayatIndex = Integer.parseInt(ayatnum) - 1;
                        // count sits one below the start time, so the very first tick equals
                        // startFrom and highlights the chosen row.
                        count = Integer.parseInt(data.get(ayatIndex).getStart_time()) - 1;
                        task.run();
                        mediaPlayer.seekTo(Integer.parseInt(data.get(ayatIndex).getStart_time()));
                        startFrom = Integer.parseInt(data.get(ayatIndex).getStart_time());
                        recyclerView.scrollToPosition(Integer.parseInt(ayatnum) - 1);
                        myDialog.dismiss();
                    }
                }
            }
        });
        cancel.setOnClickListener(view -> myDialog.dismiss());
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }

    /**
     * The seek bar spans 0 to the stream maximum and writes the music volume directly with no
     * flags, so no system volume panel appears. Tapping the background closes the dialog.
     */
    public void VolumePopup(View v) {
        myDialog.setContentView(R.layout.dialog_volume);
        SeekBar volume_seek = myDialog.findViewById(R.id.volume_seek);
        RelativeLayout backgroundlayout = myDialog.findViewById(R.id.background_layout);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            volume_seek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volume_seek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                            0);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        backgroundlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }


    /**
     * Runs the three queries and builds both adapters. This activity receives row taps through
     * onClick(view, position). The reciter grid takes its list from DataManager, apart from
     * recitersdata.
     */
    public void fetchData() {
        data = SurahAyat();
        surahAudioData = SurahAudio();
        recitersdata = Recitersnew();
        adapter = new SurahAyatAdapter(this, data);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        reciterGridData = dataManager.Reciters();
        reciterGridAdapter = new RecitersAdapter(this, reciterGridData);
        reciterGrid.setAdapter(reciterGridAdapter);
    }


    /**
     * Returns the ayat of the current surah for Reciter in id order. Each item carries that
     * reciter's start_time, which task and the seek calls parse as milliseconds.
     */
    public ArrayList<AyatItem> SurahAyat() {
        Cursor res;
        // With isnext the surah comes from the "surah" extra; otherwise it comes from
        // nextvalue. Both forms filter by Reciter and surah number.
        if (isnext) {

            res = db.rawQuery("SELECT quran_ayat.*,quran_ayat_reciter.start_time, quran_ayat_translation.translation_ayat as  translation FROM quran_ayat Inner join quran_ayat_reciter on quran_ayat_reciter.reciter_id= " + Reciter + " AND quran_ayat.id = quran_ayat_reciter.ayat_id Inner join quran_ayat_translation on quran_ayat_translation.ayat_id= quran_ayat.id Where  surah_number =" + surah +  " order by quran_ayat.id" , null);

        } else {
            res = db.rawQuery("SELECT quran_ayat.*,quran_ayat_reciter.start_time , quran_ayat_translation.translation_ayat as  translation FROM quran_ayat Inner join quran_ayat_reciter on quran_ayat.id = quran_ayat_reciter.ayat_id Inner join quran_ayat_translation on quran_ayat_translation.ayat_id= quran_ayat.id Where quran_ayat_reciter.reciter_id=" + Reciter + " AND surah_number =" + nextvalue + " order by quran_ayat.id", null);
        }

        ArrayList<AyatItem> list = new ArrayList<>();
        AyatItem ayatItem;
        // No matching rows yields an empty list.
        if (res.getCount() != 0) {
            if (res.moveToFirst()) {
                do {
                    ayatItem = new AyatItem();
                    ayatItem.setId(res.getString(res.getColumnIndexOrThrow("id")));
                    ayatItem.setSurah_ayat(res.getString(res.getColumnIndexOrThrow("surah_ayat")));
                    ayatItem.setArabic_ayat(res.getString(res.getColumnIndexOrThrow("arabic_ayat")));
                    ayatItem.setQuran_transliteration(res.getString(res.getColumnIndexOrThrow("quran_transliteration")));
                    ayatItem.setTranslation_ayat(res.getString(res.getColumnIndexOrThrow("translation")));
                    ayatItem.setStart_time(res.getString(res.getColumnIndexOrThrow("start_time")));
                    ayatItem.setSurah_number(res.getString(res.getColumnIndexOrThrow("surah_number")));
                    ayatItem.setJuz_ayat(res.getString(res.getColumnIndexOrThrow("juz_ayat")));
                    ayatItem.setJuz_name(res.getString(res.getColumnIndexOrThrow("juz_name")));
                    ayatItem.setSurah_name(res.getString(res.getColumnIndexOrThrow("surah_name")));
                    list.add(ayatItem);
                } while (res.moveToNext());
            }
        }
        res.close();
        return list;
    }


    /**
     * Returns one audio row per surah for Reciter. Callers index it by surah number minus one, so
     * surah 2 is index 1. moveToNext on a fresh cursor lands on the first row, like moveToFirst.
     */
    public ArrayList<SurahAudioItem> SurahAudio() {
        Cursor res = db.rawQuery("SELECT quran_surah.*,quran_surah_reciter.surah_file_name FROM quran_surah Inner join quran_surah_reciter on quran_surah.surah_id = quran_surah_reciter.surah_id Where quran_surah_reciter.reciter_id= " + Reciter, null);
        ArrayList<SurahAudioItem> list = new ArrayList<>();
        SurahAudioItem surahAudioItem;

        if (res.getCount() != 0) {
            if (res.moveToNext()) {
                do {
                    surahAudioItem = new SurahAudioItem();
                    surahAudioItem.setSurah_no(res.getString(res.getColumnIndexOrThrow("surah_no")));
                    surahAudioItem.setSurah_name(res.getString(res.getColumnIndexOrThrow("surah_name")));
                    surahAudioItem.setSurah_name_english(res.getString(res.getColumnIndexOrThrow("surah_name_english")));
                    surahAudioItem.setSurah_audiofile_name(res.getString(res.getColumnIndexOrThrow("surah_audiofile_name")));
                    surahAudioItem.setSurah_file_name(res.getString(res.getColumnIndexOrThrow("surah_file_name")));
                    list.add(surahAudioItem);
                } while (res.moveToNext());
            }
        }
        res.close();
        return list;
    }



    /**
     * Lists all reciters. ReciterIndex from preferences is an index into this list, not the
     * reciter id.
     */
    public ArrayList<RecitersItem> Recitersnew() {
        Cursor res = db.rawQuery("SELECT * FROM quran_reciter", null);
        ArrayList<RecitersItem> list = new ArrayList<>();
        RecitersItem recitersItem;
        if (res.getCount() != 0) {
            if (res.moveToFirst()) {
                do {
                    recitersItem = new RecitersItem();
                    recitersItem.setReciter_id(res.getString(res.getColumnIndexOrThrow("reciter_id")));
                    recitersItem.setReciter_name(res.getString(res.getColumnIndexOrThrow("reciter_name")));
                    list.add(recitersItem);
                } while (res.moveToNext());
            }
        }
        res.close();
        return list;
    }

    /**
     * Starts the player on surahFile and drives the ayat highlight. Callers set count, startFrom and
     * ayatIndex around this call. Ticks are queued to the UI thread, so the first tick runs only
     * after the calling handler returns, and values assigned right after task.run() are already in
     * place. Data source and prepare failures are only logged.
     */
    final Runnable task = new Runnable() {
        public void run() {
            // Cleared by completion, stop, next/previous and the drawer reload. Until then a plain
            // play press cannot start a second run.
            isClickable = false;
            try {
                mediaPlayer.setDataSource(surahFile.toString());
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
            if (isrunning) {
                // Stops the previous run's ticks so only one timer ever advances count.
                timer.purge();
                timer.cancel();
            }
            timer = new Timer();

            // Counts milliseconds and highlights each ayat once its start time is reached
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks only count while isPlaying. With start times 0, 4200 and 9100,
                            // the tick where count reaches 4200 highlights row 1 and loads 9100.
                            // After the last row, ayatIndex equals data.size() and nothing further
                            // matches.
                            if (isPlaying) {
                                count++;
                            }
                            if (startFrom == count) {
                                // While paused, the highlight is skipped but the index still moves
                                // on.
                                if (!ispaused) {
                                    recyclerView.scrollToPosition(ayatIndex);
                                    adapter.higlightitem = ayatIndex;
                                    adapter.notifyDataSetChanged();
                                }
                                ayatIndex++;
                                if (ayatIndex < data.size()) {
                                    startFrom = Integer.parseInt(data.get(ayatIndex).getStart_time());
                                }
                            }

                        }
                    });

                }
            }, 1, 1);
            isrunning = true;
            // Completion resets the flags and the play icon but leaves the last highlight set. If
            // a reload happened since play was last pressed, it presses play again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    ayatIndex = 0;
                    isClickable = true;
                    end = true;
                    adapter.notifyDataSetChanged();
                    play.setBackgroundResource(R.drawable.ic_play);
                    ispaused = false;
                    isPlaying = false;
                    if (isnew) {
                        play.callOnClick();
                    }

                }
            });
        }

    };


    /**
     * A row tap. When idle it only highlights the row. When playing it restarts the player at that
     * row's start time, the same way the go dialog does.
     */
    @Override
    public void onClick(View view, int position) {
        if (!isPlaying) {
            adapter.higlightitem = position;
            adapter.notifyDataSetChanged();
        } else {
            if (isrunning) {
                new Handler().removeCallbacks(task);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            ayatIndex = position;
            count = Integer.parseInt(data.get(ayatIndex).getStart_time()) - 1;
            task.run();
            mediaPlayer.seekTo(Integer.parseInt(data.get(ayatIndex).getStart_time()));
            startFrom = Integer.parseInt(data.get(ayatIndex).getStart_time());
        }
    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Otherwise audio stops and isnext is restored
        // before leaving.
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else {
            if (isPlaying) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            isnext = true;
            super.onBackPressed();
        }

    }

    /**
     * Creates the target folder, queues the request with Wi-Fi or mobile data and no roaming,
     * keeps the id in enqueue, and opens the progress dialog unless the activity is finishing.
     */
    public void downloadSurah() {

        Toast.makeText(this, "Your File is Started Downloading...", Toast.LENGTH_SHORT).show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).mkdirs();
        }
        else {
            Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()+"/"+".Quran").mkdirs();
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(surahUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("audio/MP3");
        request.setShowRunningNotification(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // This later call replaces the visibility set just above, so VISIBILITY_VISIBLE is the
        // setting that applies.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // These destination sub-paths mirror surahFile in onCreate and updatesurah. Change all
        // three together, or a finished download will not be found and play will offer the
        // download again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "/.nomedia"+recitervalue + surahfilename);
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setDestinationInExternalPublicDir(Environment.getDataDirectory().getAbsolutePath() + "/.Quran", "/" + recitervalue + surahfilename);
        }
        enqueue = downloadManager.enqueue(request);
        if(!isFinishing()) {
            setupProgress();
        }
    }

    /**
     * Opens a non-cancelable spinner titled with the current surah and starts a thread that polls
     * the download by enqueue. The Cancel button clears downloading and removes the download.
     */
    public void setupProgress() {
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(surahAudioData.get(nextvalue-1).getSurah_name_english());
        progressDialog.setMessage("");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloading = false;
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                downloadManager.remove(enqueue);
                progressDialog.dismiss();
                Toast.makeText(SurahAyatActivity.this, "Download Cancelled", Toast.LENGTH_SHORT).show();
            }
        });
        // Keeps the screen on while the dialog is shown.
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {

                downloading = true;
                // Polls DownloadManager off the UI thread until the status is successful or failed,
                // or downloading is cleared by Cancel or downloadcancel. Progress text is posted back
                // to the UI thread.
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(enqueue);

                    Cursor cursor;
                    int bytes_downloaded, bytes_total;
                    try {
                        cursor = downloadManager.query(q);
                        cursor.moveToFirst();
                        bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }

                        // The 100l literal makes the product long, so large sizes do not overflow
                        // an int. For example, 2,500,000 of 10,000,000 bytes gives 25.0. The MB
                        // figures divide by 1,000,000.
                        double progress = (int) ((bytes_downloaded * 100l) / bytes_total);
                        final String msg = recitervalue + "\n\n" + (double) bytes_downloaded / 1000000 + "/" + (double) bytes_total / 1000000 + " MB" + "\n\n" + progress + "%";

                        runOnUiThread(() -> progressDialog.setMessage(msg));

                        Log.d("Downloaded!", statusMessage(cursor, bytes_downloaded, 0));

                        cursor.close();
                    }
                    catch (CursorIndexOutOfBoundsException e)
                    {
                        // The cursor has no row once the download is gone, for example after
                        // Cancel removed it. Ending here stops the loop and removes the id again.
                        downloadcancel();
                    }

                }

            }
        }).start();

    }

    /**
     * Both branches stop polling and remove the download. The dialog is dismissed only while the
     * activity is not finishing.
     */
    public void downloadcancel()
    {

        if (isFinishing()) {
            downloading = false;
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadManager.remove(enqueue);
        }
        else
        {
            downloading = false;
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadManager.remove(enqueue);
            progressDialog.dismiss();
        }
    }


    /**
     * Builds text for the log. A successful status also dismisses the progress dialog, so the
     * spinner closes even before the completion broadcast arrives.
     */
    private String statusMessage(Cursor c, int bytes_downloaded, int bytes_total) {
        String msg = "???";
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress! " + bytes_downloaded + " " + bytes_total;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete! " + bytes_downloaded + " " + bytes_total;
                progressDialog.dismiss();
                break;
            default:
                msg = "???";
                break;
        }
        return msg;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        // Only PERMISSION_ALL is answered, and only its first result is checked. Nothing retries
        // the pending action; the user presses play again.
        switch (requestCode) {
            case PERMISSION_ALL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Allowed!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permissions Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    /**
     * Returns false at the first permission that is not granted. A null context or null array
     * counts as granted.
     */
    public  static  boolean hasPermissions( Context context,  String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reloads everything that depends on the surah or reciter. It rereads the reciter from
     * preferences, reruns the three queries, rebuilds both adapters, and recomputes the URL, file
     * name and surahFile.
     */
    Runnable updatesurah=new Runnable() {
        @Override
        public void run() {
            ReciterIndex = preferences.getInt("reciterindex", 0);
            Reciter = preferences.getInt("reciter", 1);
            data = SurahAyat();
            surahAudioData = SurahAudio();
            recitersdata = Recitersnew();
            adapter = new SurahAyatAdapter(SurahAyatActivity.this, data);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(SurahAyatActivity.this);
            reciterGridData = dataManager.Reciters();
            reciterGridAdapter = new RecitersAdapter(SurahAyatActivity.this, reciterGridData);
            reciterGrid.setAdapter(reciterGridAdapter);
            // From here on the audio row and file follow nextvalue, whatever isnext says.
            downloadsurah=nextvalue;
            surahUrl =surahAudioData.get(downloadsurah- 1).getSurah_file_name();
            surahfilename = surahAudioData.get(downloadsurah - 1).getSurah_audiofile_name();
            recitervalue = recitersdata.get(ReciterIndex).getReciter_name();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                surahFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)+"/.nomedia"+recitervalue+surahfilename);
            }
            else
            {
                surahFile = new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()+"/"+".Quran") + "/" + recitervalue + surahfilename);
            }
            // Marks that the loaded surah or reciter changed, so a completion before play is
            // pressed again starts the new file.
            isnew = true;
            titleactionbar.setText(surahAudioData.get(nextvalue-1).getSurah_name_english());


        }





    };

}
