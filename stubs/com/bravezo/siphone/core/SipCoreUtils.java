// Stand-in for the SIP phone SDK's helpers: time stamps, ids, its log file and file upload.
package com.bravezo.siphone.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class SipCoreUtils {

    public enum LogUploadProtocol {
        HTTP("http"),
        HTTPS("https");

        private final String val;

        LogUploadProtocol(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }

    /** The SDK's running log, in the app's files folder. */
    public static String _logName = "sipcore.log";
    public static LogUploadProtocol logUploadProtocol = LogUploadProtocol.HTTPS;

    private static final SipCoreUtils INSTANCE = new SipCoreUtils();
    private static volatile Context context;

    public static SipCoreUtils getInstance() {
        return INSTANCE;
    }

    static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static String GetFormatCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    public static String getRandomPCINID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Logs to logcat and, once the phone is initialised, to the SDK's log file. */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        if (context != null) {
            INSTANCE.writeFile(_logName, GetFormatCurrentTime("yyyy-MM-dd HH:mm:ss") + " " + tag + " " + msg);
        }
    }

    /** Appends text to a file in the app's files folder. */
    public void writeFile(String fileName, String text) {
        Context c = context;
        if (c == null || fileName == null) {
            return;
        }
        try {
            OutputStream out = c.openFileOutput(fileName, Context.MODE_APPEND);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("SipCoreUtils", "cannot write " + fileName, e);
        }
    }

    public void deleteFile(Context c, String fileName) {
        if (c != null && fileName != null) {
            c.deleteFile(fileName);
        }
    }

    /** 1 when copied, -1 when not. */
    public int copyFile(String srcPath, String destPath) {
        try {
            InputStream in = new FileInputStream(srcPath);
            try {
                OutputStream out = new FileOutputStream(destPath);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** POSTs a file of the app's files folder to url; 1 when the server answers 200, else -1. */
    public int UploadSdkLogFile(String url, String configName, String fileName) {
        Context c = context;
        if (c == null || url == null || fileName == null) {
            return -1;
        }
        File file = new File(c.getFilesDir(), configName); // the local log; fileName is its name on the server
        if (!file.isFile()) {
            return -1;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : -1;
        } catch (IOException e) {
            Log.w("SipCoreUtils", "upload of " + fileName + " failed", e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
