package com.dalnenex.controlcenterios12.activity;

/**
 * Listens to MainActivity's interstitial: once an ad is closed, the next one is requested.
 */
class AdLoadListener extends com.google.android.gms.ads.b_2 {
    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.requestAd();
    }
}
