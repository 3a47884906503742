package com.facebook.ads;

/**
 * Stand-in for the second ad network's interstitial listener. a(ad) loaded, a(ad, error) failed,
 * b clicked, c impression, d displayed, e dismissed.
 */
public interface t_2 {
    void a(a_2 ad);

    void a(a_2 ad, h_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
