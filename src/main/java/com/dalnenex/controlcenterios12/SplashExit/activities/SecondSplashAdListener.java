/*
 * Ad listener for SecondSplashActivity with two active callbacks. On the error callback it logs
 * the error's a() and b() values and posts SecondSplashDismissTask to close the progress dialog
 * two seconds later. On the a(ad) callback it closes the dialog and calls c() on the activity's
 * interstitialAd. The remaining callbacks do nothing.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.os.Handler;
import android.util.Log;

import com.facebook.ads.t_2;

class SecondSplashAdListener implements t_2 {
    final SecondSplashActivity activity;

    SecondSplashAdListener(SecondSplashActivity secondScreenActivity) {
        this.activity = secondScreenActivity;
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.h_2 error) {
        Log.i("hr", "onError:n " + error.a() + " " + error.b());
        new Handler().postDelayed(new SecondSplashDismissTask(this), 2000);
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void e(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        // When interstitialAd is null or its a() is false, this callback leaves the dialog open.
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.a()) {
            this.activity.progressDialog.dismiss();
            this.activity.interstitialAd.c();
        }
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
    }
}
