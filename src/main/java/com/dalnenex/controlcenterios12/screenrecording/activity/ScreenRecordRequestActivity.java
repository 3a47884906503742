/*
 * Short-lived activity that asks the user for screen capture consent and, when it is given, starts
 * RecorderService with the consent result. On creation it checks whether the recorder service is
 * already running: if not, it opens the system capture prompt under request code 1003; if so, it
 * shows a toast and closes. The prompt's answer arrives in onActivityResult, which either reports
 * the refusal or passes the data on, and then finishes.
 */
package com.dalnenex.controlcenterios12.screenrecording.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.screenrecording.service.RecorderService;

import permission.PermissionRequester;

@TargetApi(21)
public class ScreenRecordRequestActivity extends Activity {
    private PermissionRequester permissionRequester;
    private MediaProjection projection;
    private MediaProjectionManager projectionManager;

    @TargetApi(23)
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            this.permissionRequester.onPermissionResult(1002, new String[]{"System Windows Permission"}, new int[]{0});
        } else if (Settings.canDrawOverlays(this)) {
            this.permissionRequester.onPermissionResult(1002, new String[]{"System Windows Permission"}, new int[]{0});
        } else {
            this.permissionRequester.onPermissionResult(1002, new String[]{"System Windows Permission"}, new int[]{-1});
        }
    }

    /**
     * Compares fully qualified class names against each running service the activity manager
     * reports; the Integer.MAX_VALUE limit asks for all of them.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1002 belongs to the overlay permission flow and leaves the activity open; any other
        // result closes it after handling.
        if (requestCode == 1002) {
            requestOverlayPermission();
        } else {
            // A result code of 0 is Activity.RESULT_CANCELED, so declining the capture prompt only
            // shows a toast and starts nothing.
            if (resultCode == 0 && requestCode == 1003) {
                Toast.makeText(this, getString(R.string.permission_not_granted), 0).show();
            } else {
                // Otherwise the prompt's intent data and result code are forwarded to
                // RecorderService with the start recording action, as extras under
                // recorder_intent_data and recorder_intent_result.
                Intent service = new Intent(this, RecorderService.class);
                service.setAction("com.assistivetouch.screenrecorder.services.action.startrecording");
                service.putExtra("recorder_intent_data", data);
                service.putExtra("recorder_intent_result", resultCode);
                startService(service);
            }
            finish();
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.projectionManager = (MediaProjectionManager) getSystemService("media_projection");
        StringBuilder sb = new StringBuilder();
        // Logs two booleans separated by a space: whether a projection is held and whether the
        // recorder is already running.
        sb.append(this.projection == null);
        sb.append(" ");
        sb.append(isServiceRunning(RecorderService.class));
        Log.e("aaaaa", sb.toString());
        // Consent is requested only when no recorder service is running; otherwise the user is
        // told recording is already on and the screen closes.
        if (this.projection == null && !isServiceRunning(RecorderService.class)) {
            // Request code 1003 is what onActivityResult checks to recognise a declined prompt.
            startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1003);
        } else if (isServiceRunning(RecorderService.class)) {
            Toast.makeText(this, "Screen already recording", 0).show();
            finish();
        }
        if (isServiceRunning(RecorderService.class)) {
            Log.d("SCREENRECORDER_LOG", "service is running");
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only when a requester exists; with none they are
        // dropped.
        PermissionRequester permissionRequester = this.permissionRequester;
        if (permissionRequester != null) {
            permissionRequester.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
