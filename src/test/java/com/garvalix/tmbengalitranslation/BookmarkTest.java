/*
 * Follows one bookmark from start to end. It taps an ayat's bookmark button in SurahAyatActivity
 * and finds it as the single row of MainActivity's Bookmarks tab. It then opens the ayat from that
 * row and taps the same button again to remove it. The static flags in the activity and adapter
 * are reset after each test because they outlive it.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.garvalix.Example.Adapter.BookmarkAdapter;
import com.garvalix.Example.Database.BookmarkDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @After
    public void reset() {
        SurahAyatActivity.isnext = true;
        BookmarkAdapter.ayatexist = false;
    }

    /**
     * Scrolls and idles first so the row at position is bound. findViewHolderForAdapterPosition
     * returns null for rows that are not bound.
     */
    static SurahAyatActivity tapBookmark(Intent intent, int position) {
        SurahAyatActivity activity = Robolectric.buildActivity(SurahAyatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.surah_ayats_recycler);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ayat_bookmark).performClick();
        return activity;
    }

    @Test
    public void bookmarkIsListedOpensItsAyatAndIsRemoved() {
        // Position 2 of surah 2 is its third ayat, which the bookmark row shows as "Ayat 3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurahAyatActivity.class).putExtra("surah", "2");
        tapBookmark(intent, 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bookmarks = main.findViewById(R.id.bookmark_recycler);
        assertEquals(1, bookmarks.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = bookmarks.findViewHolderForAdapterPosition(0);
        assertEquals("البقرة", ((TextView) row.itemView.findViewById(R.id.bookmark_surah_name)).getText().toString());
        assertEquals("Ayat 3", ((TextView) row.itemView.findViewById(R.id.bookmark_ayat_no)).getText().toString());

        row.itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SurahAyatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("surah"));
        // ayatno carries the zero-based position "2", even though the row reads Ayat 3.
        assertEquals("2", opened.getStringExtra("ayatno"));
        assertTrue(BookmarkAdapter.ayatexist);

        // The reopened screen highlights position 2. This tap on the bookmark button now removes
        // the bookmark instead of adding one.
        SurahAyatActivity surah = tapBookmark(opened, 2);
        assertEquals(2, surah.adapter.higlightitem);
        assertFalse(BookmarkAdapter.ayatexist);
        // No favourites are left after the second tap.
        assertTrue(new BookmarkDatabaseHelper(surah).getFavourite().isEmpty());
    }
}
