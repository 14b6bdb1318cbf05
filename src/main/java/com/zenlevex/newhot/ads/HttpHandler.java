/*
 * Fetches a URL with a plain GET and returns the whole response body as a UTF-8 string, or null
 * when any I/O step fails.
 */
package com.zenlevex.newhot.ads;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // getInputStream sends the request, and HttpURLConnection throws an IOException here
            // for an error status such as 404, which leads to the null return.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the body into memory 4096 bytes at a time until read returns -1 at end of
            // stream, so the whole body is held before decoding.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("HttpHandler", "makeServiceCall: " + e);
            return null;
        }
    }
}
