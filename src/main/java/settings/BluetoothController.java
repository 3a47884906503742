package settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Bluetooth on the default adapter. From Android 12 on an app may not switch it without a
 * permission this app does not hold, so toggling opens the Bluetooth screen there.
 */
public class BluetoothController {
    private final Context context;
    private final BluetoothAdapter adapter;

    BluetoothController(Context context) {
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void toggle() {
        if (adapter == null || Build.VERSION.SDK_INT >= 31) {
            SettingsManager.openSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS);
        } else if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }
}
