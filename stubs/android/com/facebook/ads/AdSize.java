/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): it serves a blank ad at
 * once and reports the callbacks a phone would, in their order, without calling any ad server.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
