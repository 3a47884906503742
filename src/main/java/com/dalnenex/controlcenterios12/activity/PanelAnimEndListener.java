/*
 * Chains the panel's view animations by comparing the finished Animation, by identity, with the
 * panel's animation fields. The panel must pass these same instances for any branch to match.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimEndListener implements Animation.AnimationListener {
  private final ControlCenterView panel;

  PanelAnimEndListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onAnimationStart(Animation animation) {}

  public void onAnimationEnd(Animation animation) {
    // Hide sequence: a hide animation ends, the wallpaper plays slideDisappearLongLeft, and its ending
    // dismisses the panel.
    if (animation == this.panel.slideDisappearLongLeft) {
      this.panel.dismissPanel();
    } else if (animation == this.panel.slideDisappearBottom || animation == this.panel.slideDisappearRight ||
               animation == this.panel.slideDisappearLeft) {
      this.panel.backgroundImage.startAnimation(this.panel.slideDisappearLongLeft);
    } else if (animation == this.panel.bentoboxSlideOutLandscapeTop || animation == this.panel.bentoboxSlideOutLandscapeBottom ||
               animation == this.panel.bentoboxSlideOutTop) {
      // Slide-out animations of the center panel leave it GONE once they finish. Any other
      // animation is ignored.
      this.panel.centerPanel.setVisibility(View.GONE);
    }
  }

  public void onAnimationRepeat(Animation animation) {}
}
