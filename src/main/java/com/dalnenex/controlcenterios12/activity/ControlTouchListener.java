/*
 * Gives ControlCenterView controls press feedback through the panel's enlargeView, scaleView,
 * fadeView and resetViewScale helpers, and sets the pressed view's alpha. Touches on the grid
 * container, camera view and clock toggle the panel. Connectivity toggles and the music panel
 * scale their parent, media keys scale their grandparent and shrink themselves, and timeout labels
 * grow to 1.5. Apart from the toggling views' DOWN and the attachFlag case, it returns false so
 * clicks still reach the view.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.MotionEvent;
import android.view.View;
import com.dalnenex.controlcenterios12.R;

class ControlTouchListener implements View.OnTouchListener {
  private final ControlCenterView panel;

  ControlTouchListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public boolean onTouch(View v, MotionEvent event) {
    int event_action = event.getAction();
    int viewId = v.getId();
    float viewAlpha = 1.0F;
    if (viewId == R.id.control_center_gridview_container || viewId == R.id.control_camera_view || viewId == R.id.app_clock) {
      // attachFlag swallows exactly one event after it is set and then clears itself, so that
      // event neither toggles the panel nor animates.
      if (this.panel.attachFlag) {
        this.panel.attachFlag = false;
        return true;
      }
      // Returning true on DOWN keeps the gesture coming here so that the UP can toggle; the UP
      // then falls through to the reset below.
      if (event_action == MotionEvent.ACTION_DOWN)
        return true;
      else if (event_action == MotionEvent.ACTION_UP) {
        this.panel.togglePanel();
      }
    }
    if (event_action == MotionEvent.ACTION_DOWN) {
      // Only this branch and the UP branch reach setAlpha at the end; branches that return early
      // leave alpha as it was. Example: pressing the Wi-Fi toggle enlarges its parent and ends at
      // alpha 0.8.
      viewAlpha = 0.8F;
      // media buttons are handled in the else branch
      if (viewId != R.id.iv_next_song && viewId != R.id.iv_play_pause && viewId != R.id.iv_pre_song) {
        if (viewId == R.id.music_panel || viewId == R.id.app_airplane_mode || viewId == R.id.app_wifi_toggle || viewId == R.id.app_bluetooth_toggle || viewId == R.id.app_mobile_data_toggle) {
          this.panel.enlargeView((View) v.getParent());
        } else if (viewId == R.id.tv_t_never || viewId == R.id.tv_t_1m || viewId == R.id.tv_t_2m || viewId == R.id.tv_t_3m || viewId == R.id.tv_t_4m || viewId == R.id.tv_t_5m) {
          this.panel.scaleView(v, 1.5F);
          return false;
        } else if (viewId == 2131362421) {
          this.panel.enlargeView(v);
          return false;
        } else {
          this.panel.enlargeView(v);
          this.panel.fadeView(v);
          return false;
        }
      } else {
        this.panel.enlargeView((View) v.getParent().getParent());
        this.panel.scaleView(v, 0.8F);
        // Media keys end at alpha 0.6 instead of 0.8.
        viewAlpha = 0.6F;
      }
    } else if (event_action == MotionEvent.ACTION_UP || event_action == MotionEvent.ACTION_CANCEL) {
      // UP and CANCEL both restore scale, and alpha goes back to 1.0 below, so a cancelled press
      // does not leave a tile dimmed.
      if (viewId != R.id.iv_next_song && viewId != R.id.iv_play_pause && viewId != R.id.iv_pre_song) {
        if (viewId == R.id.music_panel || viewId == R.id.app_airplane_mode || viewId == R.id.app_wifi_toggle || viewId == R.id.app_bluetooth_toggle || viewId == R.id.app_mobile_data_toggle) {
          this.panel.resetViewScale((View) v.getParent());
        } else {
          this.panel.resetViewScale(v);
        }
      } else {
        this.panel.resetViewScale((View) v.getParent().getParent());
        this.panel.resetViewScale(v);
      }
    } else {
      // Moves and other actions change nothing.
      return false;
    }
    v.setAlpha(viewAlpha);
    return false;
  }
}
