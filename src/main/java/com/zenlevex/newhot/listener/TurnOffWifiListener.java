/*
 * Declares a single no-argument callback, okClicked, for implementers to receive.
 */
package com.zenlevex.newhot.listener;

public interface TurnOffWifiListener {
    void okClicked();
}
