package com.dalnenex.controlcenterios12.screenrecording.activity;

import android.content.DialogInterface;

/**
 * The rationale's negative button: without storage nothing can be saved, so the settings close.
 */
class RationaleCancelListener implements DialogInterface.OnClickListener {

    final ScreenRecordingSetupActivity activity;

    RationaleCancelListener(ScreenRecordingSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
