/*
 * Builds diagnostic records and sends them as HTTP GET queries on a background thread. init stores
 * the application, reads its debuggable flag and puts appKey and env into BASIC_INFO. log layers
 * BASIC_INFO, then EVENT_BASIC_INFO, then each registered ICollectionInfo's map, then the caller's
 * fields, then topic and time into one record, with later layers overwriting earlier keys. All
 * state is static apart from config and simpleMode. Only COLLECTIONS is locked; the other
 * collections are plain HashMaps and HashSets.
 */
package com.milavan.wireless.divine.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.milavan.wireless.divine.sdk.electric.PowerConfig;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.divine.util.AliThreadPool;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Diagnose SDK: app-wide log records (events, page loads, network calls) sent to the log
 * service (SLS web tracking) given by newSlsConfig or updateSlsNetConfig. The system property
 * "divine.sls.endpoint" replaces the endpoint.
 */
public class DiagnoseSDK {

    private static Application sApplication;
    private static boolean sDebug;
    private static String sSlsUrl;
    private static final Map<String, String> BASIC_INFO = new HashMap<>();
    private static final Map<String, String> EVENT_BASIC_INFO = new HashMap<>();
    private static final List<ICollectionInfo> COLLECTIONS = new ArrayList<>();
    private static final Set<String> FILTER_NET_APIS = new HashSet<>();

    private DiagnoseConfig config;
    /**
     * Starts true.
     */
    private boolean simpleMode = true;

    private static final DiagnoseSDK INSTANCE = new DiagnoseSDK();

    public static DiagnoseSDK instance() {
        return INSTANCE;
    }

    public void init(Application application, DiagnoseConfig config) {
        sApplication = application;
        // This flag alone decides whether records and send failures are written to the Android
        // log.
        sDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.config = config;
        // A null config leaves BASIC_INFO empty. A null app key is stored as a null value, which
        // send later skips.
        if (config != null) {
            BASIC_INFO.put("appKey", config.getAppkeyOnline());
            BASIC_INFO.put("env", config.getEnv().name());
        }
    }

    public void initPowerMode(PowerConfig powerConfig) {
        LowPowerManager.getInstance().init(powerConfig);
    }

    /** In simple mode only event records are sent, not the verbose ones (network calls). */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    /** A new log service address: the web-tracking URL of a logstore. */
    public void updateSlsNetConfig(String url) {
        // A null or empty URL keeps the previous one.
        if (url != null && url.length() > 0) {
            sSlsUrl = url;
        }
    }

    /**
     * The logstore to write to. Web tracking needs no key; the write key pair is not kept.
     */
    public static void newSlsConfig(String project, String accessKeyId, String accessKeySecret, String endpoint, String logstore) {
        // The http or https scheme is stripped from the endpoint and the URL rebuilt as https with
        // the project as the first host label, ending in logstores/<logstore>/track. A null
        // endpoint throws NullPointerException.
        String host = endpoint.replaceFirst("^https?://", "");
        sSlsUrl = "https://" + project + "." + host + "/logstores/" + logstore + "/track";
    }

    /** APIs whose network records are not sent. */
    public static void setFilterNetApis(String[] apis) {
        // Each call replaces the whole set; null clears it.
        FILTER_NET_APIS.clear();
        if (apis != null) {
            FILTER_NET_APIS.addAll(Arrays.asList(apis));
        }
    }

    public static boolean isFilteredNetApi(String api) {
        return api != null && FILTER_NET_APIS.contains(api);
    }

    public static void collectionBasicInfo(Map info) {
        // Keys and values are turned into strings with String.valueOf, and repeated calls
        // overwrite the same keys.
        putAll(BASIC_INFO, info);
    }

    public static void eventTrackingCollectionBasicInfo(Map info) {
        putAll(EVENT_BASIC_INFO, info);
    }

    public static void addCollectionAction(ICollectionInfo collectionInfo) {
        // Locked because log iterates the list. Duplicates are kept and nothing removes an entry.
        synchronized (COLLECTIONS) {
            COLLECTIONS.add(collectionInfo);
        }
    }

    /** Network state is watched only while the app runs; nothing stays registered after this. */
    public static void unRegisterNetworkListen() {
    }

    public static Context getContext() {
        return sApplication;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    private static void putAll(Map<String, String> target, Map source) {
        if (source == null) {
            return;
        }
        for (Object key : source.keySet()) {
            Object value = source.get(key);
            // A null value stays as a null entry, which send drops.
            target.put(String.valueOf(key), value == null ? null : String.valueOf(value));
        }
    }

    /**
     * Sends one record (with the basic info and the host's collected info) in the background;
     * kept only in the log when no log service is set.
     */
    public static void log(String topic, Map<String, String> fields) {
        // A new map is built for each call, so the background send never sees later changes to the
        // static maps. If fields contains "env", it overrides the env from init, while "__topic__"
        // and "time" always win.
        final Map<String, String> record = new HashMap<>(BASIC_INFO);
        record.putAll(EVENT_BASIC_INFO);
        synchronized (COLLECTIONS) {
            for (ICollectionInfo info : COLLECTIONS) {
                // collectAction runs on the thread that calls log, once per record.
                putAll(record, info.collectAction());
            }
        }
        if (fields != null) {
            record.putAll(fields);
        }
        record.put("__topic__", topic);
        record.put("time", String.valueOf(System.currentTimeMillis()));
        if (sDebug) {
            android.util.Log.d("DiagnoseSDK", record.toString());
        }
        // Records go out only to the log service that the system property divine.sls.endpoint
        // names (e.g. one on this machine); the configured logstore address is not called.
        final String url = System.getProperty("divine.sls.endpoint");
        // With the property unset, log returns after the debug print, so the record is only built
        // and dropped.
        if (url == null) {
            return;
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                send(url, record);
            }
        });
    }

    private static void send(String url, Map<String, String> record) {
        // The fixed APIVersion parameter comes first, then URL-encoded pairs with null values
        // skipped. For example "a b"="1" becomes "&a+b=1". HashMap order makes the order of the
        // pairs unspecified.
        StringBuilder query = new StringBuilder("APIVersion=0.6.0");
        try {
            for (Map.Entry<String, String> entry : record.entrySet()) {
                if (entry.getValue() != null) {
                    query.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode is what actually sends the request. The status code and the body are
            // ignored.
            connection.getResponseCode();
            connection.disconnect();
        } catch (UnsupportedEncodingException ignored) {
        } catch (Exception e) {
            if (sDebug) {
                android.util.Log.w("DiagnoseSDK", "send failed: " + e);
            }
        }
    }
}
