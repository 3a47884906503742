/*
 * Handles MainActivity's wallpaper-type dialog. Choices 0, 1 and 3 store that number as
 * wallpaper_type straight away, while choice 2 opens BackgroundActivity, whose applyBackground
 * writes type 2. Each listed choice dismisses the dialog first; any other index does nothing.
 */
package com.dalnenex.controlcenterios12.activity;

import android.content.DialogInterface;
import android.content.Intent;

import settings.WallpaperPrefs;

class WallpaperChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WallpaperChoiceListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                dialog.dismiss();
                WallpaperPrefs.getInstance(this.activity).putInt("wallpaper_type", 0);
                return;
            case 1:
                dialog.dismiss();
                WallpaperPrefs.getInstance(this.activity).putInt("wallpaper_type", 1);
                return;
            case 2:
                dialog.dismiss();
                this.activity.startActivity(new Intent(this.activity, BackgroundActivity.class));
                return;
            case 3:
                dialog.dismiss();
                WallpaperPrefs.getInstance(this.activity).putInt("wallpaper_type", 3);
                return;
            default:
                return;
        }
    }
}
