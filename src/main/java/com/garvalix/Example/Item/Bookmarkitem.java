/*
 * Holds one bookmark row built by BookmarkDatabaseHelper.getFavourite and shown and opened by
 * BookmarkAdapter.
 */
package com.garvalix.Example.Item;

public class Bookmarkitem {
    private String surah_no;
    /**
     * Zero-based. BookmarkAdapter shows it plus one and sends it unchanged in the intent.
     */
    private int ayat_position;
    private String surah_name;
    private String ayat_text;

    public String getSurah_no() {
        return surah_no;
    }

    public void setSurah_no(String surah_no) {
        this.surah_no = surah_no;
    }

    public int getAyat_position() {
        return ayat_position;
    }

    public void setAyat_position(int ayat_position) {
        this.ayat_position = ayat_position;
    }

    public String getSurah_name() {
        return surah_name;
    }

    public void setSurah_name(String surah_name) {
        this.surah_name = surah_name;
    }

    public String getAyat_text() {
        return ayat_text;
    }

    public void setAyat_text(String ayat_text) {
        this.ayat_text = ayat_text;
    }
}
