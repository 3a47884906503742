/*
 * Runnable that SplashAdListener posts three seconds after its a(int) callback; it opens
 * FirstSplashActivity from the splash screen and then finishes that screen.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.content.Intent;

class FirstSplashLaunchTask implements Runnable {
    final SplashAdListener splashListener;

    FirstSplashLaunchTask(SplashAdListener splashListener) {
        this.splashListener = splashListener;
    }

    @Override
    public void run() {
        this.splashListener.activity.startActivity(new Intent(this.splashListener.activity, FirstSplashActivity.class));
        this.splashListener.activity.finish();
    }
}
