package com.google.android.gms.ads;

/** Stand-in for the ad network's request; it carries nothing. */
public class d_2 {
    d_2() {
    }

    /** Stand-in for the request's builder. */
    public static class a_2 {
        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
