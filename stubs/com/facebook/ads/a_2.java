package com.facebook.ads;

/** Stand-in for the second ad network's ad type, as its listener receives it. */
public interface a_2 {
}
