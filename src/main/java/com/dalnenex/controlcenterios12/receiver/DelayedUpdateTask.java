/*
 * Deferred task that copies whether music is active into the service's shared state model and,
 * only while the control center view is showing, asks it to refresh its play state.
 */
package com.dalnenex.controlcenterios12.receiver;

class DelayedUpdateTask implements Runnable {
    final MusicControllerReceiver controller;

    DelayedUpdateTask(MusicControllerReceiver controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        MusicControllerReceiver musicControllerReceiver = this.controller;
        musicControllerReceiver.service.getStateModel().setPlaying(musicControllerReceiver.service.isMusicActive());
        if (musicControllerReceiver.service.getControlCenterView() != null && musicControllerReceiver.service.getControlCenterView().isShowing()) {
            musicControllerReceiver.service.getControlCenterView().updatePlayState();
        }
    }
}
