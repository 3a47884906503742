package com.dalnenex.controlcenterios12.activity;

import android.view.animation.Animation;

/**
 * One listener is shared by several panel animations, so onAnimationEnd tells them apart by
 * identity.
 */
class PanelAnimEndListener implements Animation.AnimationListener {
  private final ControlCenterView panel;

  PanelAnimEndListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onAnimationStart(Animation animation) {}

  public void onAnimationEnd(Animation animation) {
    // Hide sequence: a hide animation ends, the wallpaper plays iconPulse, and iconPulse ending
    // dismisses the panel.
    if (animation == this.panel.iconPulse) {
      this.panel.dismissPanel();
    } else if (animation == this.panel.panelHideAnim || animation == this.panel.panelHidePortrait ||
               animation == this.panel.panelHideLandscape) {
      this.panel.wallpaperView.startAnimation(this.panel.iconPulse);
    } else if (animation == this.panel.portraitShowAnim || animation == this.panel.landscapeShowAnim ||
               animation == this.panel.bottomShowAnim) {
      // When a show animation ends, the bottom panel is set to GONE.
      this.panel.bottomPanel.setVisibility(8);
    }
  }

  public void onAnimationRepeat(Animation animation) {}
}
