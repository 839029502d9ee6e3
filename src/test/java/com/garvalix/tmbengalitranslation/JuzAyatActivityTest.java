/*
 * Opens JuzAyatActivity for juz 30. It checks the title, the row count, the surah of the first
 * ayat and the ayat number the first row shows.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JuzAyatActivityTest {
    @Test
    public void listsTheAyatsOfTheJuz() {
        // The juz number goes in the extra named "surah", as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuzAyatActivity.class).putExtra("surah", "30");
        JuzAyatActivity activity = Robolectric.buildActivity(JuzAyatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Juz 30", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.juz_recycler);
        // Juz 30 has 564 ayats, beginning in surah 78.
        assertEquals(564, list.getAdapter().getItemCount());
        assertEquals("78", activity.data.get(0).getSurah_number());
        TextView number = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ayat_number);
        // The number shown is the ayat's number within its surah, so the first row reads 1.
        assertEquals("1", number.getText().toString());
    }
}
