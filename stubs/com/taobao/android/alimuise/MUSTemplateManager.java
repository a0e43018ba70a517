// Stand-in for the Weex 2 template manager: fetches a template over HTTP (or from a file URL) and keeps it in a memory cache.
package com.taobao.android.alimuise;

import android.net.Uri;

import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MUSTemplateManager implements IMUSTemplateManager {

    private static final MUSTemplateManager sInstance = new MUSTemplateManager();

    private final Map<String, byte[]> mCache = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static MUSTemplateManager getInstance() {
        return sInstance;
    }

    /** True when the template was read from a local file instead of the network. */
    public boolean isLocalReplace(MUSMonitorInfo monitorInfo) {
        if (monitorInfo == null || monitorInfo.getScriptUrl() == null) {
            return false;
        }
        return "file".equals(Uri.parse(monitorInfo.getScriptUrl()).getScheme());
    }

    @Override
    public void downloadOrLoadCache(final String url, String md5, final Map<String, String> headers, final boolean forceFetch,
                                    final MUSMonitorInfo monitorInfo, final DownloadCallback callback) {
        if (url == null) {
            callback.onFailed("empty url");
            return;
        }
        if (monitorInfo != null) {
            monitorInfo.setScriptUrl(url);
        }
        byte[] cached = forceFetch ? null : mCache.get(url);
        if (cached != null) {
            callback.onSuccess(new TemplateFile(cached, true, "cache"));
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = fetch(url, headers);
                    mCache.put(url, bytes);
                    callback.onSuccess(new TemplateFile(bytes, false, "network"));
                } catch (IOException e) {
                    callback.onFailed(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static byte[] fetch(String url, Map<String, String> headers) throws IOException {
        Uri uri = Uri.parse(url);
        InputStream in;
        HttpURLConnection connection = null;
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new IOException("http " + code);
            }
            in = connection.getInputStream();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
