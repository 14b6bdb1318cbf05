/*
 * Reads the current hotspot's SSID or pre-shared key from WifiManager by invoking its AP
 * configuration getter through reflection. Both methods scan the declared methods of the manager's
 * runtime class, invoke the first one with the matching name, and return one field of the
 * resulting WifiConfiguration.
 */
package com.zenlevex.newhot.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HotspotUtils {
    // getWifiApConfiguration is hidden API, so it is looked up by reflection
    public static String getCurrentHotspotSSID(Context mContext) throws InvocationTargetException, IllegalAccessException {
        // Stays the empty string when no declared method has that name, so the caller gets no
        // exception in that case.
        String ssid = "";
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // getDeclaredMethods lists only methods declared on the runtime class itself, so a getter
        // declared only in a superclass is not found.
        Method[] wmMethods = manager.getClass().getDeclaredMethods();
        for (Method method : wmMethods) {
            if (method.getName().equals("getWifiApConfiguration")) {
                // A failure inside the invoked getter surfaces as InvocationTargetException, and a
                // denied access as IllegalAccessException, both passed to the caller.
                WifiConfiguration config = (WifiConfiguration) method.invoke(manager);
                ssid = config.SSID;
                break;
            }
        }
        return ssid;
    }

    public static String getCurrentHotspotPassword(Context mContext) throws InvocationTargetException, IllegalAccessException {
        // Same lookup as getCurrentHotspotSSID, returning the configuration's preSharedKey field
        // instead.
        String password = "";
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        Method[] wmMethods = manager.getClass().getDeclaredMethods();
        for (Method method : wmMethods) {
            if (method.getName().equals("getWifiApConfiguration")) {
                WifiConfiguration config = (WifiConfiguration) method.invoke(manager);
                password = config.preSharedKey;
                break;
            }
        }
        return password;
    }
}
