/*
 * Handles the same brightness and volume sliders for ControlCenterView, but gated on
 * write-settings permission. Without it, progress changes update neither the icons nor the
 * settings, and starting a drag asks for the permission instead of enlarging the container. Sizing
 * goes through the panel's enlargeView and resetViewScale helpers.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;
import android.widget.SeekBar;
import com.dalnenex.controlcenterios12.R;

class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
  private final ControlCenterView panel;

  SliderChangeListener(ControlCenterView panel) {
    this.panel = panel;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The check runs on every change, so even progress set from code is dropped while the
    // permission is missing.
    if (!utils.PermissionUtils.canWriteSettings(this.panel.service)) {
      return;
    }
    int viewId = seekBar.getId();
    // brightness slider
    if (viewId == R.id.brightness_seek_bar) {
      // Example: max 100 and progress 40 give level 10000 × 40 / 100 = 4000.
      this.panel.brightnessImage.getDrawable().setLevel((int) (10000.0F * progress / seekBar.getMax()));
      this.panel.settingsManager.display().setBrightness(seekBar.getProgress());
      // Example with max 255: 255 shows max, 127 to 254 high (255/2 = 127), 25 to 126 mid (255/10
      // = 25), and 0 to 24 low.
      if (progress == seekBar.getMax()) {
        this.panel.brightnessStepIcon.setImageResource(R.drawable.brightness_step_max);
      } else if (progress >= seekBar.getMax() / 2) {
        this.panel.brightnessStepIcon.setImageResource(R.drawable.brightness_step_high);
      } else if (progress >= seekBar.getMax() / 10) {
        this.panel.brightnessStepIcon.setImageResource(R.drawable.brightness_step_mid);
      } else {
        if (progress < 0) return;
        this.panel.brightnessStepIcon.setImageResource(R.drawable.brightness_step_low);
      }
    } else {
      // volume slider
      if (viewId != R.id.volume_seek_bar) {
        return;
      }
      this.panel.volumeImage.getDrawable().setLevel((int)(10000.0F * progress / seekBar.getMax()));
      this.panel.settingsManager.volume().setVolume(progress);
      // Example with max 7: 7*2/3 is 4 and 7/3 is 2, so 4 to 7 shows high, 2 to 3 mid, 1 low and 0
      // mute.
      if (progress >= seekBar.getMax() * 2 / 3) {
        this.panel.volumeStepIcon.setImageResource(R.drawable.volume_step_high);
      } else if (progress >= seekBar.getMax() / 3) {
        this.panel.volumeStepIcon.setImageResource(R.drawable.volume_step_mid);
      } else if (progress > 0) {
        this.panel.volumeStepIcon.setImageResource(R.drawable.volume_step_low);
      } else if (progress == 0) {
        this.panel.volumeStepIcon.setImageResource(R.drawable.volume_step_mute);
      }
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
    if (!utils.PermissionUtils.canWriteSettings(this.panel.service)) {
      // Returns right after asking, so the container is not enlarged. onStopTrackingTouch is not
      // gated and calls resetViewScale either way.
      utils.PermissionUtils.requestWriteSettings(this.panel.service);
      return;
    }
    View v = null;
    int viewId = seekBar.getId();
    if (viewId == R.id.brightness_seek_bar) {
      v = (View) this.panel.brightnessSeekBar.getParent();
      // manual adjustment turns automatic brightness off
      if (this.panel.settingsManager.display().isAutoBrightness()) {
        this.panel.settingsManager.display().setAutoBrightness(false);
      }
    } else if (viewId == R.id.volume_seek_bar) {
      v = (View) this.panel.volumeSeekBar.getParent();
    }
    // v stays null for any other seek bar, so nothing is enlarged.
    if (v != null) {
      this.panel.enlargeView(v);
    }
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    View v = null;
    int viewId = seekBar.getId();
    if (viewId == R.id.brightness_seek_bar) {
      v = (View) this.panel.brightnessSeekBar.getParent();
    } else if (viewId == R.id.volume_seek_bar) {
      v = (View) this.panel.volumeSeekBar.getParent();
    }
    if (v != null) {
      this.panel.resetViewScale(v);
    }
  }
}
