/*
 * Gives views of ControlCenterActivity press feedback. On press a view dims to 0.8 alpha and grows
 * to 1.06 scale over 200 ms, and on release it returns to full alpha and size over 100 ms with a
 * bounce. For the airplane, Wi-Fi, Bluetooth and mobile data toggles, the scaling is applied to
 * the view two levels up instead of the icon. Releasing on the grid container or the camera view
 * also starts the activity's slideAnimation on its touchView.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import com.dalnenex.controlcenterios12.R;

class ButtonTouchAnimListener implements View.OnTouchListener {
  /**
   * Activity whose touchView and slideAnimation are used when a touch on the container views is
   * released.
   */
  private final ControlCenterActivity activity;

  ButtonTouchAnimListener(ControlCenterActivity activity) {
    this.activity = activity;
  }

  public boolean onTouch(View v, MotionEvent event) {
    int event_action = event.getAction();
    // Claiming ACTION_DOWN for these two views makes Android send the rest of the gesture here, so
    // the UP that starts the slide arrives. The UP then goes on into the scale-reset branch below.
    if (v.getId() == R.id.control_center_gridview_container || v.getId() == R.id.control_camera_view) {
      if (event_action == MotionEvent.ACTION_DOWN)
        return true;
      else if (event_action == MotionEvent.ACTION_UP)
        this.activity.touchView.startAnimation(this.activity.slideAnimation);
    }

    if (event_action == MotionEvent.ACTION_DOWN) {
      v.animate()
           .alpha(0.8F)
           .start();
      // toggle icons scale their grandparent tile instead of themselves
      if (v.getId() == R.id.app_airplane_mode || v.getId() == R.id.app_wifi_toggle || v.getId() == R.id.app_bluetooth_toggle || v.getId() == R.id.app_mobile_data_toggle) {

        ((View) v.getParent().getParent()).animate()
                                          .scaleX(1.060F)
                                          .setDuration(200)
                                          .setInterpolator(new DecelerateInterpolator())
                                          .start();

        ((View) v.getParent().getParent()).animate()
                                          .scaleY(1.060F)
                                          .setDuration(200)
                                          .setInterpolator(new DecelerateInterpolator())
                                          .start();
      } else {
        // Each axis gets its own animate() call with the same 200 ms decelerate timing, so the
        // view grows evenly in both directions.
        v.animate()
           .scaleX(1.060F)
           .setDuration(200)
           .setInterpolator(new DecelerateInterpolator())
           .start();

        v.animate()
           .scaleY(1.060F)
           .setDuration(200)
           .setInterpolator(new DecelerateInterpolator())
           .start();
      }
    } else if (event_action == MotionEvent.ACTION_UP) {
      // Cancelling first stops a grow that is still running, so the 100 ms bounce back starts from
      // the current scale. For toggles this cancels only the icon's own alpha animation; the
      // tile's animator is cancelled separately below.
      v.animate().cancel();
      v.animate()
           .alpha(1.0F)
           .start();
      if (v.getId() == R.id.app_airplane_mode || v.getId() == R.id.app_wifi_toggle || v.getId() == R.id.app_bluetooth_toggle || v.getId() == R.id.app_mobile_data_toggle) {

        ((View) v.getParent().getParent()).animate().cancel();
        ((View) v.getParent().getParent()).animate()
                                          .scaleX(1.0F)
                                          .setDuration(100)
                                          .setInterpolator(new BounceInterpolator())
                                          .start();
        ((View) v.getParent().getParent()).animate()
                                          .scaleY(1.0F)
                                          .setDuration(100)
                                          .setInterpolator(new BounceInterpolator())
                                          .start();
      } else {
        v.animate()
           .scaleX(1.0F)
           .setDuration(100)
           .setInterpolator(new BounceInterpolator())
           .start();

        v.animate()
           .scaleY(1.0F)
           .setDuration(100)
           .setInterpolator(new BounceInterpolator())
           .start();
      }
    }
    // Returning false leaves the event to the view's own handling, so click and long-click
    // listeners still run after this feedback.
    return false;
  }
}
