package utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.dalnenex.controlcenterios12.R;

/**
 * What the control center service checks and asks for: notification listener access (to follow
 * the music), writing system settings (its required permission), and its notification channel.
 */
public class SystemUtils {

    public static boolean hasListenerPermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Opens the system screen that grants notification listener access.
     */
    public static void requestListenerPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasRequiredPermissions(Context context) {
        return PermissionUtils.canWriteSettings(context);
    }

    public static void requestRequiredPermissions(Context context) {
        PermissionUtils.requestWriteSettings(context);
    }

    /**
     * Creates the channel "cc_channel_01" of the service's notification; only called from Oreo on.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel("cc_channel_01",
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }
}
