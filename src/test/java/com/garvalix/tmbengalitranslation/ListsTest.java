/*
 * Checks the three list screens by building each activity, idling the main looper and reading rows
 * through their view holders. Tapping a reciter stores the choice in the "QuranInBangla"
 * preferences and sets SurahAyatActivity.changed, which reset clears after each test so the flag
 * cannot leak into other tests.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @After
    public void reset() {
        SurahAyatActivity.changed = false;
    }

    /**
     * Idles after setup so the adapter has laid out rows; findViewHolderForAdapterPosition returns
     * null for a row that is not laid out, so text only works for visible positions.
     */
    static RecyclerView list(Class<? extends Activity> screen, int id) {
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(id);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recitersTapChoosesOne() {
        RecyclerView list = list(RecitersActivity.class, R.id.reciter_recycler);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Abdul Basit Abdul Samad", text(list, 1, R.id.reciter_name));
        // Tapping position 2 stores reciter 3 and reciterindex 2, a one-based id beside a
        // zero-based index.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3, list.getContext().getSharedPreferences("QuranInBangla", 0).getInt("reciter", 1));
        assertEquals(2, list.getContext().getSharedPreferences("QuranInBangla", 0).getInt("reciterindex", 0));
        assertTrue(SurahAyatActivity.changed);
    }

    @Test
    public void sajdahAndStopSignsList() {
        RecyclerView sajdah = list(SajdahActivity.class, R.id.sajdah_recycler);
        assertEquals(15, sajdah.getAdapter().getItemCount());
        assertEquals("Ayat 206", text(sajdah, 0, R.id.sajdah_ayat));

        RecyclerView signs = list(StopSignsActivity.class, R.id.stopsigns_recycler);
        assertEquals(14, signs.getAdapter().getItemCount());
        // The first sign is the single character U+06DD.
        assertEquals("\u06dd", text(signs, 0, R.id.stopsign_sign));
        assertEquals("End of an ayat: stopping here is good", text(signs, 0, R.id.stopsign_meaning));
        assertEquals("ط", text(signs, 2, R.id.stopsign_sign));
        assertEquals("Ta (mutlaq): absolute stop; stop here", text(signs, 2, R.id.stopsign_meaning));
    }
}
