package settings;

import android.content.Context;
import android.os.PowerManager;

/**
 * Low-light state: on while the battery saver dims the device.
 */
public class LowLightController {
    private final PowerManager powerManager;

    LowLightController(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public boolean isEnabled() {
        return powerManager.isPowerSaveMode();
    }
}
