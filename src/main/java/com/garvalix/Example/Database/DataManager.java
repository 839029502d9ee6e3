/*
 * Runs the read queries against the bundled Quran database and turns each row into an item object.
 * The constructor copies the database out of the assets if needed, then opens one readable handle
 * that is kept for the object's life. Each method runs one query on that handle, walks the cursor,
 * closes it and returns a new list. Every query orders by an id or number column, so repeated
 * calls return rows in the same order.
 */
package com.garvalix.Example.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvalix.Example.Item.AyatItem;
import com.garvalix.Example.Item.RecitersItem;
import com.garvalix.Example.Item.SajdahItem;
import com.garvalix.Example.Item.StopSignsItem;
import com.garvalix.Example.Item.SurahItem;

import java.util.ArrayList;

/**
 * Reads the lists of the Quran database (surahs, reciters, sajdah ayats, stop signs, juz ayats).
 */
public class DataManager {
    private final SQLiteDatabase db;

    public DataManager(Context context) {
        DataBaseHelper helper = new DataBaseHelper(context);
        // Must come before getReadableDatabase, or the helper would create an empty database in
        // place of the copied one.
        helper.createDataBase();
        db = helper.getReadableDatabase();
    }

    public ArrayList<SurahItem> Surah() {
        ArrayList<SurahItem> list = new ArrayList<>();
        // The column indexes 0 to 4 below follow the order of this SELECT list.
        Cursor res = db.rawQuery("SELECT surah_no, surah_name, surah_name_english, surah_meaning, juz_no FROM quran_surah ORDER BY surah_no", null);
        while (res.moveToNext()) {
            SurahItem item = new SurahItem();
            item.setSurah_no(res.getInt(0));
            item.setSurah_name(res.getString(1));
            item.setSurah_name_english(res.getString(2));
            item.setSurah_meaning(res.getString(3));
            item.setJuz_no(res.getInt(4));
            list.add(item);
        }
        res.close();
        return list;
    }

    public ArrayList<RecitersItem> Reciters() {
        ArrayList<RecitersItem> list = new ArrayList<>();
        // reciter_id is read as text; RecitersAdapter parses it back to an int.
        Cursor res = db.rawQuery("SELECT reciter_id, reciter_name FROM quran_reciter ORDER BY reciter_id", null);
        while (res.moveToNext()) {
            RecitersItem item = new RecitersItem();
            item.setReciter_id(res.getString(0));
            item.setReciter_name(res.getString(1));
            list.add(item);
        }
        res.close();
        return list;
    }

    public ArrayList<SajdahItem> Sajdah() {
        ArrayList<SajdahItem> list = new ArrayList<>();
        // Both joins are INNER, so a sajdah entry whose ayat or surah is not found is left out of
        // the list.
        Cursor res = db.rawQuery("SELECT quran_ayat.surah_number, quran_surah.surah_name_english, quran_ayat.surah_ayat, quran_ayat.arabic_ayat FROM quran_sajdah"
                + " INNER JOIN quran_ayat ON quran_ayat.id = quran_sajdah.ayat_id"
                + " INNER JOIN quran_surah ON quran_surah.surah_no = quran_ayat.surah_number ORDER BY quran_ayat.id", null);
        while (res.moveToNext()) {
            SajdahItem item = new SajdahItem();
            item.setSurah_no(res.getString(0));
            item.setSurah_name_english(res.getString(1));
            item.setSurah_ayat(res.getString(2));
            item.setArabic_ayat(res.getString(3));
            list.add(item);
        }
        res.close();
        return list;
    }

    public ArrayList<StopSignsItem> StopSigns() {
        ArrayList<StopSignsItem> list = new ArrayList<>();
        Cursor res = db.rawQuery("SELECT sign, meaning FROM quran_stopsigns ORDER BY id", null);
        while (res.moveToNext()) {
            StopSignsItem item = new StopSignsItem();
            item.setSign(res.getString(0));
            item.setMeaning(res.getString(1));
            list.add(item);
        }
        res.close();
        return list;
    }

    /**
     * The ayats of one juz in order, with the translation.
     */
    public ArrayList<AyatItem> JuzAyat(int juz) {
        ArrayList<AyatItem> list = new ArrayList<>();
        // quran_ayat.* brings every ayat column, so the loop looks columns up by name rather than
        // by index. An ayat with no translation row is dropped by the INNER JOIN. The juz number
        // is bound as text and compared with juz_ayat.
        Cursor res = db.rawQuery("SELECT quran_ayat.*, quran_ayat_translation.translation_ayat FROM quran_ayat"
                + " INNER JOIN quran_ayat_translation ON quran_ayat_translation.ayat_id = quran_ayat.id"
                + " WHERE quran_ayat.juz_ayat = ? ORDER BY quran_ayat.id", new String[]{String.valueOf(juz)});
        while (res.moveToNext()) {
            AyatItem item = new AyatItem();
            // getColumnIndexOrThrow throws IllegalArgumentException if a named column is not in
            // the result.
            item.setId(res.getString(res.getColumnIndexOrThrow("id")));
            item.setSurah_ayat(res.getString(res.getColumnIndexOrThrow("surah_ayat")));
            item.setArabic_ayat(res.getString(res.getColumnIndexOrThrow("arabic_ayat")));
            item.setQuran_transliteration(res.getString(res.getColumnIndexOrThrow("quran_transliteration")));
            item.setTranslation_ayat(res.getString(res.getColumnIndexOrThrow("translation_ayat")));
            // start_time is not filled here and stays null on these items.
            item.setSurah_number(res.getString(res.getColumnIndexOrThrow("surah_number")));
            item.setJuz_ayat(res.getString(res.getColumnIndexOrThrow("juz_ayat")));
            item.setJuz_name(res.getString(res.getColumnIndexOrThrow("juz_name")));
            // surah_name has to be a column of quran_ayat, because this query joins only the
            // translation table.
            item.setSurah_name(res.getString(res.getColumnIndexOrThrow("surah_name")));
            list.add(item);
        }
        res.close();
        return list;
    }
}
