/*
 * Routes floating-menu taps back to the overlay service, and reads the recording state that the
 * service owns.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

class FloatingMenuListener implements FloatingMenuView.FloatingMenuActionListener {

    final RecordingFloatingTouchService service;


    FloatingMenuListener(RecordingFloatingTouchService service) {
        this.service = service;
    }

    @Override
    public void onStopRequested(FloatingMenuView v) {
        service.stopSelf();
    }

    @Override
    public void onToggleRequested(FloatingMenuView v) {
        // Any state other than STOPPED counts as recording, so the toggle then sends the stop
        // action instead.
        if (service.recordingState == RecordingState.STOPPED) {
            service.openRecordRequest();
        } else {
            service.stopRecording();
        }
    }
}
