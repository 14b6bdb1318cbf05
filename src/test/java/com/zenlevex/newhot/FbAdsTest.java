/*
 * Checks the app's ad pacing, which is stored through SPRSupport: when the interstitial may show
 * on the way to the connected-devices list, whether the rewarded video runs to its close, and how
 * the MIN and MAX timing bounds are fetched from a local settings server. Tests set up and observe
 * pacing by reading and writing LAST_TIME_SHOW, MIN and MAX directly. Each fetch starts a new
 * SettingsServer and routes HTTP through it, and stopServer clears both after every test.
 */
package com.zenlevex.newhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.telpoo.frame.utils.SPRSupport;
import com.zenlevex.newhot.activity.ListDevicesActivity;
import com.zenlevex.newhot.activity.MainActivity;
import com.zenlevex.newhot.ads.FbAds;

import host.SettingsServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class FbAdsTest extends AppTestBase {
    /**
     * Current settings server, replaced on each fetchSettings call; null when a test fetched
     * nothing.
     */
    private SettingsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // These proxy properties are JVM-wide, so clearing them stops a proxy set during one test
        // from reaching later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private long lastShow() {
        // Time in milliseconds of the last interstitial show, or 0 when none is stored.
        return SPRSupport.getLong("LAST_TIME_SHOW", app, 0L);
    }

    private void openConnectedDevices(MainActivity main) {
        // Every open must reach ListDevicesActivity, whether or not an ad is shown on the way.
        main.findViewById(R.id.tvConnection).performClick();
        assertEquals(ListDevicesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialShowsAtMostOncePerDrawnGap() throws Exception {
        MainActivity main = launchMain();
        openConnectedDevices(main);
        long shown = lastShow();
        // A new install stores no show time, so a nonzero value shows the first open displayed the
        // ad.
        assertNotEquals(0L, shown);

        // Five milliseconds later the gap is far below any bound, so the stored time must not
        // change.
        Thread.sleep(5);
        openConnectedDevices(main);
        assertEquals(shown, lastShow());

        // Backdates the last show by 4 * 60 * 1000 + 1 = 240001 ms, one millisecond past four
        // minutes, after which the next open must show the ad again and store a new time.
        SPRSupport.save("LAST_TIME_SHOW", System.currentTimeMillis() - 4 * 60 * 1000 - 1, app);
        openConnectedDevices(main);
        assertNotEquals(shown, lastShow());
    }

    @Test
    public void rewardedVideoPlaysToItsClose() {
        FbAds.showAdsRewarded(app);
        // Only the last line logged under the Ads tag is compared, so earlier lines from the
        // rewarded sequence do not matter as long as this message comes last.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        assertEquals("Tăt quảng cáo: ", logs.get(logs.size() - 1).msg);
    }

    private void fetchSettings(String min, String max) throws Exception {
        // A null min gives an empty settings answer with neither timing key.
        Properties settings = new Properties();
        if (min != null) {
            settings.setProperty("com.telpoo.frame.time_min", min);
            settings.setProperty("com.telpoo.frame.time_max", max);
        }
        if (server != null) {
            server.stop();
        }
        server = new SettingsServer(settings);
        server.proxyHttp();
        FbAds.updateSetting(app);
        // AsyncTask's serial executor runs tasks one after another, so waiting up to 10 seconds
        // for this empty task also waits out whatever updateSetting queued there before it.
        FutureTask<Void> afterUpdate = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterUpdate);
        afterUpdate.get(10, TimeUnit.SECONDS);
    }

    private void assertBounds(int min, int max) {
        // Stored bounds, read with 0 as the default when absent.
        assertEquals(min, SPRSupport.getInt("MIN", app, 0));
        assertEquals(max, SPRSupport.getInt("MAX", app, 0));
    }

    @Test
    public void timingSettingsAreFetchedAndStored() throws Exception {
        fetchSettings("60000", "90000");
        assertBounds(60000, 90000);
    }

    @Test
    public void equalBoundsStillLetNavigationThrough() throws Exception {
        // With min and max both 90000 ms and the last show only 1000 ms ago, the open must still
        // reach the list and leave LAST_TIME_SHOW as it was.
        fetchSettings("90000", "90000");
        SPRSupport.save("LAST_TIME_SHOW", System.currentTimeMillis() - 1000, app);
        long shown = lastShow();
        openConnectedDevices(launchMain());
        assertEquals(shown, lastShow());
    }

    @Test
    public void storedBoundsStayOfflineOrOnAFailedOrMalformedAnswer() throws Exception {
        // Seeds bounds of 1000 and 2000 ms, which each of the three fetches below must leave in
        // place.
        FbAds.saveMinShow(app, 1000);
        FbAds.saveMaxShow(app, 2000);
        // First case: an answer without the timing keys.
        fetchSettings(null, null);
        assertBounds(1000, 2000);
        // Second case: values that are not plain numbers.
        fetchSettings("2 minutes", "4 minutes");
        assertBounds(1000, 2000);
        // Third case: no active network, so even valid values must not replace the stored bounds.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fetchSettings("60000", "90000");
        assertBounds(1000, 2000);
    }
}
