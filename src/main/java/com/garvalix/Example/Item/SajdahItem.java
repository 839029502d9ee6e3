/*
 * Holds one sajdah ayat from DataManager.Sajdah, all fields as text, for SajdahAdapter to show.
 */
package com.garvalix.Example.Item;

public class SajdahItem {
    /**
     * Surah number text, shown before the English name.
     */
    private String surah_no;
    private String surah_name_english;
    /**
     * Ayat number in its surah, shown unchanged.
     */
    private String surah_ayat;
    private String arabic_ayat;

    public String getSurah_no() {
        return surah_no;
    }

    public void setSurah_no(String surah_no) {
        this.surah_no = surah_no;
    }

    public String getSurah_name_english() {
        return surah_name_english;
    }

    public void setSurah_name_english(String surah_name_english) {
        this.surah_name_english = surah_name_english;
    }

    public String getSurah_ayat() {
        return surah_ayat;
    }

    public void setSurah_ayat(String surah_ayat) {
        this.surah_ayat = surah_ayat;
    }

    public String getArabic_ayat() {
        return arabic_ayat;
    }

    public void setArabic_ayat(String arabic_ayat) {
        this.arabic_ayat = arabic_ayat;
    }
}
