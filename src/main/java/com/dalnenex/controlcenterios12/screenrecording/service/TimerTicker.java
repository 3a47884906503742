/*
 * Advances the service's elapsed-seconds counter, shows the formatted value, and reposts itself
 * one second later.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

class TimerTicker implements Runnable {

    final RecordingFloatingTouchService service;


    TimerTicker(RecordingFloatingTouchService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.timerText.setText(service.formatTime(++service.elapsedSeconds));
        } finally {
            // In a finally block, so the tick chain continues even if the text update throws.
            service.handler.postDelayed(service.timerTask, 1000);
        }

    }
}
