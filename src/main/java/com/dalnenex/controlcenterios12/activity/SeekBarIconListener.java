/*
 * Drives the activity's brightness and volume sliders. Each progress change sets the matching fill
 * drawable's level, writes the value through settingsHelper, and picks a step icon by how far
 * along the bar the thumb is. While a slider is dragged, its parent container scales to 1.06, then
 * bounces back to 1.0 on release. Seek bars with other ids are ignored.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import com.dalnenex.controlcenterios12.R;

class SeekBarIconListener implements SeekBar.OnSeekBarChangeListener {
  private final ControlCenterActivity activity;

  SeekBarIconListener(ControlCenterActivity activity) {
    this.activity = activity;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    int viewId = seekBar.getId();
    // brightness slider
    if (viewId == R.id.brightness_seek_bar) {
      // Drawable levels run from 0 to 10000, so progress is scaled into that range in float.
      // Example: max 255 and progress 128 give 10000 × 128 / 255 ≈ 5019.6, truncated to 5019.
      this.activity.brightnessImage.getDrawable().setLevel((int) (10000.0F * progress / seekBar.getMax()));
      // fromUser is not checked, so progress set from code also writes brightness.
      this.activity.settingsHelper.display().setBrightness(seekBar.getProgress());
      // The thresholds use integer division. Example with max 100: 100 shows max, 50 to 99 high,
      // 10 to 49 mid, and 0 to 9 low.
      if (progress == seekBar.getMax()) {
        this.activity.brightnessStepIcon.setImageResource(R.drawable.brightness_step_max);
      } else if (progress >= seekBar.getMax() / 2) {
        this.activity.brightnessStepIcon.setImageResource(R.drawable.brightness_step_high);
      } else if (progress >= seekBar.getMax() / 10) {
        this.activity.brightnessStepIcon.setImageResource(R.drawable.brightness_step_mid);
      } else {
        // A negative progress leaves the icon unchanged.
        if (progress < 0) return;
        this.activity.brightnessStepIcon.setImageResource(R.drawable.brightness_step_low);
      }
    } else {
      // volume slider
      if (viewId != R.id.volume_seek_bar) {
        return;
      }
      this.activity.volumeImage.getDrawable().setLevel((int) (10000.0F * progress / seekBar.getMax()));
      this.activity.settingsHelper.volume().setVolume(progress);
      // Example with max 15: max*2/3 is 10 and max/3 is 5, so 10 to 15 shows high, 5 to 9 mid, 1
      // to 4 low and 0 mute.
      if (progress >= seekBar.getMax() * 2 / 3) {
        this.activity.volumeStepIcon.setImageResource(R.drawable.volume_step_high);
      } else if (progress >= seekBar.getMax() / 3) {
        this.activity.volumeStepIcon.setImageResource(R.drawable.volume_step_mid);
      } else if (progress > 0) {
        this.activity.volumeStepIcon.setImageResource(R.drawable.volume_step_low);
      } else if (progress == 0) {
        this.activity.volumeStepIcon.setImageResource(R.drawable.volume_step_mute);
      }
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
    View v = null;
    int viewId = seekBar.getId();
    if (viewId == R.id.brightness_seek_bar) {
      v = (View) this.activity.brightnessSeekBar.getParent();
    } else if (viewId == R.id.volume_seek_bar) {
      v = (View) this.activity.volumeSeekBar.getParent();
    }
    if (v != null) {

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
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    View v = null;
    int viewId = seekBar.getId();
    if (viewId == R.id.brightness_seek_bar) {
      v = (View) this.activity.brightnessSeekBar.getParent();
    } else if (viewId == R.id.volume_seek_bar) {
      v = (View) this.activity.volumeSeekBar.getParent();
    }
    if (v != null) {

      // Cancelling first stops an unfinished grow, so the 100 ms bounce starts from the current
      // scale.
      v.animate().cancel();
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

}
