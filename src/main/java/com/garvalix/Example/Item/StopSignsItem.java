/*
 * Holds one stop sign and its meaning from DataManager.StopSigns, shown by StopSignsAdapter.
 */
package com.garvalix.Example.Item;

public class StopSignsItem {
    private String sign;
    private String meaning;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
