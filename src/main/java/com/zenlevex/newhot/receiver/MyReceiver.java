/*
 * Translates system hotspot and connectivity broadcasts into the app's own action broadcasts, so
 * listeners elsewhere only need to watch the Constants actions, and restarts HotspotService on a
 * restart action. Each matched action produces one or two outgoing broadcasts or a service start,
 * and any other action falls through the switch with no effect.
 */
package com.zenlevex.newhot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlevex.newhot.service.HotspotService;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;
import static com.zenlevex.newhot.utils.Constants.ACTION_CONNECTIVITY_CHANGE;
import static com.zenlevex.newhot.utils.Constants.ACTION_RELOAD_CLIENTS;
import static com.zenlevex.newhot.utils.Constants.ACTION_UPDATE_UI_STOP_HOTSPOT;
import static com.zenlevex.newhot.utils.Constants.ACTION_UPDATE_UI_STOP_SERVICE;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (intent.getAction()) {
            case "android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED":
                Intent reloadClientIntent = new Intent(ACTION_RELOAD_CLIENTS);
                context.sendBroadcast(reloadClientIntent);
                break;
            // Any AP state change, not only a turn-off, fans out into both stop UI broadcasts, so
            // their receivers cannot assume the hotspot has actually stopped.
            case "android.net.wifi.WIFI_AP_STATE_CHANGED":
                Intent updateUIStopHost = new Intent(ACTION_UPDATE_UI_STOP_HOTSPOT);
                context.sendBroadcast(updateUIStopHost);
                Intent updateUIStopService = new Intent(ACTION_UPDATE_UI_STOP_SERVICE);
                context.sendBroadcast(updateUIStopService);
                break;
            case CONNECTIVITY_ACTION:
                Intent networkChanged = new Intent(ACTION_CONNECTIVITY_CHANGE);
                context.sendBroadcast(networkChanged);
                break;
            case "com.intent.restart.service":
                Log.d("abcde","Swipe");
                // The intent carries no extras, so onStartCommand reads null for the SSID and key
                // and -1 for the two ints.
                context.startService(new Intent(context,HotspotService.class));
                break;
        }
    }
}
