/*
 * Stores a colour chosen in the ColorPicker under the color key, shows it on the activity's colour
 * card and then calls startServiceIfReady. Because the write comes first, anything that call reads
 * from WallpaperPrefs already sees the new colour.
 */
package com.dalnenex.controlcenterios12.activity;

import color.ColorPicker;
import settings.WallpaperPrefs;

class ColorSelectListener implements ColorPicker.ColorListener {
    final MainActivity activity;

    ColorSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        WallpaperPrefs.getInstance(this.activity).putInt("color", color);
        this.activity.colorCard.setCardBackgroundColor(color);
        this.activity.startServiceIfReady();
    }
}
