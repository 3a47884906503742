/*
 * Whenever the system reports that the fullscreen flag has been cleared, applies the fixed flag
 * value 5894 to the stored view again.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  private final ControlCenterActivity activity;

  /**
   * View whose system UI visibility is re-applied.
   */
  private final View view;

  SystemUiVisibilityListener(ControlCenterActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public void onSystemUiVisibilityChange(int visibility) {
    // re-enter immersive mode once the system bars become visible
    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
      this.view.setSystemUiVisibility(5894);
    }
  }
}
