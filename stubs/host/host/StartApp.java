/*
 * The start command's host: Robolectric stands in for the phone. It installs the hotspot device
 * stand-in holding a configuration as a phone would, starts the ad-settings server replacement from
 * stubs/host/settings.properties, launches the activity that the manifest declares as the launcher,
 * follows it to the main screen and prints what that screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.zenlevex.newhot.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * main runs this class as one JUnit test under Robolectric, prints each failure's trace and exits
 * 0 on success, 1 otherwise. The test builds the activity the launcher started next from its
 * recorded intent, then idles the main looper so posted work runs before the views are read.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Properties settings = new Properties();
        try (Reader reader = new FileReader("stubs/host/settings.properties")) {
            settings.load(reader);
        }
        SettingsServer server = new SettingsServer(settings);
        server.proxyHttp();

        Application application = RuntimeEnvironment.getApplication();
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "Zen Hotspot";
        configuration.preSharedKey = "12345678";
        HotspotDevice.install(application, configuration);

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launched " + launcher.getSimpleName() + ", now showing " + main.getClass().getSimpleName());
        System.out.println("Hotspot name: " + ((EditText) main.findViewById(R.id.edt_ssid)).getText());
        System.out.println("Password: " + ((EditText) main.findViewById(R.id.edt_password)).getText());
        System.out.println("Security: " + ((Spinner) main.findViewById(R.id.spinner_security)).getSelectedItem());
        System.out.println("Algorithm: " + ((Spinner) main.findViewById(R.id.spinner_algorithm)).getSelectedItem());
        System.out.println("Hotspot on: " + ((ToggleButton) main.findViewById(R.id.btn_start)).isChecked());
        server.stop();
    }
}
