/*
 * Wraps one private preferences file with boolean reads and writes.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file of its own, apart from WallpaperPrefs; it keeps the lock-screen choice.
 */
public class ConfigStore {
    private static final String PREFS_NAME = "config_store";
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper, but all of them read and write the same file.
     */
    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply saves to disk in the background, yet a later getBoolean already sees the new
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
