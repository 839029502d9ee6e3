/*
 * Tests the surah reading screen: ayat rows with Arabic, transliteration and translation, moving
 * to the previous and next surah with toasts at both ends, checks on the go-to dialog, and row
 * highlighting. It also covers drawer settings, which are saved to "QuranInBangla" preferences at
 * once but applied to the rows only when the drawer closes, and a settings hint shown once. The
 * static helpers are also used by ListeningTest, and resetStatics runs before and after each test.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvalix.Example.Adapter.BookmarkAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

@RunWith(RobolectricTestRunner.class)
public class SurahAyatActivityTest {
    @Before
    @After
    public void resetStatics() {
        reset();
    }

    /**
     * Restores the four static flags that survive between activity instances, so every test starts
     * from the same state.
     */
    static void reset() {
        SurahAyatActivity.isnext = true;
        SurahAyatActivity.changed = false;
        BookmarkAdapter.ayatexist = false;
        SurahAyatActivity.downloading = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SurahAyatActivity open(String surah) {
        SurahAyatActivity a = Robolectric.buildActivity(SurahAyatActivity.class,
                new Intent().putExtra("surah", surah)).setup().get();
        idle();
        return a;
    }

    /**
     * Scrolls and idles first, since RecyclerView only has a view holder for a row that has been
     * laid out.
     */
    static View row(SurahAyatActivity a, int position) {
        a.recyclerView.scrollToPosition(position);
        idle();
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Treats a row as lit when its background is a ColorDrawable whose colour equals
     * R.color.highlight.
     */
    static boolean lit(SurahAyatActivity a, int position) {
        return ((ColorDrawable) row(a, position).getBackground()).getColor()
                == a.getResources().getColor(R.color.highlight);
    }

    static String title(SurahAyatActivity a) {
        return ((TextView) a.findViewById(R.id.titleactionbar)).getText().toString();
    }

    @Test
    public void showsSurahAyatsAndMovesBetweenSurahs() {
        SurahAyatActivity a = open("1");
        assertEquals(7, a.recyclerView.getAdapter().getItemCount());
        View first = row(a, 0);
        assertTrue(text(first, R.id.ayat_arabic).getText().toString().startsWith("بِسۡمِ"));
        assertEquals("Bismi Allahi alrrahmani alrraheemi", text(first, R.id.ayat_transliteration).getText().toString());
        assertTrue(text(first, R.id.ayat_translation).getText().toString().startsWith("শুরু করছি আল্লাহর নামে"));
        assertEquals(View.VISIBLE, text(first, R.id.ayat_transliteration).getVisibility());
        assertEquals(View.VISIBLE, text(first, R.id.ayat_translation).getVisibility());
        assertEquals("Al-Fatihah", title(a));

        // Previous on surah 1 only shows "No More Surah"; next loads surah 2 with 286 rows, and
        // previous returns to the 7 rows of surah 1.
        a.findViewById(R.id.previous).performClick();
        assertEquals("No More Surah", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.next).performClick();
        idle();
        assertEquals(286, a.recyclerView.getAdapter().getItemCount());
        assertEquals("Al-Baqarah", title(a));
        a.findViewById(R.id.previous).performClick();
        idle();
        assertEquals(7, a.recyclerView.getAdapter().getItemCount());
        assertEquals("Al-Fatihah", title(a));
        a.onBackPressed();

        SurahAyatActivity last = open("114");
        assertEquals("An-Nas", title(last));
        // Clears toasts first, so that the check sees the toast from surah 114's next button and
        // not an identical earlier one.
        ShadowToast.reset();
        last.findViewById(R.id.next).performClick();
        assertEquals("No More Surah", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the go-to dialog, types the value, confirms and idles. It returns the dialog, so
     * callers can check whether the value was rejected (dialog still showing) or accepted.
     */
    static Dialog goTo(SurahAyatActivity a, String value) {
        a.findViewById(R.id.go).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editayat)).setText(value);
        d.findViewById(R.id.btn_yes).performClick();
        idle();
        return d;
    }

    @Test
    public void goToDialogAndTapLightRows() {
        SurahAyatActivity a = open("1");
        // An empty value shows "No Value" and also closes the dialog; 8 is past the 7 ayats of
        // surah 1 and is rejected.
        assertFalse(goTo(a, "").isShowing());
        assertEquals("No Value", ShadowToast.getTextOfLatestToast());
        assertTrue(goTo(a, "8").isShowing());
        assertEquals("Invalid Value", ShadowToast.getTextOfLatestToast());
        // Clears toasts, so the "Invalid Value" check for 0 must come from a new toast.
        ShadowToast.reset();
        assertTrue(goTo(a, "0").isShowing());
        assertEquals("Invalid Value", ShadowToast.getTextOfLatestToast());
        // Ayat 7 lights position 6; ayat numbers shown in rows count from one, and positions count
        // from zero.
        assertFalse(goTo(a, "7").isShowing());
        assertTrue(lit(a, 6));
        assertEquals("7", text(row(a, 6), R.id.ayat_number).getText().toString());
        // Tapping another row moves the single highlight there.
        row(a, 2).performClick();
        idle();
        assertTrue(lit(a, 2));
        assertFalse(lit(a, 6));
    }

    /**
     * Clicks the drawer button in the action bar's custom view, then advances the looper 100 times
     * by 20 ms (2 s in all), calling computeScroll each time so the drawer's slide settles while
     * time is paused.
     */
    static void toggleDrawer(SurahAyatActivity a) {
        a.getSupportActionBar().getCustomView().findViewById(R.id.drawer).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.drawerLayout.computeScroll();
        }
    }

    @Test
    public void drawerSettingsTakeEffect() {
        SurahAyatActivity a = open("1");
        SharedPreferences prefs = a.getSharedPreferences("QuranInBangla", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        toggleDrawer(a);
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        a.findViewById(R.id.translation).performClick();
        a.findViewById(R.id.transliteration).performClick();
        assertEquals("OFF", prefs.getString("translation", null));
        assertEquals("OFF", prefs.getString("transliteration", null));
        // Forty plus clicks stop at font 50 with seek progress 35, and forty minus clicks stop at
        // 15, so progress is font minus 15. Setting progress 10 then gives 10 + 15 = 25.
        for (int i = 0; i < 40; i++) {
            a.findViewById(R.id.plus).performClick();
        }
        assertEquals(50, prefs.getInt("font", 0));
        assertEquals(35, ((SeekBar) a.findViewById(R.id.fontseek)).getProgress());
        for (int i = 0; i < 40; i++) {
            a.findViewById(R.id.negative).performClick();
        }
        assertEquals(15, prefs.getInt("font", 0));
        ((SeekBar) a.findViewById(R.id.fontseek)).setProgress(35);
        a.findViewById(R.id.plus).performClick();
        assertEquals(50, prefs.getInt("font", 0));
        ((SeekBar) a.findViewById(R.id.fontseek)).setProgress(10);
        assertEquals(25, prefs.getInt("font", 0));
        // The preview's text size in pixels is the font in sp times scaledDensity: 25 × sp.
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(25 * sp, ((TextView) a.findViewById(R.id.fontsize)).getTextSize(), 0.01);
        int[] buttons = {R.id.arabic_daminah_btn, R.id.arabic_tholoth_btn, R.id.diwanltr_btn, R.id.arabic_btn};
        String[] styles = {"arabic_daminah", "arabic_tholoth", "diwanltr", "arabic"};
        // The chosen style button dims to 0.5 alpha while the next one stays at full alpha.
        for (int i = 0; i < 4; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(styles[i], prefs.getString("fontstyle", null));
            assertEquals(0.5f, a.findViewById(buttons[i]).getAlpha(), 0);
            assertEquals(1f, a.findViewById(buttons[(i + 1) % 4]).getAlpha(), 0);
        }
        // Choosing the drawer's second reciter stores 2 and index 1 and sets changed, but the rows
        // still show translation until the drawer closes.
        View reciter = ((ViewGroup) a.findViewById(R.id.reciter_recycler)).getChildAt(1);
        reciter.performClick();
        assertEquals(2, prefs.getInt("reciter", 0));
        assertEquals(1, prefs.getInt("reciterindex", 0));
        assertTrue(SurahAyatActivity.changed);
        assertEquals(View.VISIBLE, text(row(a, 0), R.id.ayat_translation).getVisibility());

        // Closing the drawer applies the pending settings: changed is cleared, both text lines are
        // hidden, the Arabic text uses 25 sp, and the timing data and audio file switch to the
        // chosen reciter.
        toggleDrawer(a);
        assertFalse(a.drawerLayout.isDrawerVisible(Gravity.RIGHT));
        assertFalse(SurahAyatActivity.changed);
        View first = row(a, 0);
        assertEquals(View.GONE, text(first, R.id.ayat_translation).getVisibility());
        assertEquals(View.GONE, text(first, R.id.ayat_transliteration).getVisibility());
        assertEquals(25 * sp, text(first, R.id.ayat_arabic).getTextSize(), 0.01);
        assertEquals("6130", a.data.get(1).getStart_time());
        assertTrue(a.surahFile.getName().endsWith("Abdul Basit Abdul Samad001.mp3"));
    }

    /**
     * Waits one second, then reports whether the newest child of the decor view is a
     * MaterialShowcaseView.
     */
    static boolean hinted(SurahAyatActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialShowcaseView;
    }

    @Test
    public void settingsHintShowsOnlyOnce() {
        // The hint shows when surah 1 opens and not when surah 2 opens afterwards in the same
        // test.
        assertTrue(hinted(open("1")));
        assertFalse(hinted(open("2")));
    }
}
