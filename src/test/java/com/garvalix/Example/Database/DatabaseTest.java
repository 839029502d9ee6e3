/*
 * Checks the bundled quran.db under Robolectric. One test walks every reciter's ayat timings surah
 * by surah. The other checks that createDataBase copies the asset only when no database file
 * exists yet.
 */
package com.garvalix.Example.Database;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.garvalix.Example.Item.SurahItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The second test relies on starting with no quran.db file at its database path.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everySurahHasItsAyatsWithRisingStartTimesForEveryReciter() {
        DataManager dm = new DataManager(context);
        ArrayList<SurahItem> surahs = dm.Surah();
        assertEquals(114, surahs.size());
        int reciters = dm.Reciters().size();
        assertTrue(reciters > 1);
        // Sorting by reciter and then ayat id groups each reciter's surahs together, so the loop
        // can spot where a new group begins.
        Cursor c = new DataBaseHelper(context).getReadableDatabase().rawQuery("SELECT r.reciter_id, a.surah_number, a.surah_ayat, r.start_time"
                + " FROM quran_ayat_reciter r JOIN quran_ayat a ON a.id = r.ayat_id ORDER BY r.reciter_id, a.id", null);
        // Every one of the 6236 ayats has one timing row per reciter. For example, 3 reciters give
        // 18708 rows.
        assertEquals(6236 * reciters, c.getCount());
        int reciter = 0, surah = 0, ayat = 0;
        long start = -1;
        while (c.moveToNext()) {
            // A new reciter or surah resets the counters, so the first ayat of each group must be
            // number 1.
            if (c.getInt(0) != reciter || c.getInt(1) != surah) {
                reciter = c.getInt(0);
                surah = c.getInt(1);
                ayat = 0;
                start = -1;
            }
            // Ayat numbers must run 1, 2, 3 with no gaps within a surah.
            assertEquals(++ayat, c.getInt(2));
            // start_time must rise strictly within a surah. Starting from -1 lets the first ayat
            // begin at 0.
            assertTrue("reciter " + reciter + " surah " + surah + " ayat " + ayat, c.getLong(3) > start);
            start = c.getLong(3);
        }
        c.close();
        for (int i = 0; i < 114; i++) {
            assertEquals(i + 1, surahs.get(i).getSurah_no());
        }
    }

    @Test
    public void assetIsCopiedOnceAndNeverOverAnExistingDatabase() throws Exception {
        File file = context.getDatabasePath("quran.db");
        // The precondition: no database file yet, so createDataBase has to copy.
        assertFalse(file.exists());
        new DataBaseHelper(context).createDataBase();
        // A length equal to the asset's shows the whole file was copied.
        assertEquals(context.getAssets().open("quran.db").readAllBytes().length, file.length());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Adds a table the asset lacks. A second copy over this file would remove it.
        db.execSQL("CREATE TABLE marker (id INTEGER)");
        db.close();
        new DataBaseHelper(context).createDataBase();
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'marker'", null);
        // The marker is still there, so the second createDataBase left the existing file alone.
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }
}
