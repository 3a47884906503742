package settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Screen brightness (0-255), automatic brightness and the screen timeout, as system settings.
 * Writing needs the write-settings permission.
 */
public class DisplayController {
    /**
     * Timeout choices by index: never, then one to five minutes, in milliseconds.
     */
    private static final int[] TIMEOUTS = {Integer.MAX_VALUE, 60000, 120000, 180000, 240000, 300000};

    private final ContentResolver resolver;

    DisplayController(Context context) {
        resolver = context.getContentResolver();
    }

    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public void setBrightness(int brightness) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public boolean isAutoBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public void setAutoBrightness(boolean auto) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, auto
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * The index (0 never, 1-5 minutes) of the current timeout, or -1 when it is none of them.
     */
    public int getScreenTimeout() {
        int timeout = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
        for (int i = 0; i < TIMEOUTS.length; i++) {
            if (TIMEOUTS[i] == timeout) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the timeout by index: 0 never, 1-5 minutes.
     */
    public void setScreenTimeout(int index) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[index]);
    }
}
