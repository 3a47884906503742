package com.dalnenex.controlcenterios12.activity;

import android.view.ViewGroup;

import com.dalnenex.controlcenterios12.R;

/**
 * Applies the same blur settings as the blur button. Keep the two in step.
 */
class BlurBackgroundRunnable implements Runnable {

    final BackgroundActivity backgroundActivity;

    BlurBackgroundRunnable(BackgroundActivity backgroundActivity) {
        this.backgroundActivity = backgroundActivity;
    }

    public void run() {
        // Blur the wallpaper background
        yd.b_2.b_3 builder = yd.b_2.a(this.backgroundActivity);
        builder.b(20);
        builder.c(7);
        builder.a();
        builder.a(200);
        builder.a((ViewGroup) this.backgroundActivity.findViewById(R.id.blur_wallpaper_background));
        // Marks the blur as on, so the next blur button click removes it.
        this.backgroundActivity.imageChanged = true;
    }
}
