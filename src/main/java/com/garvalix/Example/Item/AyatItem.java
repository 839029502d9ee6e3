/*
 * Holds one ayat row as plain strings. DataManager.JuzAyat fills it and SurahAyatAdapter reads it.
 * Numbers such as the ayat and surah numbers stay text, so readers parse them. surah_ayat is
 * one-based and turns into a zero-based bookmark position after subtracting one.
 */
package com.garvalix.Example.Item;

public class AyatItem {
    /**
     * Has a setter only, so the id cannot be read back through this class.
     */
    private String id;
    /**
     * Ayat number within its surah, one-based, as text; SurahAyatAdapter parses it with
     * Integer.parseInt.
     */
    private String surah_ayat;
    private String arabic_ayat;
    private String quran_transliteration;
    private String translation_ayat;
    /**
     * Not filled by JuzAyat; stays null unless setStart_time is called.
     */
    private String start_time;
    /**
     * Surah number as text, used with the ayat position as the bookmark key.
     */
    private String surah_number;
    /**
     * juz_ayat and juz_name have setters only.
     */
    private String juz_ayat;
    private String juz_name;
    private String surah_name;

    public void setId(String id) {
        this.id = id;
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

    public String getQuran_transliteration() {
        return quran_transliteration;
    }

    public void setQuran_transliteration(String quran_transliteration) {
        this.quran_transliteration = quran_transliteration;
    }

    public String getTranslation_ayat() {
        return translation_ayat;
    }

    public void setTranslation_ayat(String translation_ayat) {
        this.translation_ayat = translation_ayat;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getSurah_number() {
        return surah_number;
    }

    public void setSurah_number(String surah_number) {
        this.surah_number = surah_number;
    }

    public void setJuz_ayat(String juz_ayat) {
        this.juz_ayat = juz_ayat;
    }

    public void setJuz_name(String juz_name) {
        this.juz_name = juz_name;
    }

    public String getSurah_name() {
        return surah_name;
    }

    public void setSurah_name(String surah_name) {
        this.surah_name = surah_name;
    }
}
