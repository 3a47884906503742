/*
 * Starts the control center service with its start-foreground action whenever this receiver gets a
 * broadcast, but only if the is_enable preference (default true), overlay permission and the
 * required permissions all hold.
 */
package com.dalnenex.controlcenterios12.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.dalnenex.controlcenterios12.activity.MainActivity;

import settings.WallpaperPrefs;
import utils.SystemUtils;
import utils.DeviceUtils;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isEnable = WallpaperPrefs.getInstance(context).getBoolean("is_enable",true);
        if(isEnable && MainActivity.canDrawOverlays(context)){
            if(SystemUtils.hasRequiredPermissions(context)){
                Intent intent1 = new Intent(context, ControlCenterService.class);
                intent1.setAction("com.cc.foregroundservice.action.startforeground");
                // From Oreo on, a start from the background must be a foreground-service start;
                // older versions use a plain startService.
                if (DeviceUtils.isAtLeastOreo()) {
                    ContextCompat.startForegroundService(context, intent1);
                } else {
                    context.startService(intent1);
                }
            }
        }
    }
}
