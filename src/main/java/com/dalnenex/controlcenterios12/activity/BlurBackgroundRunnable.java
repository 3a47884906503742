/*
 * Blurs the wallpaper background with the same Blurry settings as the toggle: radius 20, sampling
 * 7, async, 200 ms fade. It then sets blurApplied so that a later toggle click removes the blur.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.ViewGroup;

import jp.wasabeef.blurry.Blurry;

import com.dalnenex.controlcenterios12.R;

class BlurBackgroundRunnable implements Runnable {

    final BackgroundActivity backgroundActivity;

    BlurBackgroundRunnable(BackgroundActivity backgroundActivity) {
        this.backgroundActivity = backgroundActivity;
    }

    public void run() {
        // Blur the wallpaper background
        Blurry.Composer builder = Blurry.with(this.backgroundActivity);
        builder.radius(20);
        builder.sampling(7);
        builder.async();
        builder.animate(200);
        builder.onto((ViewGroup) this.backgroundActivity.findViewById(R.id.blur_wallpaper_background));
        // The flag is set at once, even though the async blur appears later.
        this.backgroundActivity.blurApplied = true;
    }
}
