package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the custom wallpaper as a Base64 string, together with its blurred copy, in a
 * preferences file of its own.
 */
public class WallpaperStorage {
    private static final String PREFS_NAME = "wallpaper_storage";

    private static String key(boolean blurred) {
        return blurred ? "image_blurred" : "image";
    }

    public static void saveImage(Context context, String image, boolean blurred) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key(blurred), image).apply();
    }

    /**
     * Returns "" when no image has been stored.
     */
    public static String loadImage(Context context, boolean blurred) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key(blurred), "");
    }
}
