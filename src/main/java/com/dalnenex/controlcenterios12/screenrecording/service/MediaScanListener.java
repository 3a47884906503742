/*
 * Runs once the media scanner has indexed a saved recording. It logs the path, posts a message to
 * the save handler, then stops the recorder service.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final RecorderService service;

    MediaScanListener(RecorderService service) {
        this.service = service;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("SCREENRECORDER_LOG", "SCAN COMPLETED: " + path);
        // The message carries no data, because the handler reacts the same way to any message.
        service.saveHandler.obtainMessage().sendToTarget();
        service.stopSelf();
    }
}
