/*
 * Weex page instance that renders from a prefetched local bundle when one exists and otherwise
 * loads from the network. After a render succeeds it starts the prefetch and prunes old versions.
 * If a JS exception arrives before any successful render of a local file, it deletes that file and
 * renders again from the remembered remote URL. Debug builds always use the given URL.
 */
package com.milavan.tmsx.app.android.component.weex.preload;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PreloadWXSDKInstance extends WXSDKInstance {

    private final PreloadManager mPreloadManager;
    private String originUrl;
    /**
     * Stays false until onRenderSuccess and is reset by onRenderError; it gates the retry in
     * onJSException.
     */
    boolean isRenderSuccess = false;
    private Context context;

    public PreloadWXSDKInstance(Context context) {
        super(context);
        this.context = context;
        mPreloadManager = new PreloadManager();
    }

    @Override
    public void renderByUrl(String pageName, String originUrl, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        if (AppUtil.isDebugMode()) {
            super.renderByUrl(pageName, originUrl, options, jsonInitData, width, height, flag);
            return;
        }
        // Saved before the URL is redirected, so retry can fall back to the remote URL.
        this.originUrl = originUrl;
        String localUrl = PreloadPageFilterManager.getInstance().hitLocalJsPathWithParams(originUrl);
        if (!TextUtils.isEmpty(localUrl)) {
            super.renderByUrl(pageName, localUrl, options, jsonInitData, width, height, flag);
        } else {
            super.renderByUrl(pageName, originUrl, options, jsonInitData, width, height, flag);
        }
    }

    @Override
    public void onRenderSuccess(int width, int height) {
        super.onRenderSuccess(width, height);
        isRenderSuccess = true;
        String bundleUrl = getBundleUrl();
        mPreloadManager.downloadByUrl(bundleUrl);
        mPreloadManager.clearInvalidCache(bundleUrl);
    }

    @Override
    public void onRenderError(String errCode, String msg) {
        super.onRenderError(errCode, msg);
        isRenderSuccess = false;
    }

    @Override
    public void onJSException(String instanceId, String exception, String msg) {
        super.onJSException(instanceId, exception, msg);
        if (!isRenderSuccess) {
            deleteCacheFile();
            retry();
        }
    }

    private void retry() {
        String originUrl = this.originUrl;
        String bundleUrl = getBundleUrl();
        // Retries only from a local file to an http origin. Once deleteCacheFile has removed the
        // file, renderByUrl finds no cached copy and loads originUrl. The bundle URL is then no
        // longer a file, which stops further retries.
        if (TextUtils.isEmpty(bundleUrl) || !bundleUrl.startsWith("file") || TextUtils.isEmpty(originUrl) || !originUrl.startsWith("http")) {
            return;
        }
        Uri uri = Uri.parse(originUrl);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", originUrl);
        // context must be an AppCompatActivity, or these casts throw ClassCastException.
        renderByUrl(
                getWXPerformance() != null ? getWXPerformance().pageName : "",
                originUrl,
                options,
                null,
                ScreenUtil.getDisplayWidth((AppCompatActivity) context), ScreenUtil.getDisplayHeight((AppCompatActivity) context),
                WXRenderStrategy.APPEND_ASYNC
        );
    }

    /**
     * 删除文件
     */
    private void deleteCacheFile() {
        String bundleUrl = getBundleUrl();
        if (TextUtils.isEmpty(bundleUrl)) {
            return;
        }
        Uri uri = Uri.parse(bundleUrl);
        if (!"file".equals(uri.getScheme())) {
            return;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
