/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): it serves a blank ad at
 * once and reports the callbacks a phone would, in their order, without calling any ad server.
 */
package com.facebook.ads;

public class AdSettings {
    /** Every ad here is a blank test ad already, so there is nothing to record. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
