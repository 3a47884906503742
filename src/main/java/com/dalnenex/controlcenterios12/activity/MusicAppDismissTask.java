/*
 * Runnable that dismisses MusicAppActivity's progress dialog and does nothing else.
 */
package com.dalnenex.controlcenterios12.activity;

class MusicAppDismissTask implements Runnable {
    final MusicAppActivity activity;

    MusicAppDismissTask(MusicAppActivity musicAppActivity) {
        this.activity = musicAppActivity;
    }

    @Override
    public void run() {
        this.activity.progressDialog.dismiss();
    }
}
