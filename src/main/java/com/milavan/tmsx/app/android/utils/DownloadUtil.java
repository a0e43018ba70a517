/*
 * Fetches a URL with HttpURLConnection and returns the whole body as text. It uses fixed connect
 * and read timeouts and returns null for any failure, so callers only need to check for null.
 */
package com.milavan.tmsx.app.android.utils;

import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    /**
     * Used for connecting and for each read, so a transfer that stalls fails after 15 seconds
     * without data instead of hanging.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Downloads url synchronously and returns its body as UTF-8 text, or null on any failure or a
     * non-2xx status. Call it off the main thread.
     */
    public static String download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request; a status such as 304 or 404 ends as null here.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                LogUtil.e(TAG, "download fail, code: " + code + ", url: " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "download fail, url: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns, to release the connection.
                connection.disconnect();
            }
        }
    }
}
