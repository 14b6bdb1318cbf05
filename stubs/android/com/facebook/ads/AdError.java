/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): it serves a blank ad at
 * once and reports the callbacks a phone would, in their order, without calling any ad server.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
