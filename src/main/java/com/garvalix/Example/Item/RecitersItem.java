/*
 * Holds one reciter built by DataManager.Reciters and shown by RecitersAdapter.
 */
package com.garvalix.Example.Item;

public class RecitersItem {
    /**
     * Kept as text; RecitersAdapter parses it to an int before saving it.
     */
    private String reciter_id;
    private String reciter_name;

    public String getReciter_id() {
        return reciter_id;
    }

    public void setReciter_id(String reciter_id) {
        this.reciter_id = reciter_id;
    }

    public String getReciter_name() {
        return reciter_name;
    }

    public void setReciter_name(String reciter_name) {
        this.reciter_name = reciter_name;
    }
}
