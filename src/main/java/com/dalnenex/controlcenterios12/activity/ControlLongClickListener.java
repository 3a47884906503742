/*
 * Maps a long press on one of the eight shortcut tiles to its slot, 0 to 7. For camera, 2000,
 * clock and calculator item types, it calls panel.openAllApps with a matching category label and
 * that slot.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;

import com.dalnenex.controlcenterios12.R;

class ControlLongClickListener implements View.OnLongClickListener {
  private final ControlCenterView panel;

  ControlLongClickListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public boolean onLongClick(View btn) {
    int tileIndex = -1;
    // shortcut tiles
    switch (btn.getId()) {
      case R.id.app_flashlight:
        tileIndex = 0;
        break;
      case R.id.app_timer:
        tileIndex = 1;
        break;
      case R.id.app_calculator:
        tileIndex = 2;
        break;
      case R.id.app_camera:
        tileIndex = 3;
        break;
      case R.id.app_wifi:
        tileIndex = 4;
        break;
      case R.id.app_bluetooth:
        tileIndex = 5;
        break;
      case R.id.app_screen_record:
        tileIndex = 6;
        break;
      case R.id.app_fly_mode:
        tileIndex = 7;
        break;
    }
    // Other views keep -1, and slots beyond the item list are ignored.
    if (tileIndex != -1 && this.panel.service.getItems().size() > tileIndex) {
      int action = this.panel.service.getItems().get(tileIndex).getType();
      String category;
      if (action == 1028) {
        category = "Camera";
      } else if (action == 2000) {
        category = "one";
      } else if (action == 1000) {
        category = "Clock";
      } else if (action == 1001) {
        category = "Calculator";
      } else {
        return false;
      }
      this.panel.openAllApps(category, tileIndex);
    }
    // Returns false on every path, so the long press is never reported as handled.
    return false;
  }
}
