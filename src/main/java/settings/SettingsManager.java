/*
 * Builds one controller per system setting, once, all from the application context, and hands them
 * out through getters so every caller shares the same instances. getInstance creates the singleton
 * lazily under the class lock, and later calls ignore their context argument. Wi-Fi is switched
 * here directly through WifiManager. When the system refuses the switch, openSettings opens the
 * Wi-Fi screen instead.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Holds one controller per system setting the control center shows, plus the Wi-Fi switch.
 */
public class SettingsManager {
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static SettingsManager instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final DisplayController display;
    private final VolumeController volume;
    private final RotationLockController rotationLock;
    private final AirplaneModeController airplaneMode;
    private final SilentModeController silentMode;
    private final FlashlightController flashlight;
    private final BluetoothController bluetooth;
    private final MobileDataController mobileData;
    private final MusicController music;
    private final Launcher launcher;
    private final LowLightController lowLight;
    private final MuteController mute;
    private final ThemeController theme;

    private SettingsManager(Context context) {
        // Kept for openSettings when the Wi-Fi switch is refused. Only getInstance calls this
        // constructor, so this is the application context and holding it keeps no activity alive.
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        display = new DisplayController(context);
        volume = new VolumeController(context);
        rotationLock = new RotationLockController(context);
        airplaneMode = new AirplaneModeController(context);
        silentMode = new SilentModeController(context);
        flashlight = new FlashlightController(context);
        bluetooth = new BluetoothController(context);
        mobileData = new MobileDataController(context);
        music = new MusicController(context);
        launcher = new Launcher(context);
        lowLight = new LowLightController(context);
        mute = new MuteController(context);
        theme = new ThemeController(context);
    }

    /**
     * Synchronized so that two threads calling first at the same time build only one manager.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context rather than the caller's, because the singleton
            // outlives whatever activity or service first asked for it.
            instance = new SettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Opens a system settings screen from any context, for settings an app may not write itself.
     */
    static void openSettings(Context context, String action) {
        Intent intent = new Intent(action);
        // Required to start an activity from a context that is not an activity, such as the
        // application context held here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public DisplayController display() {
        return display;
    }

    public VolumeController volume() {
        return volume;
    }

    public RotationLockController rotationLock() {
        return rotationLock;
    }

    public AirplaneModeController airplaneMode() {
        return airplaneMode;
    }

    /**
     * Do-not-disturb.
     */
    public SilentModeController silentMode() {
        return silentMode;
    }

    public FlashlightController flashlight() {
        return flashlight;
    }

    public BluetoothController bluetooth() {
        return bluetooth;
    }

    public MobileDataController mobileData() {
        return mobileData;
    }

    public MusicController music() {
        return music;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public LowLightController getLowLightController() {
        return lowLight;
    }

    public MuteController getMuteController() {
        return mute;
    }

    public ThemeController getThemeController() {
        return theme;
    }

    /**
     * The quick action of gesture code 1030: it toggles the flashlight.
     */
    public Runnable getQuickAction() {
        // FlashlightController is itself a Runnable, so the same instance that flashlight()
        // returns serves as the action.
        return flashlight;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Switches Wi-Fi over; where the system refuses (Android 10 on), the Wi-Fi screen opens instead.
     */
    public void toggleWifi() {
        // The requested state is the inverse of the state read just before. setWifiEnabled returns
        // false when the change is refused, and only that case opens the screen.
        if (!wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled())) {
            openSettings(context, Settings.ACTION_WIFI_SETTINGS);
        }
    }
}
