/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): it serves a blank ad at
 * once and reports the callbacks a phone would, in their order, without calling any ad server.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
