/*
 * Requests the one runtime permission named in the permission_extra string extra, using request
 * code 15. finish is overridden to start ShowIconActivity, so each result path that finishes hands
 * over to it. A granted WRITE_EXTERNAL_STORAGE also opens ScreenShotActivity before closing.
 */
package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import utils.ToastHelper;

public class RequestPermissionActivity extends Activity {
    public void finish() {
        super.finish();
        startActivity(new Intent(this, ShowIconActivity.class));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent appIntent = getIntent();
        if (appIntent != null) {
            String permission = appIntent.getStringExtra("permission_extra");
            if (permission != null && !permission.isEmpty()) {
                // If the extra is null or empty, no request is made and the activity does not call
                // finish on its own.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 15);
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 15:
                // An empty grantResults array, as after an interrupted request, counts as denied.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, "Permission request was denied", Toast.LENGTH_SHORT);
                } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[0])) {
                    Intent screenShotIntent = new Intent(this, ScreenShotActivity.class);
                    screenShotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(screenShotIntent);
                }
                // This finish also starts ShowIconActivity, after any ScreenShotActivity launch
                // above.
                finish();
                return;
            default:
                finish();
                return;
        }
    }
}
