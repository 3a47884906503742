/*
 * Routes clicks from the background screen's buttons: Apply applies the background and closes,
 * Choose Image opens the picker, and btnCancel toggles a blur over the wallpaper view. The
 * activity's blurApplied field is shared state, set here and by BlurBackgroundRunnable. It decides
 * whether a click removes or adds the blur, and is then stored under is_blur.
 */
package com.dalnenex.controlcenterios12.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import jp.wasabeef.blurry.Blurry;

import settings.WallpaperPrefs;

import com.dalnenex.controlcenterios12.R;

class BackgroundClickListener implements View.OnClickListener {

    final BackgroundActivity backgroundActivity;

    BackgroundClickListener(BackgroundActivity backgroundActivity) {
        this.backgroundActivity = backgroundActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApply:
                this.backgroundActivity.applyBackground();
                // applyBackground runs before finish, so it still works on a live activity.
                this.backgroundActivity.finish();
                return;
            case R.id.btnChooseImage:
                this.backgroundActivity.openImagePicker();
                return;
            case R.id.btnCancel:
                // Toggle the blur on the wallpaper background
                if (this.backgroundActivity.blurApplied) {
                    Blurry.delete((ViewGroup) this.backgroundActivity.findViewById(R.id.blur_wallpaper_background));
                    this.backgroundActivity.blurApplied = false;
                } else {
                    long start = System.currentTimeMillis();
                    Blurry.Composer builder = Blurry.with(this.backgroundActivity);
                    // These are the same settings BlurBackgroundRunnable uses, so a blur restored
                    // by the toggle looks the same as the first one.
                    builder.radius(20);
                    builder.sampling(7);
                    // With async, Blurry blurs off the main thread, so onto returns before the
                    // blur is drawn and the time logged below covers only setup.
                    builder.async();
                    builder.animate(200);
                    builder.onto((ViewGroup) this.backgroundActivity.findViewById(R.id.blur_wallpaper_background));
                    Log.d("BACKGROUND", "TIME " + String.valueOf(System.currentTimeMillis() - start) + "ms");
                    this.backgroundActivity.blurApplied = true;
                }
                // This runs after either branch, so the stored is_blur value always matches
                // blurApplied after a toggle.
                WallpaperPrefs.getPrefs(this.backgroundActivity).putBoolean("is_blur", this.backgroundActivity.blurApplied);
                return;
            default:
                return;
        }
    }
}
