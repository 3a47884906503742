/*
 * Runnable that dismisses the progress dialog of the MusicAppActivity reached through the given
 * MusicAdListener; that listener posts it after an ad error.
 */
package com.dalnenex.controlcenterios12.activity;

class DismissDialogRunnable implements Runnable {
    final MusicAdListener adListener;

    DismissDialogRunnable(MusicAdListener listener) {
        adListener = listener;
    }

    @Override
    public void run() {
        adListener.activity.progressDialog.dismiss();
    }
}
