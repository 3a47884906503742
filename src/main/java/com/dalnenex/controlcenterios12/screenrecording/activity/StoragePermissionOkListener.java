/*
 * OK button of the storage dialog: asks for write access to external storage under request code
 * 1000. That result reaches the same activity as the one the rationale's confirm button requests.
 */
package com.dalnenex.controlcenterios12.screenrecording.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * The storage dialog's OK button: asks for storage permission under code 1000.
 */
class StoragePermissionOkListener implements DialogInterface.OnClickListener {

    final ScreenRecordingSetupActivity activity;

    StoragePermissionOkListener(ScreenRecordingSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
    }
}
