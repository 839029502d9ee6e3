/*
 * Tests the surah screen's audio: play and pause, highlighting ayats as the player moves, seeking
 * through the go-to dialog, stop, the volume dialog and icon, teardown on destroy, and downloading
 * the recitation when its file is absent. Each audio path is registered with ShadowMediaPlayer, so
 * the real activity can prepare and play it without real media. The helpers idle, lit, open, goTo
 * and reset come from SurahAyatActivityTest, so both classes start from the same static state.
 */
package com.garvalix.tmbengalitranslation;

import static com.garvalix.tmbengalitranslation.SurahAyatActivityTest.idle;
import static com.garvalix.tmbengalitranslation.SurahAyatActivityTest.lit;
import static com.garvalix.tmbengalitranslation.SurahAyatActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.SeekBar;

import com.garvalix.Example.Adapter.SurahAyatAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    /**
     * Activity under test; each test assigns it so that reset can reach its timer.
     */
    SurahAyatActivity a;

    /**
     * Runs before and after every test. It cancels the activity's timer first, which discards its
     * scheduled tasks, so they cannot run into the next test; then it clears the shared static
     * flags.
     */
    @Before
    @After
    public void reset() {
        if (a != null && a.timer != null) {
            a.timer.cancel();
        }
        SurahAyatActivityTest.reset();
    }

    /**
     * Builds a path in the public Music directory as ".nomedia" followed by the name, and
     * registers it with a 600000 ms (ten minute) duration and no preparation delay. It does not
     * create the file, which the missing-file test relies on.
     */
    static File audio(String name) {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), ".nomedia" + name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.toString()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        return f;
    }

    /**
     * Creates the parent directories, then writes 16 zero bytes; the tests only need the file to
     * exist, since the player's duration comes from the registered media info.
     */
    static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[16]);
    }

    /**
     * Reads a.PERMISSIONS, so it must be called after a is assigned.
     */
    void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(a.PERMISSIONS);
    }

    void play() {
        a.play.performClick();
    }

    /**
     * Returns the resource id the view's background drawable was created from, so it can be
     * compared directly with R.drawable ids.
     */
    int icon(int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Idles until the adapter's higlightitem equals position, then checks that the row really is
     * painted lit. It returns a.count, which the callers compare against player positions in
     * milliseconds.
     */
    int waitLit(int position) throws InterruptedException {
        AppsServerRule.idleUntil(() -> ((SurahAyatAdapter) a.recyclerView.getAdapter()).higlightitem == position);
        int count = a.count;
        assertTrue(lit(a, position));
        return count;
    }

    @Test
    public void playLightsAyatsAsThePlayerAdvances() throws Exception {
        write(audio("Mishary Rashid Alafasy020.mp3"));
        ActivityController<SurahAyatActivity> screen = Robolectric.buildActivity(SurahAyatActivity.class,
                new Intent().putExtra("surah", "20")).setup();
        a = screen.get();
        idle();
        grant();
        play();
        assertEquals(R.drawable.ic_pause, icon(R.id.play));
        assertTrue(a.mediaPlayer.isPlaying());
        // Row 1 must not light before the counter has reached at least 1040.
        assertTrue(waitLit(1) >= 1040);

        play();
        assertEquals(R.drawable.ic_play, icon(R.id.play));
        assertFalse(a.mediaPlayer.isPlaying());
        play();
        assertEquals(R.drawable.ic_pause, icon(R.id.play));
        assertTrue(a.mediaPlayer.isPlaying());
        // Going to ayat 5 seeks the player to about 20480 ms (within 500 ms), and the highlight
        // then reaches position 4, which is ayat 5 counted from zero.
        SurahAyatActivityTest.goTo(a, "5");
        assertEquals(20480, a.mediaPlayer.getCurrentPosition(), 500);
        assertTrue(waitLit(4) >= 20480);

        // Stop restores the play icon, halts the player and removes the highlight.
        a.stop.performClick();
        idle();
        assertEquals(R.drawable.ic_play, icon(R.id.play));
        assertFalse(a.mediaPlayer.isPlaying());
        assertFalse(lit(a, 4));

        // Second round: play until row 1 lights, pause, then stop while paused. Stop still clears
        // the highlight, and the next play starts again from position 0.
        play();
        waitLit(1);
        play();
        a.stop.performClick();
        idle();
        assertFalse(lit(a, 1));
        play();
        assertEquals(0, a.mediaPlayer.getCurrentPosition(), 500);

        a.volume_button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        SeekBar seek = d.findViewById(R.id.volume_seek);
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        int[] icons = {R.drawable.ic_volume_mute, R.drawable.ic_volume_low};
        // Progress 0 and 5 set the music stream to the same volume; the settings change
        // notification is what refreshes the icon here, giving mute at 0 and low at 5.
        for (int v = 0; v < 2; v++) {
            seek.setProgress(v * 5);
            assertEquals(v * 5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
            a.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
            idle();
            assertEquals(icons[v], icon(R.id.volume_button));
        }
        // Tapping the dialog's background layout dismisses it.
        d.findViewById(R.id.background_layout).performClick();
        assertFalse(d.isShowing());

        // After a full pause, stop, start and resume cycle, a volume change made straight through
        // AudioManager still updates the icon.
        screen.pause().stop().start().resume();
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        a.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        idle();
        assertEquals(R.drawable.ic_volume_mute, icon(R.id.volume_button));

        // Destroy must release the player, leaving it in the END state, and cancel the timer;
        // Timer.schedule throws IllegalStateException once a timer is cancelled.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
        assertThrows(IllegalStateException.class, () -> a.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void missingFileAsksPermissionsThenDownloads() throws Exception {
        // The path is registered but the file is never written, so the first plays find it
        // missing.
        File f = audio("Mishary Rashid Alafasy001.mp3");
        a = open("1");
        // Without granted permissions, play requests them with request code 1, including
        // WRITE_EXTERNAL_STORAGE.
        play();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        grant();
        // Gives external storage 200000 total, free and available blocks, so any free-space query
        // on it sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        play();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Button yes = d.findViewById(R.id.yes);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        assertFalse(d.isShowing());

        // Exactly one request is enqueued, and its destination is the same File that audio built,
        // so the download lands where playback looks.
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        assertEquals("https://server8.mp3quran.net/afs/001.mp3", shadowOf(r).getUri().toString());
        assertEquals(f, new File(shadowOf(r).getDestination().getPath()));
        // The progress dialog that replaces the confirmation is titled with the surah's name.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Al-Fatihah", shadowOf(progress).getTitle().toString());

        // The file is written before the completion broadcast, so the playback that the broadcast
        // triggers finds it in place.
        write(f);
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertFalse(progress.isShowing());
        assertEquals("File Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(a.mediaPlayer.isPlaying());

        // A failed download ends the polling. The poller is started again here, since the
        // first one stops at Robolectric's total size of 0; the flag is set first, so only the
        // poller can clear it.
        shadowOf(r).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(r).setTotalSize(1000);
        SurahAyatActivity.downloading = true;
        a.setupProgress();
        AppsServerRule.idleUntil(() -> !SurahAyatActivity.downloading);
        assertFalse(SurahAyatActivity.downloading);
    }
}
