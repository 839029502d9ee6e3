/*
 * Holds one surah's number, its names, and the names of an audio file and a second file, all as
 * strings.
 */
package com.garvalix.Example.Item;

public class SurahAudioItem {
    /**
     * surah_no and surah_name have setters only, so they cannot be read back through this class.
     */
    private String surah_no;
    private String surah_name;
    private String surah_name_english;
    /**
     * Two separate file names are kept, one named for audio and one general; each has its own
     * getter and setter.
     */
    private String surah_audiofile_name;
    private String surah_file_name;

    public void setSurah_no(String surah_no) {
        this.surah_no = surah_no;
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

    public String getSurah_audiofile_name() {
        return surah_audiofile_name;
    }

    public void setSurah_audiofile_name(String surah_audiofile_name) {
        this.surah_audiofile_name = surah_audiofile_name;
    }

    public String getSurah_file_name() {
        return surah_file_name;
    }

    public void setSurah_file_name(String surah_file_name) {
        this.surah_file_name = surah_file_name;
    }
}
