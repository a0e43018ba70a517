/*
 * doInBackground streams the response into the file and returns its path; AsyncTask hands
 * publishProgress values to onProgressUpdate and the result to onPostExecute on the main thread,
 * and subclasses hook onObtainTotalLength.
 */
package com.milavan.sdk.config.center.biz.uploader;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] (a URL) to params[1] (a file path) off the main thread. Progress is
 * published in percent; the result is the file path, or null when the download failed.
 */
public class SimpleDownloader extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... params) {
        String address = params[0];
        String file = params[1];
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Timeouts of 15 s to connect and 30 s per read turn a stalled server into an
            // exception and a null result.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any final status other than 200 gives null before the file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = conn.getContentLength();
            onObtainTotalLength(total);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked per buffer; the finally below still closes both
                    // streams.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent is computed in long to avoid overflow and published only when it
                        // changes, e.g. 1,000 of 4,000 bytes gives 25; an unknown length publishes
                        // nothing.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partly written file is deleted so no truncated file remains.
            new File(file).delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Called on the download thread once the size is known (-1 when the server does not say).
     */
    protected void onObtainTotalLength(long totalLength) {
    }
}
