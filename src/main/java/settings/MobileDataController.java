package settings;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Mobile data. Apps may only read it, so setting it opens the mobile network screen.
 */
public class MobileDataController {
    private final Context context;
    private final TelephonyManager telephonyManager;

    MobileDataController(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.isDataEnabled();
        }
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    /**
     * Opens the screen where the user turns mobile data on (1) or off (0).
     */
    public void setEnabled(int enabled) {
        SettingsManager.openSettings(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }
}
