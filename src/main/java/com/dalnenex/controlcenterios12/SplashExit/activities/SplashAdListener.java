package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.os.Handler;

class SplashAdListener extends com.google.android.gms.ads.b_2 {
    final SplashScreen activity;

    SplashAdListener(SplashScreen splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void a(int i) {
        super.a(i);
        // Both a(int) and d() open FirstSplashActivity after three seconds; only the task from d()
        // also calls showAd().
        new Handler().postDelayed(new FirstSplashLaunchTask(this), 3000L);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void d() {
        super.d();
        new Handler().postDelayed(new FirstSplashLaunchAfterAdTask(this), 3000L);
    }

    @Override
    public void e() {
        super.e();
    }
}
