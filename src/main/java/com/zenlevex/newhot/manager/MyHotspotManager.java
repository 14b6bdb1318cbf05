/*
 * Starts, stops and queries the device's Wi-Fi hotspot by calling WifiManager methods through
 * reflection, and lists connected clients by reading the kernel ARP table. Starting and stopping
 * both invoke setWifiApEnabled, with true or false, and report the outcome with a toast. The
 * client scan runs on a new thread, optionally checks each entry for reachability, and hands the
 * collected list to a FinishScanListener on the main thread.
 */
package com.zenlevex.newhot.manager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.listener.FinishScanListener;
import com.zenlevex.newhot.models.ClientScanResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

public class MyHotspotManager {

    /**
     * State codes compared against the reflected getWifiApState result; they are public and not
     * final, so isAPEnabled reads whatever values they hold at call time.
     */
    public static int AP_STATE_DISABLING = 10;
    public static int AP_STATE_DISABLED = 11;
    public static int AP_STATE_ENABLING = 12;
    public static int AP_STATE_ENABLED = 13;
    public static int AP_STATE_FAILED = 14;
    private Context mContext;
    private WifiManager mWifiManager;

    public MyHotspotManager(Context context) {
        this.mContext = context;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * authAlgorithm and keyMgmt are bit indices set into the configuration's BitSets, and both WPA
     * and RSN protocols are allowed whatever the arguments.
     */
    public void setHotspot(String ssid, String preSharedKey, int authAlgorithm, int keyMgmt) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = ssid;
        wifiConfig.preSharedKey = preSharedKey;
        wifiConfig.allowedAuthAlgorithms.set(authAlgorithm);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfig.allowedKeyManagement.set(keyMgmt);

        try {
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(mWifiManager, wifiConfig, true);
            // The success toast appears whenever invoke returns without an exception; the value it
            // returns is not read.
            Toast.makeText(mContext, mContext.getString(R.string.hotspot_started),Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getString(R.string.cannot_start),Toast.LENGTH_SHORT).show();
        }
    }

    public void stopHotspot() {
        // An empty configuration fills the first parameter of the two-argument signature looked up
        // below.
        WifiConfiguration wifiConfig = new WifiConfiguration();

        try {
            Method setWifiApMethod = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            setWifiApMethod.invoke(mWifiManager, wifiConfig, false);
            Toast.makeText(mContext, mContext.getString(R.string.hotspot_stopped), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAPEnabled() {
        boolean isEnable = false;

        try {
            // getDeclaredMethod plus setAccessible reaches the method even if it is not public;
            // any caught failure leaves the result false.
            Method method = mWifiManager.getClass().getDeclaredMethod("getWifiApState");
            method.setAccessible(true);
            int actualState = (Integer) method.invoke(mWifiManager, (Object[]) null);

            // A hotspot that is still starting up counts as enabled.
            if (actualState == AP_STATE_ENABLED || actualState == AP_STATE_ENABLING) {
                isEnable = true;
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return isEnable;
    }

    public void getClientList(boolean onlyReachables, FinishScanListener finishListener) {
        // Delegates with a 300 ms reachability timeout for each entry.
        getClientList(onlyReachables, 300, finishListener);
    }

    public void getClientList(boolean onlyReachables, int reachableTimeout, FinishScanListener finishListener) {
        Runnable runnable = new Runnable() {
            public void run() {
                BufferedReader br = null;
                final ArrayList<ClientScanResult> result = new ArrayList<>();

                try {
                    // Each line of /proc/net/arp lists IP, hardware type, flags, hardware address,
                    // mask and device, separated by runs of spaces.
                    br = new BufferedReader(new FileReader("/proc/net/arp"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        Log.d("ahihi",line);
                        String[] splitted = line.split(" +");

                        if ((splitted != null) && (splitted.length >= 4)) {

                            // Basic sanity check
                            String mac = splitted[3];

                            // Only entries whose fourth field looks like a six-part colon address
                            // are kept, which skips the header line, whose fourth token is "type".
                            if (mac.matches("..:..:..:..:..:..")) {
                                // Each check blocks for up to reachableTimeout ms in turn, so ten
                                // silent entries at 300 ms take about three seconds.
                                boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(reachableTimeout);
                                if (!onlyReachables || isReachable) {
                                    result.add(new ClientScanResult(splitted[0], splitted[3], splitted[5], isReachable));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().toString(), e.toString());
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        Log.e(this.getClass().toString(), e.getMessage());
                    }
                }

                // Posting through the main looper makes onFinishScan run on the UI thread, so the
                // listener can update views directly.
                Handler mainHandler = new Handler(mContext.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finishListener.onFinishScan(result);
                    }
                };
                mainHandler.post(myRunnable);
            }
        };

        // Each call starts its own thread, so overlapping scans each deliver their own list.
        Thread mythread = new Thread(runnable);
        mythread.start();
    }

}
