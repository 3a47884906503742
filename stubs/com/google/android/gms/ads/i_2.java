package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's interstitial, under the name the app calls. No ad is ever served
 * here: a load reports "no fill" (code 3) to the listener, loaded? stays false and show does nothing.
 */
public class i_2 {
    private final Context context;
    private String unitId;
    private b_2 listener;

    public i_2(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads: the failure is posted to the main thread as a real network answer would be. */
    public void a(d_2 request) {
        final b_2 target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.a(3));
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
