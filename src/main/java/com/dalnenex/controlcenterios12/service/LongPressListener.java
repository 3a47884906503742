/*
 * Runs the long-click action from preferences. The default 1029 counts as no action, so the bar is
 * marked long-pressed only when a real action is set, and it is marked before the action runs.
 */
package com.dalnenex.controlcenterios12.service;

import floating.FloatingView;

import android.util.Log;

import settings.WallpaperPrefs;

class LongPressListener implements FloatingView.LongPressCallback {

    final ControlCenterService service;

    LongPressListener(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public void onLongPress(FloatingView floatingView) {
        Log.d("TEST", "Long Press");
        int action = WallpaperPrefs.getInstance(service).getInt("action_long_click", 1029);
        if (action != 1029) {
            floatingView.setIsLongPressed(true);
            service.performAction(action);
        }
    }
}
