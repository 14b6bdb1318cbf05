/*
 * Callback that the hotspot client scan calls on the main thread with its collected clients.
 */
package com.zenlevex.newhot.listener;

import com.zenlevex.newhot.models.ClientScanResult;

import java.util.ArrayList;

public interface FinishScanListener {
    void onFinishScan(ArrayList<ClientScanResult> clients);
}
