/*
 * Static wrappers over the system Wi-Fi and telephony services that report whether Wi-Fi and
 * mobile data are on and switch Wi-Fi on or off.
 */
package com.zenlevex.newhot.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class Utils {
    public static boolean checkWifiEnabled(Context context) {
        // The Wi-Fi service is fetched through the application context, so no activity context is
        // held by the manager.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static boolean checkDataEnabled(Context context) {
        // Mobile data is read through the caller's context rather than the application context;
        // tests change this value through the telephony shadow.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isDataEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }
}
