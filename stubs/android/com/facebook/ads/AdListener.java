/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): it serves a blank ad at
 * once and reports the callbacks a phone would, in their order, without calling any ad server.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
