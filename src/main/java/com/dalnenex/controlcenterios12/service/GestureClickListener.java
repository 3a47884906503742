/*
 * Maps single and double taps on the floating bar to the actions stored under action_down and
 * action_left. Each tap fires only when all gestures are enabled or its own toggle is on. The
 * default code 1029 has no case in performAction, so an unset action does nothing.
 */
package com.dalnenex.controlcenterios12.service;

import floating.FloatingView;

import android.util.Log;

import com.dalnenex.controlcenterios12.datamodel.DoubleClickListener;

import settings.WallpaperPrefs;

class GestureClickListener extends DoubleClickListener {

    final ControlCenterService service;

    GestureClickListener(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public void onSingleClick(FloatingView floatingView) {
        Log.d("TEST", "Click Click");
        if (WallpaperPrefs.isAllGesturesEnabled(service) || WallpaperPrefs.getInstance(service).getBoolean("is_one_click", false)) {
            service.performAction(WallpaperPrefs.getInstance(service).getInt("action_down", 1029));
        }
    }


    @Override
    public void onDoubleClick(FloatingView floatingView) {
        Log.d("TEST", "Double Click");
        if (WallpaperPrefs.isAllGesturesEnabled(service) || WallpaperPrefs.getInstance(service).getBoolean("is_double_click", false)) {
            service.performAction(WallpaperPrefs.getInstance(service).getInt("action_left", 1029));
        }
    }
}
