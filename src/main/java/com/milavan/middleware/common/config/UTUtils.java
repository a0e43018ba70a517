/*
 * Sets up the UT analytics SDK for the application and keeps a small local trace log on external
 * storage. The SDK callbacks read the version, channel, app key and log switch from PackageUtils
 * and Config when the SDK invokes them. traceEventStart and traceEventEnd compute elapsed
 * milliseconds for named events and pass a line to writeTrace. writeTrace appends to one dated
 * file per day, creating it through initTraceFile, which also limits how many files the directory
 * holds.
 */
package com.milavan.middleware.common.config;

import android.app.Application;
import android.os.Environment;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.middleware.common.utils.StringUtils;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UTUtils {

    private static final String EVENT_MTOP_REQUEST = "event_mtop_request";
    private static final String EVENT_UTDID = "event_utdid";
    private static final String EVENT_DEVICE_TYPE = "event_device_type";

    private static final String FILE_NAME_SEPARATE = "-";


    private static final String DEFAULT_TRACE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zpb/";
    private static final int MAX_TRACE_FILE_COUNT = 30;

    /**
     * Start timestamps keyed by event name. An entry lives from traceEventStart until the matching
     * traceEventEnd removes it.
     */
    private static Map<String, Long> mTraceEventMap = new HashMap<>();


    private static boolean mIsCloseUt = false;

    public static void init(final Application app, final boolean closeUt) {
        initUsertrack(app);
    }

    private static void initUsertrack(final Application app) {
        // The SDK's own crash handler is disabled and no crash listener is supplied. Request
        // signing uses the app key for the current environment.
        UTAnalytics.getInstance().setAppApplicationInstance(app, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return PackageUtils.getAppVersionName(app);
            }

            @Override
            public String getUTChannel() {
                return Config.getTtid();
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(Config.getAppKey(app));
            }

            @Override
            public boolean isUTLogEnable() {
                return Config.showLog();
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {

                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }
        });
    }

    public static void updateUserAccount(String userNick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(userNick, userId);
        // add debug info to Crash when upload
        MotuCrashReporter.getInstance().setUserNick(userNick);
    }


    /**
     * 初始化一个trace文件
     */
    public static void initTraceFile(String actualFilePath) {

        // Returns without creating anything when the directory is missing and cannot be made.
        File dir = new File(DEFAULT_TRACE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        // When 30 or more entries exist, the one with the oldest lastModified is deleted first, so
        // 30 files become 29 before the new file is added. listFiles counts subdirectories as
        // well.
        File[] files = dir.listFiles();
        if (files != null && files.length >= MAX_TRACE_FILE_COUNT) {
            File temp = null;
            for (File file : files) {
                if (temp == null) {
                    temp = file;
                } else {
                    if (temp.lastModified() > file.lastModified()) {
                        temp = file;
                    }
                }

            }

            if (temp != null) {
                temp.delete();
            }
        }

        // A blank path falls back to today's file name.
        if (StringUtils.isBlank(actualFilePath)) {
            actualFilePath = getFilePath();
        }

        File desFile = new File(actualFilePath);
        //剔除文件夹
        if (desFile.isDirectory()) {
            // File.delete removes only an empty directory. A non-empty one stays, and because it
            // still exists the creation step below is skipped.
            desFile.delete();
        }

        if (!desFile.exists()) {
            File parentFile = new File(desFile.getParent());
            parentFile.mkdirs();

            try {
                desFile.createNewFile();
                // Makes the file writable for the owner only.
                desFile.setWritable(true, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The name is built from the date alone, so all traces written on the same day share one file.
     */
    private static String getFilePath() {
        StringBuilder sb = new StringBuilder(DEFAULT_TRACE_DIR);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String time = sdf.format(new Date());
        sb.append("trace").append(FILE_NAME_SEPARATE).append(time).append(".txt");
        return sb.toString();
    }

    /**
     * Each call appends one CRLF-terminated line: a timestamp followed by each argument after ":
     * ". For example, writeTrace("a", "b") appends "<time>: a: b".
     */
    public static void writeTrace(String... traces) {

        String actualFilePath = getFilePath();

        File desFile = new File(actualFilePath);
        if (!desFile.exists()) {
            initTraceFile(actualFilePath);
        }

        FileWriter fw = null;
        try {
            // Passing true opens the file in append mode, so earlier lines are kept.
            fw = new FileWriter(desFile, true);
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
            sb.append(sdf.format(new Date()));
            if (traces != null && traces.length > 0) {
                for (String item : traces) {
                    sb.append(": ").append(item);
                }
            }
            sb.append("\r\n");
            fw.write(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blank names are ignored, and a repeated start for the same name overwrites the earlier
     * timestamp.
     */
    public synchronized static void traceEventStart(String eventName) {
        if (StringUtils.isBlank(eventName)) {
            return;
        }
        mTraceEventMap.put(eventName, System.currentTimeMillis());
    }

    public static boolean isTraceEvent(String eventName) {
        if (StringUtils.isBlank(eventName)) {
            return false;
        }
        return mTraceEventMap.containsKey(eventName);
    }

    /**
     * Removes the start entry, so each start is matched by at most one end, and unknown or blank
     * names return 0 without writing anything. For example, a "load" event started at 1000 ms and
     * ended at 1250 ms with the extra "ok" writes "load, 250ms, ok" and returns 250.
     */
    public synchronized static long traceEventEnd(String eventName, String... traces) {
        if (StringUtils.isBlank(eventName)) {
            return 0L;
        }
        Long start = mTraceEventMap.remove(eventName);
        if (start == null) {
            return 0L;
        }
        long delta = System.currentTimeMillis() - start;
        StringBuilder traceBuffer = new StringBuilder();
        traceBuffer.append(eventName).append(", ").append(delta).append("ms");
        if (traces != null && traces.length > 0) {
            for (String item : traces) {
                traceBuffer.append(", ").append(item);
            }
        }
        writeTrace(traceBuffer.toString());
        return delta;
    }


}
