package utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.dalnenex.controlcenterios12.activity.RequestPermissionActivity;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

/**
 * Permission checks and requests usable from a service, and restarts or refreshes of the
 * control center service.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for a runtime permission through RequestPermissionActivity, so a service can ask too.
     */
    public static void requestPermission(Context context, String permission) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("permission_extra", permission);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether the app may change do-not-disturb (notification policy access, which an enabled
     * notification listener also grants).
     */
    public static boolean hasNotificationAccess(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
    }

    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * Opens the system screen that grants this app the write-settings permission.
     */
    public static void requestWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The permission the service needs besides overlay drawing: writing system settings.
     */
    public static boolean isPermissionGranted(Context context) {
        return canWriteSettings(context);
    }

    /**
     * Stops the control center service and starts it again, so it reloads its tiles.
     */
    public static void restartService(Context context) {
        context.stopService(new Intent(context, ControlCenterService.class));
        Intent intent = new Intent(context, ControlCenterService.class);
        intent.setAction("com.cc.foregroundservice.action.startforeground");
        context.startService(intent);
    }

    /**
     * Tells the running service to reload the stored wallpaper.
     */
    public static void notifyWallpaperChanged(Context context) {
        Intent intent = new Intent(context, ControlCenterService.class);
        intent.setAction("com.cc.foregroundservice.action.updatewallapper");
        context.startService(intent);
    }
}
