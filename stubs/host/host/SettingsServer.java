/*
 * Small working replacement for the ad-settings server that FbAds.updateSetting asks
 * (GET /setting/fan/time_seting.php?app_id=...). It answers with the asking app's
 * {"time_min": ..., "time_max": ...} from the settings it is given when it starts (keys
 * APP_ID.time_min and APP_ID.time_max, written into the answer as they stand), and 404 for an app it
 * has none for. It listens on loopback; proxyHttp() brings the JVM's HTTP requests to it through
 * http.proxyHost and http.proxyPort, so the URL in FbAds stays as it is.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SettingsServer {
    private final HttpServer server;
    private final Properties settings;

    public SettingsServer(Properties settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/setting/fan/time_seting.php", this::answer);
        server.start();
    }

    public void proxyHttp() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("app_id=")) {
                appId = parameter.substring("app_id=".length());
            }
        }
        String min = settings.getProperty(appId + ".time_min");
        String max = settings.getProperty(appId + ".time_max");
        if (appId == null || min == null || max == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = ("{\"time_min\": " + min + ", \"time_max\": " + max + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
