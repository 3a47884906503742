/*
 * Click listener for the toolbar's navigation icon that finishes the recording settings activity
 * it holds.
 */
package com.dalnenex.controlcenterios12.screenrecording.activity;

import android.view.View;

/**
 * The toolbar's back arrow: closes the settings.
 */
class ToolbarNavigationListener implements View.OnClickListener {

    final ScreenRecordingSetupActivity activity;

    ToolbarNavigationListener(ScreenRecordingSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
