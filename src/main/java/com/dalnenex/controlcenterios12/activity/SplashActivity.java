package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dalnenex.controlcenterios12.R;

/**
 * Splash screen the service opens when permissions are missing; SplashRunnable then moves on to
 * MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new SplashRunnable(this), 2000);
    }
}
