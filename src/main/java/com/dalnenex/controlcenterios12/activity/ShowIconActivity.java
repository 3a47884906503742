/*
 * Starts ControlCenterService with the startforeground action and is_show_icon set to true, then
 * closes at once without setting a layout. Portrait orientation is requested before
 * super.onCreate.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dalnenex.controlcenterios12.service.ControlCenterService;

public class ShowIconActivity extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // The intent is built in all cases but sent only after the overlay check passes.
        Intent startIntent = new Intent(this, ControlCenterService.class);
        startIntent.setAction("com.cc.foregroundservice.action.startforeground");
        startIntent.putExtra("is_show_icon", true);
        // Without overlay permission it only closes and starts no service.
        if (!MainActivity.canDrawOverlays(this)) {
            finish();
            return;
        }
        startService(startIntent);
        finish();
    }
}
