/*
 * Covers MainActivity's hotspot controls from launch to stop. The tests follow the launch path
 * through StartActivity, the prefilled configuration, and starting and stopping the hotspot with
 * its service. They also check the dialogs shown when Wi-Fi is on, when mobile data is off, on
 * first use and on choosing the open algorithm, plus the password visibility toggle and hiding the
 * keyboard. Each test begins from AppTestBase's phone, may change the device or data state before
 * launching, and then checks views, toasts, dialogs, the device's access point state and
 * configuration, and which services were started or stopped.
 */
package com.zenlevex.newhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.facebook.ads.AdView;
import com.zenlevex.newhot.activity.MainActivity;
import com.zenlevex.newhot.manager.MyHotspotManager;
import com.zenlevex.newhot.service.HotspotService;
import com.zenlevex.newhot.ui.dialogs.DataOnDialog;
import com.zenlevex.newhot.ui.dialogs.HotspotOpenWarningDialog;
import com.zenlevex.newhot.ui.dialogs.UsedDialog;
import com.zenlevex.newhot.ui.dialogs.WifiOnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenShowingTheHotspot() {
        // Passes the package's launch intent as the incoming intent, as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The fields show the configuration AppTestBase installed.
        assertEquals("Zen Hotspot", ((EditText) main.findViewById(R.id.edt_ssid)).getText().toString());
        assertEquals("12345678", ((EditText) main.findViewById(R.id.edt_password)).getText().toString());
        Spinner security = main.findViewById(R.id.spinner_security);
        // For that configuration the security spinner offers five choices with WPA_PSK selected,
        // and the algorithm spinner two with SHARED selected.
        assertEquals(5, security.getCount());
        assertEquals("WPA_PSK", security.getSelectedItem());
        Spinner algorithm = main.findViewById(R.id.spinner_algorithm);
        assertEquals(2, algorithm.getCount());
        assertEquals("SHARED", algorithm.getSelectedItem());
        assertFalse(((ToggleButton) main.findViewById(R.id.btn_start)).isChecked());
        // The ad banner view is the banner container's first child.
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // With the hotspot off at launch, no service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void launchWithTheHotspotOnStartsTheService() {
        // The access point is on before launch, so MainActivity must read the current state when
        // it starts rather than wait for a change.
        device.setWifiApEnabled(device.getWifiApConfiguration(), true);
        idle();
        MainActivity main = launchMain();
        assertTrue(((ToggleButton) main.findViewById(R.id.btn_start)).isChecked());
        assertFalse(main.findViewById(R.id.edt_ssid).isEnabled());
        assertEquals(HotspotService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startTurnsTheHotspotOnWithTheChosenConfiguration() {
        // The framework constants are used as spinner positions, and the stored configuration must
        // hold exactly those values afterwards.
        MainActivity main = launchMain();
        ((EditText) main.findViewById(R.id.edt_ssid)).setText("Cafe");
        ((EditText) main.findViewById(R.id.edt_password)).setText("pass1234");
        ((Spinner) main.findViewById(R.id.spinner_security)).setSelection(WifiConfiguration.KeyMgmt.WPA2_PSK);
        ((Spinner) main.findViewById(R.id.spinner_algorithm)).setSelection(WifiConfiguration.AuthAlgorithm.SHARED);

        ((ToggleButton) main.findViewById(R.id.btn_start)).performClick();
        // The fields are locked as soon as the toggle is clicked, before the service has run.
        assertFalse(main.findViewById(R.id.edt_ssid).isEnabled());
        assertFalse(main.findViewById(R.id.edt_password).isEnabled());
        HotspotService service = runStartedService();

        // Once the device accepts the start, the service runs in the foreground under notification
        // id 2 and shows its toast.
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Hotspot started", ShadowToast.getTextOfLatestToast());
        assertEquals(MyHotspotManager.AP_STATE_ENABLED, device.getWifiApState());
        WifiConfiguration configuration = device.getWifiApConfiguration();
        assertEquals("Cafe", configuration.SSID);
        assertEquals("pass1234", configuration.preSharedKey);
        // BitSet.toString lists the set bits in braces, so each check passes only when the chosen
        // value is the only bit set in that field.
        assertEquals("{" + WifiConfiguration.KeyMgmt.WPA2_PSK + "}", configuration.allowedKeyManagement.toString());
        assertEquals("{" + WifiConfiguration.AuthAlgorithm.SHARED + "}", configuration.allowedAuthAlgorithms.toString());
    }

    @Test
    public void startShowsCannotStartWhenTheDeviceRefuses() {
        // The device rejects the start; the service still runs but must report the failure and
        // leave the access point off.
        device.setRefusing(true);
        startHotspot(launchMain());
        assertEquals("Cannot start the hotspot", ShadowToast.getTextOfLatestToast());
        assertEquals(MyHotspotManager.AP_STATE_DISABLED, device.getWifiApState());
    }

    @Test
    public void usedDialogShowsUntilItsOkIsPressedOnce() {
        MainActivity main = launchMain();
        ToggleButton start = main.findViewById(R.id.btn_start);
        startHotspot(main);
        Dialog used = ShadowDialog.getLatestDialog();
        // The first successful start opens the used dialog.
        assertTrue(used instanceof UsedDialog && used.isShowing());
        used.findViewById(R.id.tv_ok).performClick();
        assertFalse(used.isShowing());

        // Stops the hotspot, then starts it again after OK was pressed; the dialog must stay
        // closed.
        start.performClick();
        idle();
        startHotspot(main);
        assertFalse(used.isShowing());
    }

    @Test
    public void startWithWifiOnAsksToTurnWifiOff() {
        // With Wi-Fi on, the start click is turned back: the toggle stays off and the Wi-Fi dialog
        // opens instead.
        device.setWifiEnabled(true);
        MainActivity main = launchMain();
        ToggleButton start = main.findViewById(R.id.btn_start);
        start.performClick();
        assertFalse(start.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiOnDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK turns Wi-Fi off through the dialog's listener but starts no service.
        assertFalse(device.isWifiEnabled());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startWithMobileDataOffAsksToTurnItOn() {
        // With data off, the start click stays unchecked and the data dialog opens, checked here
        // only by its type; no service starts.
        setDataEnabled(false);
        MainActivity main = launchMain();
        ToggleButton start = main.findViewById(R.id.btn_start);
        start.performClick();
        assertFalse(start.isChecked());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DataOnDialog);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopTurnsTheHotspotOffAndStopsTheService() {
        MainActivity main = launchMain();
        startHotspot(main);
        ((ToggleButton) main.findViewById(R.id.btn_start)).performClick();
        // The second toggle click stops the hotspot; idling lets the service stop and state
        // updates run before the checks.
        idle();
        assertTrue(main.findViewById(R.id.edt_ssid).isEnabled());
        assertTrue(main.findViewById(R.id.edt_password).isEnabled());
        assertEquals(MyHotspotManager.AP_STATE_DISABLED, device.getWifiApState());
        assertEquals("Hotspot stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(HotspotService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void showPasswordToggleShowsAndHidesIt() {
        MainActivity main = launchMain();
        EditText password = main.findViewById(R.id.edt_password);
        ToggleButton show = main.findViewById(R.id.toggle_show_pass);
        // The password starts masked, and each click of the show toggle switches between plain and
        // masked text.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void choosingOpenAlgorithmWarns() {
        MainActivity main = launchMain();
        ((Spinner) main.findViewById(R.id.spinner_algorithm)).setSelection(WifiConfiguration.AuthAlgorithm.OPEN);
        // The spinner's selection callback may be posted, so the looper is idled before looking
        // for the warning dialog.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HotspotOpenWarningDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touchingTheMainViewHidesTheKeyboard() {
        MainActivity main = launchMain();
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the SSID field first, so hiding it can be observed.
        imm.showSoftInput(main.findViewById(R.id.edt_ssid), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        View rlView = main.findViewById(R.id.rlView);
        // In the padding beside the fields, where no child takes the touch
        rlView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rlView.getPaddingLeft() / 2f, rlView.getHeight() / 2f, 0));
        // With a left padding of 32 px the touch lands at x = 16 and mid height, so only the main
        // view's own handler can have hidden the keyboard.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
