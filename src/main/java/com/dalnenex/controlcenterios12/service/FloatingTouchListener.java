/*
 * Passes touches on the floating bar on to the control center view, and on touch down adds
 * feedback and a state refresh. It reads the service's vibration, vibrator and controlCenterView
 * fields, so it depends on the service having set them.
 */
package com.dalnenex.controlcenterios12.service;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalnenex.controlcenterios12.datamodel.SwipeTouchListener;

import utils.SystemUtils;

/**
 * Forwards every touch on the bar to the control center view once it exists, and vibrates for 30
 * ms on touch down when vibration is on.
 */
class FloatingTouchListener extends SwipeTouchListener {

    final ControlCenterService service;

    FloatingTouchListener(ControlCenterService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public void onTouchDown() {
        super.onTouchDown();
        if (service.vibration) {
            service.vibrator.vibrate(30);
        }
        Log.d(ControlCenterService.TAG, "onTouchDown");
        // When the view exists, a touch down refreshes its state if the required permissions are
        // held, and otherwise asks for them.
        if (service.controlCenterView != null) {
            if (SystemUtils.hasRequiredPermissions(service)) {
                service.controlCenterView.refreshState();
            }else {
                SystemUtils.requestRequiredPermissions(service);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The raw event reaches the control center view before the base class does its swipe
        // handling, whose result is returned.
        if (service.controlCenterView != null) {
            service.controlCenterView.onTouchEvent(motionEvent);
        }
        return super.onTouch(view, motionEvent);
    }
}
