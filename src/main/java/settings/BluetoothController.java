package settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

/**
 * Bluetooth on the default adapter, switched by the app (BLUETOOTH_ADMIN). A device without an
 * adapter gets the Bluetooth screen instead.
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
        if (adapter == null) {
            SettingsManager.openSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS);
        } else if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }
}
