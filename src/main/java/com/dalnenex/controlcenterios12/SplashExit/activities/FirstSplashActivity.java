/*
 * Start screen with a start button that opens MainActivity and a privacy link that opens
 * WebActivity with the privacy address. Back opens SecondSplashActivity instead of leaving.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.activity.MainActivity;

/**
 * The start screen: the start button opens MainActivity, the privacy link opens WebActivity and
 * Back opens SecondSplashActivity.
 */
public class FirstSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_splash);
        // This screen is not finished, so each press starts another MainActivity above it.
        findViewById(R.id.btn_start).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> startActivity(new Intent(this, WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, getString(R.string.privacy_url))));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen.
        startActivity(new Intent(this, SecondSplashActivity.class));
    }
}
