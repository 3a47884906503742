package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.dalnenex.controlcenterios12.R;

/**
 * The exit screen: a progress dialog stays up while the interstitial loads, and the exit button
 * leaves the app.
 */
public class SecondSplashActivity extends Activity {
    com.facebook.ads.q_2 interstitialAd;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_splash);
        findViewById(R.id.btn_exit).setOnClickListener(v -> finishAffinity());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_ads));
        progressDialog.show();
        interstitialAd = new com.facebook.ads.q_2(this, getString(R.string.exit_inter));
        interstitialAd.a(new SecondSplashAdListener(this));
        interstitialAd.b();
    }
}
