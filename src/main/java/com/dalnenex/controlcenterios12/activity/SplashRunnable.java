/*
 * Runnable that, when run, opens MainActivity from the given SplashActivity, finishes the splash
 * screen and only then applies ActivityTransitions to it.
 */
package com.dalnenex.controlcenterios12.activity;

import android.content.Intent;

import transitions.ActivityTransitions;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        ActivityTransitions.apply(activity);
    }
}
