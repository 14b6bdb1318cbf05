/*
 * Stand-in for the phone's hotspot, a device (not rebuilt). The app reaches WifiManager's hidden
 * setWifiApEnabled, getWifiApState and getWifiApConfiguration by reflection, and SDK 35 has no
 * setWifiApEnabled, so this WifiManager declares the three. It keeps the hotspot's configuration and
 * state and sends WIFI_AP_STATE_CHANGED on each change, as a phone does. Wi-Fi on/off stays with
 * Robolectric's own shadow.
 */
package host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.lang.reflect.Field;

public class HotspotDevice extends WifiManager {
    private final Context context;
    private WifiConfiguration apConfiguration;
    private int apState = WIFI_AP_STATE_DISABLED;
    private boolean refusing;

    private HotspotDevice(Context context, IWifiManager service, WifiConfiguration apConfiguration) {
        super(context, service, Looper.getMainLooper());
        this.context = context;
        this.apConfiguration = apConfiguration;
    }

    /** Installs the device as the application's WIFI_SERVICE, holding the given configuration. */
    public static HotspotDevice install(Application application, WifiConfiguration apConfiguration) throws ReflectiveOperationException {
        WifiManager current = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        Field service = WifiManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        HotspotDevice device = new HotspotDevice(application, (IWifiManager) service.get(current), apConfiguration);
        ShadowContextImpl baseContext = Shadow.extract(application.getBaseContext());
        baseContext.setSystemService(Context.WIFI_SERVICE, device);
        return device;
    }

    /** A refusing device throws, as a phone does that does not let the app tether. */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        if (enabled && refusing) {
            throw new SecurityException("The device refuses to start the hotspot");
        }
        if (enabled) {
            apConfiguration = configuration;
        }
        int state = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
        if (state != apState) {
            apState = state;
            context.sendBroadcast(new Intent(WIFI_AP_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_AP_STATE, state));
        }
        return true;
    }

    @Override
    public int getWifiApState() {
        return apState;
    }

    @Override
    public WifiConfiguration getWifiApConfiguration() {
        return apConfiguration;
    }
}
