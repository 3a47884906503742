/*
 * Activity with no screen that sends ControlCenterService the start-foreground action with
 * "is_show_icon" set to false, then finishes. Without overlay permission it finishes without
 * starting the service.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnenex.controlcenterios12.service.ControlCenterService;

public class HideIconActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        Intent i = new Intent(this, ControlCenterService.class);
        i.setAction("com.cc.foregroundservice.action.startforeground");
        i.putExtra("is_show_icon", false);
        if (!MainActivity.canDrawOverlays(this)) {
            finish();
            return;
        }

        startService(i);
        finish();

    }
}
