/*
 * Finishes ControlCenterActivity once the watched animation ends. Start and repeat are ignored, so
 * the activity stays open until the animation has fully played.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.animation.Animation;

class FinishOnAnimEndListener implements Animation.AnimationListener {
  private final ControlCenterActivity activity;

  FinishOnAnimEndListener(ControlCenterActivity activity) {
    this.activity = activity;
  }

  public void onAnimationStart(Animation animation) {}

  public void onAnimationEnd(Animation animation) {
    this.activity.finish();
  }

  public void onAnimationRepeat(Animation animation) {}
}
