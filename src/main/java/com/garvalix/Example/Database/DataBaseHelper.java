/*
 * Puts the bundled Quran database file in place so SQLiteOpenHelper can open it. createDataBase
 * must run before getReadableDatabase, as DataManager does it. Otherwise the helper would create
 * an empty file, because onCreate does nothing, and createDataBase would then find that file and
 * skip the copy.
 */
package com.garvalix.Example.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt Quran database. createDataBase() copies the asset "quran.db" into the app's
 * database folder the first time; an existing file is never overwritten.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "quran.db";
    private final Context myContext;
    /**
     * Set by openDataBase to a separate read-only handle opened directly from the file path,
     * independent of getReadableDatabase.
     */
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising it changes no data.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    public void createDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        // Only existence is checked. Size and contents are not compared with the asset.
        if (dbFile.exists()) {
            return;
        }
        // The databases folder may not exist yet on a fresh install.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = myContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Rethrown unchecked, so DataManager's constructor fails with this message and cause.
            throw new RuntimeException("Error copying database", e);
        }
    }

    public void openDataBase() throws SQLException {
        // Opened read-only, so writes through this handle throw.
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
