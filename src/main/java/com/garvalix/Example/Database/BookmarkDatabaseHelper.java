/*
 * Stores bookmarked ayats in a local SQLite table, keyed by the surah number as text and the
 * zero-based ayat position. Each method gets the database through SQLiteOpenHelper, which runs
 * onCreate to build the table the first time the file is opened. The surah name and Arabic text
 * are copied into the row when it is added, so the bookmark list needs no other database.
 */
package com.garvalix.Example.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvalix.Example.Item.Bookmarkitem;

import java.util.ArrayList;

/**
 * Keeps the bookmarked ayats in the app's own database "bookmarks.db", oldest first.
 */
public class BookmarkDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bookmarks.db";
    private static final String TABLE = "bookmarks";

    public BookmarkDatabaseHelper(Context context) {
        // Schema version 1. onUpgrade only runs once this number is raised.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no unique constraint, so adding the same surah and position twice keeps
        // two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, surah_no TEXT, ayat_position INTEGER, surah_name TEXT, ayat_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Bookmarkitem> getFavourite() {
        ArrayList<Bookmarkitem> list = new ArrayList<>();
        // The column indexes 0 to 3 below follow the order of this SELECT list.
        Cursor res = getReadableDatabase().rawQuery("SELECT surah_no, ayat_position, surah_name, ayat_text FROM " + TABLE + " ORDER BY id", null);
        while (res.moveToNext()) {
            Bookmarkitem item = new Bookmarkitem();
            item.setSurah_no(res.getString(0));
            item.setAyat_position(res.getInt(1));
            item.setSurah_name(res.getString(2));
            item.setAyat_text(res.getString(3));
            list.add(item);
        }
        res.close();
        return list;
    }

    public void addFavourite(String surah_no, int ayat_position, String surah_name, String ayat_text) {
        ContentValues values = new ContentValues();
        values.put("surah_no", surah_no);
        values.put("ayat_position", ayat_position);
        values.put("surah_name", surah_name);
        values.put("ayat_text", ayat_text);
        // The row id that insert returns is not used.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavourite(String surah_no, int ayat_position) {
        // Deletes every row with this pair, so duplicates are removed together. The position is
        // bound as text, and SQLite applies the INTEGER column's affinity to compare it as a
        // number.
        getWritableDatabase().delete(TABLE, "surah_no = ? AND ayat_position = ?", new String[]{surah_no, String.valueOf(ayat_position)});
    }

    public boolean isFavourite(String surah_no, int ayat_position) {
        Cursor res = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE surah_no = ? AND ayat_position = ?", new String[]{surah_no, String.valueOf(ayat_position)});
        // Any matching row, one or more, counts as bookmarked.
        boolean found = res.getCount() > 0;
        res.close();
        return found;
    }
}
