/*
 * Reads and writes int values in a named private SharedPreferences file. Saves use apply, so they
 * are readable at once and reach disk in the background.
 */
package tvg.com.technoandy;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int GetInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void SaveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
