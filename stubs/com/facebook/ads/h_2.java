package com.facebook.ads;

/** Stand-in for the second ad network's error: a() the code, b() the message. */
public class h_2 {
    private final int code;
    private final String message;

    public h_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
