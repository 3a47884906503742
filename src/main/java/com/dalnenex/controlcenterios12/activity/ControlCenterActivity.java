/*
 * Full-screen control center panel with a brightness slider and a music-volume slider. onCreate
 * hides the system bars on KitKat and later, then wires the touch view and sliders. It also loads
 * the slide-down animation with FinishOnAnimEndListener attached. One SeekBarIconListener serves
 * both sliders, and one ButtonTouchAnimListener serves the touch view and both closing areas.
 * onWindowFocusChanged sets the bar flags again each time the window regains focus. finish swaps
 * the exit transition for the anim.none resources.
 */
package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnenex.controlcenterios12.R;

import settings.SettingsManager;

public class ControlCenterActivity extends Activity {
    Animation slideAnimation;
    ImageView brightnessStepIcon;
    ImageView volumeStepIcon;
    SettingsManager settingsHelper;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarIconListener(this);
    SeekBar brightnessSeekBar;
    ImageView brightnessImage;
    SeekBar volumeSeekBar;
    ImageView volumeImage;
    private View.OnTouchListener touchListener = new ButtonTouchAnimListener(this);
    View touchView;

    private void setupTouchView() {
        this.touchView = findViewById(R.id.touchView);
        this.touchView.setOnTouchListener(this.touchListener);
        this.touchView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.touch_anim));
    }

    /**
     * Joins the sliders and their icons to the settings, as on the panel; the two closing areas
     * slide the panel away.
     */
    private void setupSliders() {
        settingsHelper = SettingsManager.getInstance(this);
        brightnessSeekBar = findViewById(R.id.brightness_seek_bar);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        brightnessImage = findViewById(R.id.brightness_image_view);
        volumeImage = findViewById(R.id.volume_image_view);
        brightnessStepIcon = findViewById(R.id.brightness_step_icon);
        volumeStepIcon = findViewById(R.id.volume_step_icon);
        // Listeners are set before setProgress, so the initial values can already reach the
        // listener's progress callback.
        brightnessSeekBar.setOnSeekBarChangeListener(seekListener);
        volumeSeekBar.setOnSeekBarChangeListener(seekListener);
        // The stored brightness is used as the progress with no scaling.
        brightnessSeekBar.setProgress(settingsHelper.display().getBrightness());
        // Volume is shown as a percentage: 7 of 15 steps gives 7*100/15 = 46 in integer math;
        // dividing first would give 0 for every level below the maximum.
        volumeSeekBar.setProgress(settingsHelper.volume().getVolume(AudioManager.STREAM_MUSIC) * 100
                / settingsHelper.volume().getMaxVolume(AudioManager.STREAM_MUSIC));
        findViewById(R.id.control_camera_view).setOnTouchListener(touchListener);
        findViewById(R.id.control_center_gridview_container).setOnTouchListener(touchListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the anim.none resources replace the default window
        // transition when the panel closes.
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags need API 19; older versions keep the standard bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky full screen with hidden navigation bar
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            View.OnSystemUiVisibilityChangeListener systemUiVisibilityChangeListener = new SystemUiVisibilityListener(this, decorView);
            decorView.setOnSystemUiVisibilityChangeListener(systemUiVisibilityChangeListener);
        }
        setContentView(R.layout.control_center_activity);
        // Both setup methods call findViewById, so they must run after setContentView.
        setupTouchView();
        setupSliders();
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.control_slide_down);
        slideAnimation.setAnimationListener(new FinishOnAnimEndListener(this));
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Below KitKat the flags are never applied, matching onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (hasFocus) {
            // Sets the same flags again whenever the window regains focus, so the bars hide again
            // after anything else took focus.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
