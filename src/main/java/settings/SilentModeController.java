package settings;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Do-not-disturb through the notification interruption filter (Android 6 on). Toggling needs
 * notification policy access.
 */
public class SilentModeController {
    private final NotificationManager notificationManager;

    SilentModeController(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && notificationManager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    /**
     * Turns do-not-disturb off, or on with priority interruptions only.
     */
    public void toggle() {
        notificationManager.setInterruptionFilter(isEnabled()
                ? NotificationManager.INTERRUPTION_FILTER_ALL : NotificationManager.INTERRUPTION_FILTER_PRIORITY);
    }
}
