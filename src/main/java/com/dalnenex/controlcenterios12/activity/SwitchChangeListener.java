/*
 * Persists four settings switches whenever their checked state changes; because it fires on every
 * change, a programmatic setChecked also writes the value. The full-screen, notification and
 * vibration switches write WallpaperPrefs and then call startServiceIfReady. The lock-screen
 * switch instead writes ConfigStore and calls WallpaperPrefs.applyLockScreen, without starting the
 * service.
 */
package com.dalnenex.controlcenterios12.activity;

import android.widget.CompoundButton;

import com.dalnenex.controlcenterios12.R;

import settings.ConfigStore;
import settings.WallpaperPrefs;

class SwitchChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    SwitchChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.fullScreenCheck:
                WallpaperPrefs.getInstance(this.activity).putBoolean("hide_in_full_screen", isChecked);
                this.activity.startServiceIfReady();
                return;
            case R.id.lockScreen:
                // The lock-screen flag goes to ConfigStore, not WallpaperPrefs, and
                // applyLockScreen receives the new state directly.
                ConfigStore.getInstance(this.activity).putBoolean("is_lock_screen", isChecked);
                WallpaperPrefs.applyLockScreen(this.activity, isChecked);
                return;
            case R.id.navigation_bar_icon_switch:
                WallpaperPrefs.getInstance(this.activity).putBoolean("is_notification", isChecked);
                this.activity.startServiceIfReady();
                return;
            case R.id.vibrationCheck:
                WallpaperPrefs.getInstance(this.activity).putBoolean("vibration", isChecked);
                this.activity.startServiceIfReady();
                return;
            default:
                return;
        }
    }
}
