package com.dalnenex.controlcenterios12.activity;

import android.view.View;

import com.dalnenex.controlcenterios12.datamodel.ListItem;
import com.dalnenex.controlcenterios12.R;

/**
 * A long press on a shortcut tile opens the app picker for its category. Only actions 1028, 2000,
 * 1000 and 1001 have a category.
 */
class ControlLongClickListener implements View.OnLongClickListener {
  private final ControlCenterView panel;

  ControlLongClickListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public boolean onLongClick(View btn) {
    int TAG = -1;
    // shortcut tiles
    switch (btn.getId()) {
      case R.id.app_flashlight:
        TAG = 0;
        break;
      case R.id.app_timer:
        TAG = 1;
        break;
      case R.id.app_calculator:
        TAG = 2;
        break;
      case R.id.app_camera:
        TAG = 3;
        break;
      case R.id.app_wifi:
        TAG = 4;
        break;
      case R.id.app_bluetooth:
        TAG = 5;
        break;
      case R.id.app_screen_record:
        TAG = 6;
        break;
      case R.id.app_fly_mode:
        TAG = 7;
        break;
    }
    if (TAG != -1 && this.panel.service.getItems().size() > TAG) {
      int ACTION = ((ListItem) this.panel.service.getItems().get(TAG)).getType();
      String CAT;
      if (ACTION == 1028) {
        CAT = "Camera";
      } else if (ACTION == 2000) {
        CAT = "one";
      } else if (ACTION == 1000) {
        CAT = "Clock";
      } else if (ACTION == 1001) {
        CAT = "Calculator";
      } else {
        return false;
      }
      this.panel.openAllApps(CAT, TAG);
    }
    // Always returns false, so the long press is never marked as consumed.
    return false;
  }
}
