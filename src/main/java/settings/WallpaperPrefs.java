package settings;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store: bar look, gestures, wallpaper type and the other settings,
 * read and written by key.
 */
public class WallpaperPrefs {
    private static final String PREFS_NAME = "app_prefs";
    private static KeyguardManager.KeyguardLock keyguardLock;
    private final SharedPreferences prefs;

    private WallpaperPrefs(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static WallpaperPrefs getInstance(Context context) {
        return new WallpaperPrefs(context);
    }

    public static WallpaperPrefs getPrefs(Context context) {
        return getInstance(context);
    }

    /**
     * The purchase gate: true only when "is_premium" has been stored as true.
     */
    public static boolean isPurchased(Context context) {
        return getInstance(context).getBoolean("is_premium", false);
    }

    /**
     * Every gesture is open to a purchased app, whatever the gesture flags say.
     */
    public static boolean isAllGesturesEnabled(Context context) {
        return isPurchased(context);
    }

    /**
     * Turns the system lock screen back on, or keeps it off, through one keyguard lock held for
     * the process.
     */
    public static void applyLockScreen(Context context, boolean enabled) {
        if (keyguardLock == null) {
            KeyguardManager manager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = manager.newKeyguardLock("control_center");
        }
        if (enabled) {
            keyguardLock.reenableKeyguard();
        } else {
            keyguardLock.disableKeyguard();
        }
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
