package settings;

import android.content.Context;
import android.provider.Settings;

/**
 * Airplane mode. Apps may only read it, so toggling opens its settings screen.
 */
public class AirplaneModeController {
    private final Context context;

    AirplaneModeController(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    public void toggle() {
        SettingsManager.openSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }
}
