/*
 * Handles each message on the given looper by showing a short saved-video toast and then calling
 * the service's onVideoSaved hook. The message content is never read.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;

class RecorderServiceHandler extends Handler {

    final RecorderService service;

    RecorderServiceHandler(RecorderService service, Looper looper) {
        // The looper decides which thread shows the toast and runs onVideoSaved.
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        Toast.makeText(service, R.string.save_video, Toast.LENGTH_SHORT).show();

        this.service.onVideoSaved();
    }
}
