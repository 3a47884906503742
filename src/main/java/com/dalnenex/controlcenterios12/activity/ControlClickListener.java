package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.datamodel.ListItem;

@SuppressLint({"WrongConstant"})
class ControlClickListener implements View.OnClickListener {
  private final ControlCenterView panel;

  ControlClickListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onClick(View btn) {
    // holds the view id until it is mapped to a shortcut tile index below
    int TAG = btn.getId();
    switch (btn.getId()) {
      case R.id.app_rotation: {
        // The icons take the level read before the toggle. The stored state is flipped last: 1
        // becomes 0 and any other value becomes 1.
        int rotationLevel = this.panel.settingsManager.rotationLock().getState();
        this.panel.rotationLockIcon.setImageLevel(rotationLevel);
        this.panel.rotationArrowIcon.setImageLevel(rotationLevel);
        this.panel.rotationArrowIcon.clearAnimation();
        if (rotationLevel == 1) {
          this.panel.rotationArrowIcon.startAnimation(AnimationUtils.loadAnimation(this.panel.service, R.anim.rotation_arrow_lock));
        } else {
          this.panel.rotationArrowIcon.startAnimation(AnimationUtils.loadAnimation(this.panel.service, R.anim.rotation_arrow_unlock));
        }
        this.panel.rotationLockIcon.clearAnimation();
        this.panel.rotationLockIcon.startAnimation(AnimationUtils.loadAnimation(this.panel.service, R.anim.rotation_lock_bounce));
        this.panel.settingsManager.rotationLock()
                                  .setState(this.panel.settingsManager.rotationLock().getState() != 1 ? 1 : 0);
        break;
      }
      case R.id.app_do_not_disturb:
        // Silent mode needs notification access; without it the tap does nothing.
        if (!utils.PermissionUtils.hasNotificationAccess(this.panel.service)) {
          break;
        }
        this.panel.service.getPackageManager();
        NotificationManager n2 = (NotificationManager) this.panel.service.getApplicationContext()
                                                                         .getSystemService("notification");
        // The icon and tile background follow the state read after the toggle.
        this.panel.settingsManager.silentMode().toggle();
        if (!this.panel.settingsManager.silentMode().isEnabled()) {
          this.panel.doNotDisturbIcon.setImageResource(R.drawable.dnd_anim_off);
          ((AnimationDrawable) this.panel.doNotDisturbIcon.getDrawable()).start();
          this.panel.doNotDisturbButton.setBackgroundResource(R.drawable.bg_tile_normal);
          break;
        }
        this.panel.doNotDisturbIcon.setImageResource(R.drawable.dnd_anim_on);
        ((AnimationDrawable) this.panel.doNotDisturbIcon.getDrawable()).start();
        this.panel.doNotDisturbButton.setBackgroundResource(R.drawable.bg_tile_active);
        break;
      case R.id.app_volume:
        this.panel.hidePanel();
        break;
      case R.id.app_airplane_mode:
        this.panel.settingsManager.airplaneMode().toggle();
        this.panel.dismissPanel();
        break;
      case R.id.app_wifi_toggle:
        // The icon level is the inverse of the current state, which is what the toggle below will
        // produce.
        int wLevel = !this.panel.settingsManager.isWifiEnabled() ? 1 : 0;
        this.panel.wifiToggleIcon.setImageLevel(wLevel);
        this.panel.settingsManager.toggleWifi();
        int k = this.panel.service.getItems().size();
        break;
      case R.id.app_bluetooth_toggle:
        boolean bLevel = !this.panel.settingsManager.bluetooth().isEnabled();
        this.panel.bluetoothToggleIcon.setImageLevel(bLevel ? 1 : 0);
        this.panel.settingsManager.bluetooth()
                          .toggle();
        break;
      case R.id.app_mobile_data_toggle:
        // Uses the same inversion as Wi-Fi, and the computed level is also what setEnabled
        // receives.
        int bLevel2 = !this.panel.settingsManager.mobileData().isEnabled() ? 1 : 0;
        this.panel.mobileDataToggleIcon.setImageLevel(bLevel2 != 0 ? 1 : 0);
        this.panel.settingsManager.mobileData()
                         .setEnabled(bLevel2);
        break;
      // screen timeout options
      case R.id.tv_t_never:
        // The timeout option index, 0..5, goes both to the setting and to the view's selection.
        this.panel.settingsManager.display().setScreenTimeout(0);
        this.panel.showPanel();
        this.panel.setScreenTimeoutView(0);
        break;
      case R.id.tv_t_1m:
        this.panel.settingsManager.display().setScreenTimeout(1);
        this.panel.showPanel();
        this.panel.setScreenTimeoutView(1);
        break;
      case R.id.tv_t_2m:
        this.panel.settingsManager.display().setScreenTimeout(2);
        this.panel.showPanel();
        this.panel.setScreenTimeoutView(2);
        break;
      case R.id.tv_t_3m:
        this.panel.settingsManager.display().setScreenTimeout(3);
        this.panel.showPanel();
        this.panel.setScreenTimeoutView(3);
        break;
      case R.id.tv_t_4m:
        this.panel.settingsManager.display().setScreenTimeout(4);
        this.panel.showPanel();
        this.panel.setScreenTimeoutView(4);
        break;
      case R.id.tv_t_5m:
        this.panel.settingsManager.display().setScreenTimeout(5);
        this.panel.showPanel();
        this.panel.setScreenTimeoutView(5);
        break;
    }
    switch (btn.getId()) {
      case R.id.music_panel:
        // Below API 21 the player comes from the stored music app preference; otherwise it comes
        // from the active media session's package. The panel is dismissed only when a player is
        // opened.
        if (Build.VERSION.SDK_INT < 21) {
          String selectedLauncher = settings.WallpaperPrefs.getInstance(this.panel.service)
                                                             .getString("music_app_package", "");
          if (selectedLauncher != null && !selectedLauncher.equals("")) {
            this.panel.settingsManager.music().openPlayer(selectedLauncher);
            this.panel.dismissPanel();
          }
          break;
        }
        if (this.panel.service.getMusicPlayer().getActivePackage() != null && this.panel.service.getMusicPlayer()
                                                                 .getActivePackage() !=
                                                  "") {
          this.panel.settingsManager.music().openPlayer(this.panel.service.getMusicPlayer().getActivePackage());
          this.panel.dismissPanel();
        }
        break;
      // shortcut tiles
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
      // media keys: play/pause, next, previous
      case R.id.iv_play_pause:
        this.panel.service.getMusicPlayer()
                         .sendMediaKey(85);
        break;
      case R.id.iv_next_song:
        this.panel.service.getMusicPlayer()
                         .sendMediaKey(87);
        break;
      case R.id.iv_pre_song:
        this.panel.service.getMusicPlayer()
                         .sendMediaKey(88);
        break;
    }
    // Ids not remapped above keep their view id as TAG, which is far beyond the list size, so they
    // stop here.
    if (TAG != -1 && TAG >= this.panel.service.getItems().size()) {
      return;
    }
    if (TAG != -1 && this.panel.service.getItems().size() > TAG) {
      // TAG here is a shortcut index, and appIcons[TAG] below relies on it being 0..7.
      ListItem currentItem = (ListItem) this.panel.service.getItems()
                                                                .get(TAG);
      int TagItemAction = currentItem.getType();
      String TagItemIntent = currentItem.getExtra();
      // A blank intent falls back to a package lookup by item name, matched in lower case. Each
      // check sees the result of the one before, so a package found early stops the later lookups.
      if (TagItemIntent.equals("") && currentItem.getName()
                                                       .toLowerCase()
                                                       .contains("calcul")) {
        TagItemIntent = ControlCenterView.findCalculatorPackage(this.panel.service, "calcul");
      }
      if (TagItemIntent.equals("") && currentItem.getName()
                                                       .toLowerCase()
                                                       .contains("camera")) {
        TagItemIntent = ControlCenterView.findCameraPackage(this.panel.service, "camera");
      }
      if (TagItemIntent.equals("") && currentItem.getName()
                                                       .toLowerCase()
                                                       .contains("clock")) {
        TagItemIntent = ControlCenterView.findClockPackage(this.panel.service, "clock");
      }
      String TagItemKey = currentItem.getSummary();
      int i = TagItemAction;
      // The flashlight action needs the CAMERA permission. With it, the light is toggled and the
      // tile background, icon and tint follow the new state. Without it, the permission is
      // requested and the panel closes.
      if (i == 1010) {
        boolean camera_perm = utils.PermissionUtils.hasPermission(this.panel.service, "android.permission.CAMERA");
        if (camera_perm) {
          this.panel.settingsManager.flashlight().setOn(!this.panel.settingsManager.flashlight().isOn());
          boolean camera_perm2 = this.panel.settingsManager.flashlight()
                                                                    .isOn();
          if (camera_perm2) {
            btn.setBackgroundResource(R.drawable.bg_tile_active);
            this.panel.appIcons[TAG].setImageResource(R.drawable.ic_flashlight_on);
            this.panel.appIcons[TAG].getDrawable()
                                    .setColorFilter(this.panel.service.getResources()
                                                                        .getColor(R.color.tile_icon_on),
                                                    PorterDuff.Mode.SRC_ATOP);
          } else if (!camera_perm2) {
            btn.setBackgroundResource(R.drawable.bg_tile_normal);
            this.panel.appIcons[TAG].setImageResource(R.drawable.ic_flashlight_off);
            this.panel.appIcons[TAG].getDrawable()
                                    .setColorFilter(this.panel.service.getResources()
                                                                        .getColor(R.color.tile_icon_off),
                                                    PorterDuff.Mode.SRC_ATOP);
          }
          return;
        }
        utils.PermissionUtils.requestPermission(this.panel.service, "android.permission.CAMERA");
        this.panel.dismissPanel();
      } else if (i == 1021) {
        // The screenshot action needs storage write permission. The panel is dismissed first, then
        // the screenshot activity starts.
        boolean camera_perm2 = utils.PermissionUtils.hasPermission(this.panel.service,
                                                                    "android.permission.WRITE_EXTERNAL_STORAGE");
        if (camera_perm2) {
          this.panel.dismissPanel();
          Intent intent = new Intent(this.panel.service, ScreenShotActivity.class);
          // Starting an activity from the service context needs FLAG_ACTIVITY_NEW_TASK
          // (0x10000000).
          intent.setFlags(268435456);
          this.panel.service.startActivity(intent);
        } else if (!camera_perm2) {
          utils.PermissionUtils.requestPermission(this.panel.service,
                                              "android.permission.WRITE_EXTERNAL_STORAGE");
          this.panel.dismissPanel();
        }
      } else {
        // Only actions 2000, 1000, 1001 and 1028 with a non-empty intent reach launchApp. An
        // empty intent instead opens a picker, opens the camera or does nothing, and every other
        // action returns here.
        if (i == 2000) {
          if (TagItemIntent == null || TagItemIntent.equals("")) {
            return;
          }
        } else if (i == 1000) {
          if (TagItemIntent == null || TagItemIntent.equals("")) {
            this.panel.openAllApps("Clock", TAG);
            return;
          }
        } else if (i == 1001) {
          if (TagItemIntent == null || TagItemIntent.equals("")) {
            this.panel.openAllApps("Calculator", TAG);
            return;
          }
        } else if (i == 1028) {
          if (TagItemIntent == null || TagItemIntent.equals("")) {
            this.panel.dismissPanel();
            utils.DeviceUtils.openCamera(
                    this.panel.service);
            return;
          }
        } else if (i == 1032) {
          // Screen recording ignores the item's intent.
          this.panel.startScreenRecording();
          return;
        } else {
          return;
        }
        // Launches the resolved package with the item's activity.
        this.panel.launchApp(TagItemIntent, TagItemKey);
      }
    }
  }
}
