package settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Rotation lock through the auto-rotate system setting: state 1 rotates with the device, 0 is
 * locked. Writing needs the write-settings permission.
 */
public class RotationLockController {
    private final ContentResolver resolver;

    RotationLockController(Context context) {
        resolver = context.getContentResolver();
    }

    public int getState() {
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public void setState(int state) {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, state);
    }

    /**
     * True while the lock is on, that is while auto-rotate is off.
     */
    public boolean isEnabled() {
        return getState() == 0;
    }
}
