package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the second ad network's interstitial, under the name the app calls. No ad is ever
 * served here: a load reports "no fill" (1001) to the listener, loaded? stays false, show does nothing.
 */
public class q_2 implements a_2 {
    private final Context context;
    private final String placementId;
    private t_2 listener;

    public q_2(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(t_2 listener) {
        this.listener = listener;
    }

    /** Loads: the failure is posted to the main thread as a real network answer would be. */
    public void b() {
        final t_2 target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.a(this, new h_2(1001, "No fill")));
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public boolean c() {
        return false;
    }
}
