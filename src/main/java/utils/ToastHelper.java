package utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a toast for the given Toast duration.
 */
public class ToastHelper {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }
}
