package com.dalnenex.controlcenterios12.screenrecording.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * The rationale's positive button: asks for storage permission again under code 1000.
 */
class RationaleConfirmListener implements DialogInterface.OnClickListener {

    final ScreenRecordingSetupActivity activity;

    RationaleConfirmListener(ScreenRecordingSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result restarts the control service, so it is stopped here as before the first ask.
        activity.stopControlService();
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
    }
}
