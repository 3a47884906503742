/*
 * Handles clicks in ControlCenterView. A first switch acts on the rotation lock, do not disturb,
 * airplane, Wi-Fi, Bluetooth and mobile data toggles, on the volume tile and on the six
 * screen-timeout choices. A second switch opens the music app, sends media keys, or maps the eight
 * shortcut tiles to slots 0 to 7. A slot's ListItem then decides by its type whether to toggle the
 * flashlight, open the screenshot activity, start screen recording or launch an app. When no
 * package is stored, it falls back to a package lookup or the app picker. A missing permission is
 * requested instead, and the panel is dismissed.
 */
package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.datamodel.ListItem;

@SuppressLint({"WrongConstant"})
class ControlClickListener implements View.OnClickListener {
  // Panel whose views, settingsManager and service every branch reads or updates.
  private final ControlCenterView panel;

  ControlClickListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onClick(View btn) {
    // holds the view id until it is mapped to a shortcut tile index below
    int tileIndex = btn.getId();
    switch (btn.getId()) {
      case R.id.app_rotation: {
        // The icons take the state read before toggling. The arrow plays the lock animation when
        // that state is 1 and the unlock one otherwise. Then the state is flipped, 1 becoming 0
        // and anything else becoming 1. Example: state 0 gives level 0, the unlock animation and a
        // new state of 1.
        int rotationLevel = this.panel.settingsManager.rotationLock().getState();
        this.panel.rotationLockIcon.setImageLevel(rotationLevel);
        this.panel.rotationArrowIcon.setImageLevel(rotationLevel);
        // clearAnimation stops the previous run, so rapid taps restart the animation from its
        // beginning.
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
        // Without notification access the tap changes nothing, not even the icon.
        if (!utils.PermissionUtils.hasNotificationAccess(this.panel.service)) {
          break;
        }
        this.panel.settingsManager.silentMode().toggle();
        // The state is read back after toggle. If silent mode ended up disabled, the off animation
        // and the normal background are shown; otherwise the on animation and the active
        // background. The drawable is cast to AnimationDrawable, so both dnd resources must be
        // frame animations.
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
      // The volume tile only hides the panel.
      case R.id.app_volume:
        this.panel.hidePanel();
        break;
      case R.id.app_airplane_mode:
        this.panel.settingsManager.airplaneMode().toggle();
        // The panel is dismissed right after airplane mode is switched.
        this.panel.dismissPanel();
        break;
      case R.id.app_wifi_toggle:
        // The level is taken before toggling, so it shows the state Wi-Fi is about to have:
        // currently disabled gives 1, currently enabled gives 0.
        int wLevel = !this.panel.settingsManager.isWifiEnabled() ? 1 : 0;
        this.panel.wifiToggleIcon.setImageLevel(wLevel);
        this.panel.settingsManager.toggleWifi();
        break;
      case R.id.app_bluetooth_toggle:
        // Same inverse reading as Wi-Fi: a currently disabled adapter shows level 1 before toggle
        // runs.
        boolean bLevel = !this.panel.settingsManager.bluetooth().isEnabled();
        this.panel.bluetoothToggleIcon.setImageLevel(bLevel ? 1 : 0);
        this.panel.settingsManager.bluetooth()
                          .toggle();
        break;
      case R.id.app_mobile_data_toggle:
        // The inverted current state is both the icon level and the value handed to setEnabled.
        // Example: enabled now gives 0 for both.
        int mobileDataLevel = !this.panel.settingsManager.mobileData().isEnabled() ? 1 : 0;
        this.panel.mobileDataToggleIcon.setImageLevel(mobileDataLevel != 0 ? 1 : 0);
        this.panel.settingsManager.mobileData()
                         .setEnabled(mobileDataLevel);
        break;
      // screen timeout options
      case R.id.tv_t_never:
        // Each timeout label passes its position, 0 to 5, both to setScreenTimeout and to
        // setScreenTimeoutView, so the two calls must agree on that numbering. Each label also
        // re-shows the panel.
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
    // This second switch runs for every click too. Ids handled above match none of its cases, so
    // their tileIndex stays the view id.
    switch (btn.getId()) {
      case R.id.music_panel:
        // Before Lollipop the player package comes from the music_app_package preference; an empty
        // value leaves the panel open and does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
          String selectedLauncher = settings.WallpaperPrefs.getInstance(this.panel.service)
                                                             .getString("music_app_package", "");
          if (selectedLauncher != null && !selectedLauncher.equals("")) {
            this.panel.settingsManager.music().openPlayer(selectedLauncher);
            this.panel.dismissPanel();
          }
          break;
        }
        // From Lollipop on, the music player's active package is opened, if it has one, and the
        // panel is dismissed.
        if (this.panel.service.getMusicPlayer().getActivePackage() != null && this.panel.service.getMusicPlayer()
                                                                 .getActivePackage() !=
                                                  "") {
          this.panel.settingsManager.music().openPlayer(this.panel.service.getMusicPlayer().getActivePackage());
          this.panel.dismissPanel();
        }
        break;
      // shortcut tiles
      case R.id.app_flashlight:
        // These slot numbers index both service.getItems() and panel.appIcons, so tile order here
        // must match the item list.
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
      // media keys: play/pause, next, previous
      case R.id.iv_play_pause:
        // Media keys go to the music player. Their tileIndex is still the view id, so the size
        // check below ends the click.
        this.panel.service.getMusicPlayer()
                         .sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        break;
      case R.id.iv_next_song:
        this.panel.service.getMusicPlayer()
                         .sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        break;
      case R.id.iv_pre_song:
        this.panel.service.getMusicPlayer()
                         .sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        break;
    }
    // Ids not remapped above keep their view id as tileIndex, which is far beyond the list size, so they
    // stop here.
    if (tileIndex != -1 && tileIndex >= this.panel.service.getItems().size()) {
      return;
    }
    // Only slots that exist in the item list get here. A view with no id reports -1 and skips this
    // block.
    if (tileIndex != -1 && this.panel.service.getItems().size() > tileIndex) {
      // tileIndex here is a shortcut index, and appIcons[tileIndex] below relies on it being 0..7.
      ListItem currentItem = this.panel.service.getItems()
                                                                .get(tileIndex);
      int action = currentItem.getType();
      String packageName = currentItem.getExtra();
      // An empty extra is filled by looking up an installed app when the item name contains
      // calcul, camera or clock. Each lookup runs only while the package is still empty, so the
      // first non-empty result wins. Example: an item named Camera with no extra takes
      // findCameraPackage's result.
      if (packageName.equals("") && currentItem.getName()
                                                       .toLowerCase()
                                                       .contains("calcul")) {
        packageName = ControlCenterView.findCalculatorPackage(this.panel.service, "calcul");
      }
      if (packageName.equals("") && currentItem.getName()
                                                       .toLowerCase()
                                                       .contains("camera")) {
        packageName = ControlCenterView.findCameraPackage(this.panel.service, "camera");
      }
      if (packageName.equals("") && currentItem.getName()
                                                       .toLowerCase()
                                                       .contains("clock")) {
        packageName = ControlCenterView.findClockPackage(this.panel.service, "clock");
      }
      // The summary is the activity name later handed to launchApp with the package.
      String activityName = currentItem.getSummary();
      // Type 1010 toggles the flashlight if camera permission is held; otherwise it requests that
      // permission and dismisses the panel.
      if (action == 1010) {
        boolean camera_perm = utils.PermissionUtils.hasPermission(this.panel.service, "android.permission.CAMERA");
        if (camera_perm) {
          // The state is flipped, then read back. The tile background, the icon at this slot in
          // appIcons and its tint all follow the value read back.
          this.panel.settingsManager.flashlight().setOn(!this.panel.settingsManager.flashlight().isOn());
          boolean flashlightOn = this.panel.settingsManager.flashlight()
                                                                    .isOn();
          if (flashlightOn) {
            btn.setBackgroundResource(R.drawable.bg_tile_active);
            this.panel.appIcons[tileIndex].setImageResource(R.drawable.ic_flashlight_on);
            this.panel.appIcons[tileIndex].getDrawable()
                                    .setColorFilter(this.panel.service.getResources()
                                                                        .getColor(R.color.tile_icon_on),
                                                    PorterDuff.Mode.SRC_ATOP);
          } else if (!flashlightOn) {
            btn.setBackgroundResource(R.drawable.bg_tile_normal);
            this.panel.appIcons[tileIndex].setImageResource(R.drawable.ic_flashlight_off);
            this.panel.appIcons[tileIndex].getDrawable()
                                    .setColorFilter(this.panel.service.getResources()
                                                                        .getColor(R.color.tile_icon_off),
                                                    PorterDuff.Mode.SRC_ATOP);
          }
          return;
        }
        utils.PermissionUtils.requestPermission(this.panel.service, "android.permission.CAMERA");
        this.panel.dismissPanel();
      } else if (action == 1021) {
        // Type 1021 opens ScreenShotActivity only with storage write permission. The panel is
        // dismissed in both paths.
        boolean hasStoragePermission = utils.PermissionUtils.hasPermission(this.panel.service,
                                                                    "android.permission.WRITE_EXTERNAL_STORAGE");
        if (hasStoragePermission) {
          this.panel.dismissPanel();
          Intent intent = new Intent(this.panel.service, ScreenShotActivity.class);
          // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that
          // is not an Activity.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.panel.service.startActivity(intent);
        } else if (!hasStoragePermission) {
          utils.PermissionUtils.requestPermission(this.panel.service,
                                              "android.permission.WRITE_EXTERNAL_STORAGE");
          this.panel.dismissPanel();
        }
      } else {
        // Only actions 2000, 1000, 1001 and 1028 with a non-empty intent reach launchApp. An
        // empty intent instead opens a picker, opens the camera or does nothing, and every other
        // action returns here.
        if (action == 2000) {
          if (packageName == null || packageName.equals("")) {
            return;
          }
        } else if (action == 1000) {
          if (packageName == null || packageName.equals("")) {
            // Clock and calculator slots with no package open the app list for that category,
            // passing the slot index.
            this.panel.openAllApps("Clock", tileIndex);
            return;
          }
        } else if (action == 1001) {
          if (packageName == null || packageName.equals("")) {
            this.panel.openAllApps("Calculator", tileIndex);
            return;
          }
        } else if (action == 1028) {
          if (packageName == null || packageName.equals("")) {
            this.panel.dismissPanel();
            // The panel is dismissed before the camera opens.
            utils.DeviceUtils.openCamera(
                    this.panel.service);
            return;
          }
        } else if (action == 1032) {
          // Type 1032 starts screen recording whatever package is stored.
          this.panel.startScreenRecording();
          return;
        } else {
          return;
        }
        // Launches the resolved package with the item's activity.
        this.panel.launchApp(packageName, activityName);
      }
    }
  }
}
