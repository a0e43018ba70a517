/*
 * Keeps the list of preloadable routes and resolves a remote bundle URL to its cached copy under
 * the app's Downloads folder. It uses the same path mapping that PreloadManager downloads to. One
 * instance is shared through a lazily created holder singleton.
 */
package com.milavan.tmsx.app.android.component.weex.preload;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件过滤器
 */

public class PreloadPageFilterManager {

    public static final String TAG = "PreloadPageFilterManager";

    /**
     * getFilters returns this list as-is, so callers see and can change the live list; duplicates
     * are kept.
     */
    List<String> filters = new ArrayList<>();

    private PreloadPageFilterManager() {

    }

    public void addFilter(String filter) {
        if (!TextUtils.isEmpty(filter)) {
            filters.add(filter);
        }
    }

    public List<String> getFilters() {
        return this.filters;
    }

    public boolean match(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String filter : filters) {
            String format = RouterManager.getInstance().buildWeexUrl(filter);
            if (TextUtils.equals(format, url)) {
                return true;
            } else {
                int index = url.indexOf("?");
                if (index != -1) {
                    if (TextUtils.equals(format, url.substring(0, index))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String hitLocalJsPathWithParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String localJs = getLocalJs(url);
        if (TextUtils.isEmpty(localJs)) {
            return null;
        }
        int index = url.indexOf("?");
        if (index != -1) {
            localJs += url.substring(index);
        }
        LogUtil.d(TAG, "hitLocalJsPathWithParams: " + localJs);
        return localJs;
    }

    private String getLocalJs(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String uriPath = uri.getPath();
        if (TextUtils.isEmpty(uriPath)) {
            return null;
        }
        // Returns null when no file has been downloaded to this path yet.
        File file = new File(CApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uriPath);
        if (file.exists()) {
            return "file://" + file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static final class SingletonHolder {
        private static PreloadPageFilterManager instance = new PreloadPageFilterManager();
    }

    public static PreloadPageFilterManager getInstance() {
        return SingletonHolder.instance;
    }

}
