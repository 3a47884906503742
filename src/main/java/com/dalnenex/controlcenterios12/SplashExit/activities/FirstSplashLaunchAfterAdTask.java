package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.content.Intent;

class FirstSplashLaunchAfterAdTask implements Runnable {
    final SplashAdListener splashListener;

    FirstSplashLaunchAfterAdTask(SplashAdListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * Same launch as FirstSplashLaunchTask, but it also calls showAd() before the splash
     * activity finishes.
     */
    @Override
    public void run() {
        this.splashListener.activity.startActivity(new Intent(this.splashListener.activity, FirstSplashActivity.class));
        this.splashListener.activity.showAd();
        this.splashListener.activity.finish();
    }
}
