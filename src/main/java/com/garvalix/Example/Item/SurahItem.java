/*
 * A plain holder for one surah: its number, its name, its English name, its meaning and its juz
 * number. Each field has a getter and a setter, with no checks.
 */
package com.garvalix.Example.Item;

public class SurahItem {
    /**
     * DatabaseTest expects DataManager.Surah() to give 114 items numbered 1 to 114 in list order,
     * so this starts at 1, not 0.
     */
    private int surah_no;
    private String surah_name;
    private String surah_name_english;
    private String surah_meaning;
    /**
     * Stays 0 until setJuz_no is called.
     */
    private int juz_no;

    public int getSurah_no() {
        return surah_no;
    }

    public void setSurah_no(int surah_no) {
        this.surah_no = surah_no;
    }

    public String getSurah_name() {
        return surah_name;
    }

    public void setSurah_name(String surah_name) {
        this.surah_name = surah_name;
    }

    public String getSurah_name_english() {
        return surah_name_english;
    }

    public void setSurah_name_english(String surah_name_english) {
        this.surah_name_english = surah_name_english;
    }

    public String getSurah_meaning() {
        return surah_meaning;
    }

    public void setSurah_meaning(String surah_meaning) {
        this.surah_meaning = surah_meaning;
    }

    public int getJuz_no() {
        return juz_no;
    }

    public void setJuz_no(int juz_no) {
        this.juz_no = juz_no;
    }
}
