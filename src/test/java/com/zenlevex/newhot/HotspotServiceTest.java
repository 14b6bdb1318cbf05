/*
 * Drives HotspotService and MainActivity through the notification's buttons, hotspot state changes
 * made directly on the device, a mobile-data loss broadcast and the restart broadcast. Most tests
 * start the hotspot with the start toggle, let runStartedService create the service, act, then
 * idle the main looper before checking the access point state, the start toggle and SSID field,
 * and whether the service started or stopped.
 */
package com.zenlevex.newhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.zenlevex.newhot.activity.MainActivity;
import com.zenlevex.newhot.manager.MyHotspotManager;
import com.zenlevex.newhot.service.HotspotService;

import org.junit.Test;

public class HotspotServiceTest extends AppTestBase {

    private View bigNotification(HotspotService service) {
        // Inflates the expanded layout of the service's latest foreground notification into a
        // throwaway parent, so its buttons can be clicked like normal views.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationTurnOffStopsHotspotUpdatesMainScreenAndStopsService() {
        MainActivity main = launchMain();
        HotspotService service = startHotspot(main);
        // One tap on the turn-off button must switch off the access point, uncheck the start
        // toggle, unlock the SSID field and make the service stop itself.
        bigNotification(service).findViewById(R.id.layout_turn_off).performClick();
        idle();
        assertEquals(MyHotspotManager.AP_STATE_DISABLED, device.getWifiApState());
        assertFalse(((ToggleButton) main.findViewById(R.id.btn_start)).isChecked());
        assertTrue(main.findViewById(R.id.edt_ssid).isEnabled());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationSettingOpensMainScreen() {
        HotspotService service = startHotspot(launchMain());
        // Clears activities started while the hotspot came up, so the next one recorded is the one
        // the setting button opens.
        shadowOf(app).clearNextStartedActivities();
        bigNotification(service).findViewById(R.id.layout_setting).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotspotStateChangesMoveMainScreenAndService() {
        MainActivity main = launchMain();
        ToggleButton start = main.findViewById(R.id.btn_start);
        // The access point is switched on directly on the device, not through the app, so only the
        // app's reaction to the state change can update the screen and start the service.
        device.setWifiApEnabled(device.getWifiApConfiguration(), true);
        idle();
        assertTrue(start.isChecked());
        assertFalse(main.findViewById(R.id.edt_ssid).isEnabled());
        assertEquals(HotspotService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switching it off the same way must reverse both: the toggle unchecks, the field unlocks
        // and the service is stopped.
        device.setWifiApEnabled(device.getWifiApConfiguration(), false);
        idle();
        assertFalse(start.isChecked());
        assertTrue(main.findViewById(R.id.edt_ssid).isEnabled());
        assertEquals(HotspotService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mobileDataGoingOffStopsTheHotspot() {
        startHotspot(launchMain());
        setDataEnabled(false);
        // The app hears of the change only through this connectivity broadcast, since
        // setDataEnabled sends none.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(MyHotspotManager.AP_STATE_DISABLED, device.getWifiApState());
    }

    @Test
    public void restartIntentStartsServiceWhichStopsWithNoHotspotToRun() {
        // Even with no hotspot running, the restart broadcast must start the service, which then
        // stops itself and leaves the access point off.
        app.sendBroadcast(new Intent("com.intent.restart.service"));
        idle();
        HotspotService service = runStartedService();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(MyHotspotManager.AP_STATE_DISABLED, device.getWifiApState());
    }
}
