package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's listener base class: every callback does nothing until overridden.
 * a() closed, a(int) failed to load, c() left the app, d() loaded, e() opened.
 */
public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
