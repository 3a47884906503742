/*
 * A Runnable that dismisses the given ControlCenterView each time it runs.
 */
package com.dalnenex.controlcenterios12.activity;

class RefreshRunnable implements Runnable {
  private final ControlCenterView panel;

  RefreshRunnable(ControlCenterView panel) {
    this.panel = panel;
  }

  public void run() {
    this.panel.dismissPanel();
  }
}
