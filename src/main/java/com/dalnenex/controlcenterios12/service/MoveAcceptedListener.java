/*
 * When the floating bar accepts a move gesture, runs the action_up preference, whose default 1026
 * makes performAction show the control center.
 */
package com.dalnenex.controlcenterios12.service;

import floating.FloatingView;

import android.util.Log;
import android.view.MotionEvent;

import settings.WallpaperPrefs;

class MoveAcceptedListener implements FloatingView.MoveAcceptedCallback {

    final ControlCenterService service;

    MoveAcceptedListener(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public void onMoveAccepted(MotionEvent motionEvent) {
        Log.d(ControlCenterService.TAG,"onMoveAccepted");
        service.performAction(WallpaperPrefs.getInstance(service).getInt("action_up", 1026));
    }
}
