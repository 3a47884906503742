package com.dalnenex.controlcenterios12.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service through which the control center service performs the system's global
 * actions (notifications, recents, back, power dialog, quick settings). It reads no events.
 */
public class NavigationService extends AccessibilityService {

    /**
     * The connected service, or null while the system has it disconnected.
     */
    public static NavigationService instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
