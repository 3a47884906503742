package com.dalnenex.controlcenterios12.activity;

import android.animation.Animator;

class ShowAlphaOnAnimEndListener implements Animator.AnimatorListener {
  private final ControlCenterView panel;

  ShowAlphaOnAnimEndListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onAnimationCancel(Animator animator) {}

  /**
   * This also runs after a cancel, so the overlay always ends fully opaque.
   */
  public void onAnimationEnd(Animator animator) {
    this.panel.gridContainer.setAlpha(1.0F);
  }

  public void onAnimationRepeat(Animator animator) {}

  public void onAnimationStart(Animator animator) {}
}
