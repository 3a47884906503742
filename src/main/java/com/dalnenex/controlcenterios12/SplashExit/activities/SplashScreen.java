/*
 * Launcher screen that shows the splash layout and creates an i_2 with this activity. It hands the
 * i_2 a string resource, a SplashAdListener bound to this activity and an object built by d_2.a_2.
 * showAd is package-private so that listener can call it.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dalnenex.controlcenterios12.R;

/**
 * The launcher screen: it loads the interstitial, and SplashAdListener opens FirstSplashActivity.
 */
public class SplashScreen extends Activity {
    private com.google.android.gms.ads.i_2 interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        interstitialAd = new com.google.android.gms.ads.i_2(this);
        interstitialAd.a(getString(R.string.splash_inter));
        interstitialAd.a(new SplashAdListener(this));
        interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
    }

    /**
     * Shows the loaded interstitial.
     */
    void showAd() {
        interstitialAd.c();
    }
}
