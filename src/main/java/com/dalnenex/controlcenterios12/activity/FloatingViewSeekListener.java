/*
 * Drives four seek bars for the floating view's opacity, margin, height and width. While a bar
 * moves, only its percentage label changes. When the touch ends, the value is stored in
 * WallpaperPrefs, the label is set again and the activity's startServiceIfReady is called, so the
 * service is not restarted for every step of a drag.
 */
package com.dalnenex.controlcenterios12.activity;

import android.widget.SeekBar;

import com.dalnenex.controlcenterios12.R;

import settings.WallpaperPrefs;

class FloatingViewSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    FloatingViewSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // One progress step is five percent; for example, progress 7 shows 35%.
        switch (seekBar.getId()) {
            // R.id.burn_out drives the opacity label and R.id.forms the margin label.
            case R.id.burn_out:
                this.activity.opacityText.setText(new StringBuilder().append(progress * 5).append("%").toString());
                return;
            case R.id.forms:
                this.activity.marginText.setText(new StringBuilder().append(progress * 5).append("%").toString());
                return;
            case R.id.height_seek_bar:
                this.activity.heightText.setText(new StringBuilder().append(progress * 5).append("%").toString());
                return;
            case R.id.width_seek_bar:
                this.activity.widthText.setText(new StringBuilder().append(progress * 5).append("%").toString());
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.burn_out:
                // The stored value is the percentage, not the raw progress; progress 7 saves 35
                // under floatingview_opacity.
                WallpaperPrefs.getInstance(this.activity).putInt("floatingview_opacity", seekBar.getProgress() * 5);
                // The label is rewritten from the final progress so it matches the value just
                // stored.
                this.activity.opacityText.setText(new StringBuilder().append(seekBar.getProgress() * 5).append("%").toString());
                this.activity.startServiceIfReady();
                return;
            case R.id.forms:
                WallpaperPrefs.getInstance(this.activity).putInt("floatingview_margin", seekBar.getProgress() * 5);
                this.activity.marginText.setText(new StringBuilder().append(seekBar.getProgress() * 5).append("%").toString());
                this.activity.startServiceIfReady();
                return;
            case R.id.height_seek_bar:
                WallpaperPrefs.getInstance(this.activity).putInt("floatingview_height", seekBar.getProgress() * 5);
                this.activity.heightText.setText(new StringBuilder().append(seekBar.getProgress() * 5).append("%").toString());
                this.activity.startServiceIfReady();
                return;
            case R.id.width_seek_bar:
                WallpaperPrefs.getInstance(this.activity).putInt("floatingview_width", seekBar.getProgress() * 5);
                this.activity.widthText.setText(new StringBuilder().append(seekBar.getProgress() * 5).append("%").toString());
                this.activity.startServiceIfReady();
                return;
            default:
                return;
        }
    }
}
