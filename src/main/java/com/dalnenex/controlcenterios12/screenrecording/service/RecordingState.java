package com.dalnenex.controlcenterios12.screenrecording.service;

/**
 * Whether the screen recorder is running, as the record menu last heard it.
 */
public enum RecordingState {
    STOPPED,
    RECORDING
}
