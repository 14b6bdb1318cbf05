/*
 * Sets up each Robolectric test with the hotspot device installed under the app, holding a fixed
 * SSID and key, with Wi-Fi off and mobile data on. Subclasses then launch MainActivity, press its
 * views and use the helpers here to run queued main-looper work, hand a requested service start to
 * Robolectric and poll for results that arrive later. runStartedService and waitFor both call
 * idle(), so posted work has run before a test asserts.
 */
package com.zenlevex.newhot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ToggleButton;

import com.zenlevex.newhot.activity.MainActivity;
import com.zenlevex.newhot.service.HotspotService;

import host.HotspotDevice;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** A phone with the hotspot device stand-in, Wi-Fi off and mobile data on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Taken from Robolectric in each setUpPhone run.
     */
    protected Application app;
    /**
     * Hotspot device for the current test; tests read and change its Wi-Fi, access point state and
     * configuration through it.
     */
    protected HotspotDevice device;

    @Before
    public void setUpPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "Zen Hotspot";
        // MainActivityTest expects this SSID and key to appear prefilled in the main screen's
        // fields.
        configuration.preSharedKey = "12345678";
        device = HotspotDevice.install(app, configuration);
        // Wi-Fi off with data on is the state in which the start toggle goes ahead without the
        // Wi-Fi or data dialogs that MainActivityTest checks.
        device.setWifiEnabled(false);
        setDataEnabled(true);
    }

    protected void setDataEnabled(boolean enabled) {
        // Changes only what TelephonyManager reports and sends no connectivity broadcast, so a
        // test that needs the app to react sends one itself.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
    }

    protected MainActivity launchMain() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before tests touch them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper, such as posted runnables and broadcast
        // deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service that the app last asked the system to start, as the system would. */
    protected HotspotService runStartedService() {
        // Takes the oldest recorded start request; checking its class first keeps a test from
        // running the wrong component.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(HotspotService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records startService, so the service is created here and given
        // onStartCommand with flags 0 and start id 1, then its posted work is run.
        HotspotService service = Robolectric.buildService(HotspotService.class, intent).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** Turns the hotspot on with MainActivity's start toggle and runs the service it starts. */
    protected HotspotService startHotspot(MainActivity main) {
        ((ToggleButton) main.findViewById(R.id.btn_start)).performClick();
        return runStartedService();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the looper each round so
     * main-thread callbacks land; it returns quietly on timeout, so callers check the condition
     * again afterwards.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
