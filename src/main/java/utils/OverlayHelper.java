package utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.dalnenex.controlcenterios12.service.ControlCenterService;

/**
 * The write-settings check the overlay needs, and the call that makes the running overlay reload
 * its tiles.
 */
public class OverlayHelper {

    /**
     * Before API 23 the permission is granted at install.
     */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * Sends the service its update action, so it reloads the selected tiles.
     */
    public static void refreshService(Context context) {
        Intent intent = new Intent(context, ControlCenterService.class);
        intent.setAction("com.cc.foregroundservice.action.updatedata");
        context.startService(intent);
    }
}
