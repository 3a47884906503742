/*
 * Handles taps on the four action rows of an ActionSettingsPanel. A row opens the panel's action
 * picker only when WallpaperPrefs reports a purchase or that row's own unlock flag is true, and
 * the picker is seeded with the row's current action. Otherwise the tap only records a row number
 * in the static ActionSettingsPanel.activeButton, and nothing is shown.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;

import com.dalnenex.controlcenterios12.R;

import settings.WallpaperPrefs;

class ActionClickListener implements View.OnClickListener {
    final ActionSettingsPanel owner;

    ActionClickListener(ActionSettingsPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v) {
        // Each locked row writes its own number: up 1, down 2, left 3 and long press 4. The down
        // row is gated by is_one_click, the left row by is_double_click, the long-press row by
        // is_long_press and the up row by is_swipe_up.
        switch (v.getId()) {
            case R.id.action_down_row:
                if (WallpaperPrefs.isPurchased(this.owner.activity) || WallpaperPrefs.getInstance(
                        this.owner.activity).getBoolean("is_one_click", false)) {
                    // The row view is passed along so the picker's listener knows which of the
                    // four actions to overwrite.
                    this.owner.showActionPicker(v, this.owner.downAction);
                    return;
                } else {
                    ActionSettingsPanel.activeButton = 2;
                    return;
                }
            case R.id.action_left_row:
                if (WallpaperPrefs.isPurchased(this.owner.activity) || WallpaperPrefs.getInstance(
                        this.owner.activity).getBoolean("is_double_click", false)) {
                    this.owner.showActionPicker(v, this.owner.leftAction);
                    return;
                } else {
                    ActionSettingsPanel.activeButton = 3;
                    return;
                }
            case R.id.action_long_press_row:
                if (WallpaperPrefs.isPurchased(this.owner.activity) || WallpaperPrefs.getInstance(
                        this.owner.activity).getBoolean("is_long_press", false)) {
                    this.owner.showActionPicker(v, this.owner.longPressAction);
                    return;
                } else {
                    ActionSettingsPanel.activeButton = 4;
                    return;
                }
            case R.id.action_up_row:
                if (WallpaperPrefs.isPurchased(this.owner.activity) || WallpaperPrefs.getInstance(
                        this.owner.activity).getBoolean("is_swipe_up", false)) {
                    this.owner.showActionPicker(v, this.owner.upAction);
                    return;
                } else {
                    ActionSettingsPanel.activeButton = 1;
                    return;
                }
            // Taps on any other view fall through and do nothing.
            default:
        }
    }
}
