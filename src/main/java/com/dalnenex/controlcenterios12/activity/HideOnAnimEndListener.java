/*
 * Sets the panel's grid container to GONE, taking no layout space, when the watched animator ends.
 * Android's Animator also calls onAnimationEnd after a cancel, so a cancelled run hides the grid
 * too.
 */
package com.dalnenex.controlcenterios12.activity;

import android.animation.Animator;
import android.view.View;

class HideOnAnimEndListener implements Animator.AnimatorListener {
  private final ControlCenterView panel;

  HideOnAnimEndListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onAnimationCancel(Animator animator) {}

  public void onAnimationEnd(Animator animator) {
    this.panel.gridContainer.setVisibility(View.GONE);
  }

  public void onAnimationRepeat(Animator animator) {}

  public void onAnimationStart(Animator animator) {}
}
