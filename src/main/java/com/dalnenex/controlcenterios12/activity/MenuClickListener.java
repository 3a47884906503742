/*
 * Routes taps on the main screen's menu views by view id. These open other activities or web
 * pages, share the app, choose the bar position or colour, flip the full-screen, lock-screen and
 * vibration switches, and turn the overlay on or off. Cases that change a stored setting write it
 * to WallpaperPrefs first and then call startServiceIfReady. The on/off case checks overlay and
 * app permissions before it starts the service.
 */
package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.screenrecording.activity.ScreenRecordingSetupActivity;

import dialogs.ThemedDialog;
import settings.WallpaperPrefs;
import transitions.ActivityTransitions;
import utils.PermissionUtils;
import utils.ToastHelper;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.action_shortcut_text:
                this.activity.startActivity(new Intent(this.activity, ControllCenterSettingActivity.class));
                // The ad is requested after the settings activity has been started.
                this.activity.showAd();
                return;
            case R.id.add_wallpaper_layout:
                this.activity.showWallpaperDialog();
                return;
            case R.id.admob_layout:
                this.activity.startActivity(new Intent(this.activity, MusicAppActivity.class));

                return;
            case R.id.choose_bottom_center_layout:
                // The three position cases share one pattern: show the matching icon, store
                // bar_position as 0 (centre), 1 (left) or 2 (right), then call
                // startServiceIfReady.
                this.activity.showIcon(0);
                // cát vị trí xuất hiện của hình control center vào 0
                WallpaperPrefs.getInstance(this.activity).putInt("bar_position", 0);
                this.activity.startServiceIfReady();
                return;
            case R.id.choose_bottom_left_layout:
                this.activity.showIcon(1);
                WallpaperPrefs.getInstance(this.activity).putInt("bar_position", 1);
                this.activity.startServiceIfReady();
                return;
            case R.id.choose_bottom_right_layout:
                this.activity.showIcon(2);
                WallpaperPrefs.getInstance(this.activity).putInt("bar_position", 2);
                this.activity.startServiceIfReady();
                return;
            case R.id.choose_color_layout:
                this.activity.showColorPicker();
                return;
            case R.id.chuyen_man_hinh:
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://developer.example/privacy_policy.html")));
                return;
            case R.id.close_advertisement_text:
                this.activity.launchOverlay.setVisibility(View.GONE);
                return;
            // The label and the switch both toggle the same box. Only its checked state changes
            // here, so storing the value is left to whatever checked-change listener the box has.
            case R.id.hidden_navigation_switch:
            case R.id.text_view_full_screen:
                this.activity.fullScreenCheckBox.setChecked(!this.activity.fullScreenCheckBox.isChecked());
                return;
            case R.id.high_performance_text:
                // Same toggle pattern for the lock-screen switch.
                this.activity.lockScreenSwitch.setChecked(!this.activity.lockScreenSwitch.isChecked());
                return;
            case R.id.nut_bam_gghd:
                this.activity.startActivity(new Intent(this.activity, ScreenRecordingSetupActivity.class));
                return;
            case R.id.ok:
                // Builds a plain-text share message with the app's store link and lets the user
                // pick the target app through a chooser.
                i = new Intent();
                i.setAction("android.intent.action.SEND");
                i.putExtra("android.intent.extra.TEXT", "#Best touch app :D \nhttps://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
                i.setType("text/plain");
                this.activity.startActivity(Intent.createChooser(i, "Share via"));
                ActivityTransitions.apply(this.activity);
                return;
            case R.id.play_store_icon:
            case R.id.shortcut_text:
                // Opens this app's own store page, built from its package name, then thanks the
                // user with a long toast.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
                ActivityTransitions.apply(this.activity);
                ToastHelper.show(this.activity, "Thank for your rating and comment :)", Toast.LENGTH_LONG);
                return;
            case R.id.profile_icon:
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                return;
            case R.id.remove_ads_icon:
                new ThemedDialog(this.activity, android.R.style.Theme_Holo_Dialog_NoActionBar).show();
                return;
            case R.id.text_view_1:
            // The label and the checkbox both toggle the enable switch, and the new state decides
            // whether the overlay is started or stopped.
            case R.id.touchActionCheckbox:
                this.activity.enableSwitch.setChecked(!this.activity.enableSwitch.isChecked());
                Log.d("TEST", "ONCLICK " + this.activity.enableSwitch.isChecked());
                if (this.activity.enableSwitch.isChecked()) {
                    // Both the overlay permission and PermissionUtils must pass. If either is
                    // missing, the switch is reset to off and permissions are requested instead of
                    // starting the service.
                    if (!MainActivity.canDrawOverlays(this.activity) || !PermissionUtils.isPermissionGranted(this.activity)) {
                        this.activity.enableSwitch.setChecked(false);
                        this.activity.requestPermissions();
                    }
                    else{
                        this.activity.startOverlayService(true);
                    }

                    // is_enable stores the switch as it ends up, so a denied permission saves
                    // false; overlayAllowed is set to true in both sub-branches.
                    WallpaperPrefs.getInstance(this.activity).putBoolean("is_enable", this.activity.enableSwitch.isChecked());
                    this.activity.overlayAllowed = true;
                    return;
                }
                // Turning the switch off stops the service and stores is_enable false.
                WallpaperPrefs.getInstance(this.activity).putBoolean("is_enable", false);
                this.activity.stopOverlayService();
                this.activity.overlayAllowed = false;
                return;
            case R.id.vibration_text:
            case R.id.vibration_switch:
                // Toggles the vibration box the same way, leaving persistence to its
                // checked-change listener.
                this.activity.vibrationCheckBox.setChecked(!this.activity.vibrationCheckBox.isChecked());
                return;
            case R.id.watermark_remover_icon:
                i = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp"));
                // FLAG_ACTIVITY_NEW_TASK launches the store view in its own task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(i);
                return;
            default:
                return;
        }
    }
}
