/*
 * Hosts a Weex page inside an Android activity. onCreate reads two boolean intent extras, then
 * builds a PreloadWXSDKInstance that reports its render events back to this activity. Subclasses
 * call setContainer and then renderPage or renderPageByURL, which hand the instance a bundle URL
 * and options and render asynchronously. When the instance produces its root view, onViewCreated
 * swaps it into the container. Each lifecycle and permission callback is forwarded to the current
 * instance, and render exceptions are logged and reported as business errors.
 */
package com.milavan.tmsx.app.android.component.weex.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.preload.PreloadWXSDKInstance;
import com.milavan.tmsx.app.android.component.weex.utils.AssertUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.milavan.tmsx.middleware.component.init.Y2BizErrorReporter;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     1、支持渲染本地代码
 *     2、支持渲染远程代码
 *     3、支持父类对WeexPage进行控制
 * </p>
 *
 */

public abstract class AbstractWeexActivity extends BaseActivity implements IWXRenderListener {

    private static final String TAG = "AbstractWeexActivity";
    /**
     * Holds the rendered Weex root view; the non-debug render paths throw a RuntimeException when
     * it has not been set through setContainer.
     */
    private ViewGroup mContainer;

    /**
     * Replaced by createWeexInstance and nulled by destroyWeexInstance, which is why every
     * lifecycle forward checks it for null first.
     */
    protected WXSDKInstance mInstance;

    /**
     * Intent extra keys read by parseParams; a missing extra yields false.
     */
    public static final String KEY_DEBUG_MODE = "key_debug_mode";
    public static final String KEY_IGNORE_LOADING ="key_ignore_loading";
    private boolean mDebugMode;
    private boolean mIgnoreLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate " + System.currentTimeMillis());
        // Extras are read first, then the instance is built, and only then can onActivityCreate be
        // forwarded to it.
        parseParams();
        createWeexInstance();
        mInstance.onActivityCreate();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void parseParams() {
        // Any exception while reading the intent is printed and swallowed; each flag keeps
        // whatever was assigned before the failure, false by default.
        try {
            Intent intent = getIntent();
            mDebugMode = intent.getBooleanExtra(KEY_DEBUG_MODE, false);
            mIgnoreLoading = intent.getBooleanExtra(KEY_IGNORE_LOADING, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void setContainer(ViewGroup container) {
        mContainer = container;
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public boolean isIgnoreLoading() {
        return mIgnoreLoading;
    }

    protected void destroyWeexInstance() {
        // The listener is cleared before destroy so the old instance stops calling back into this
        // activity; with no instance this does nothing.
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected void createWeexInstance() {
        // Tearing down the previous instance first means repeated calls leave only the newest
        // instance registered as listener.
        destroyWeexInstance();
        mInstance = new PreloadWXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void renderPage(String template, String url) {
        renderPage(template, url, null);
    }

    /**
     * Renders template source directly. The digest is optional: if the bundle banner is absent,
     * unparsable or has no "digest" key, the null checks or the empty catch simply omit
     * "bundleDigest". The code cache path is the Weex files dir plus "v8" plus a separator, e.g.
     * "/data/files" becomes "/data/files/v8/".
     */
    protected void renderPage(String template, String url, String initData) {
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", url);

        try {
            JSONObject bundleBanner = JSONObject.parseObject(WXUtils.getBundleBanner(template));
            String digest = null;
            if (bundleBanner != null) {
                digest = bundleBanner.getString("digest");
            }
            if (digest != null) {
                options.put("bundleDigest", digest);
            }
        } catch (Throwable e) {
        }
        String codeCacheDir = WXEnvironment.getFilesDir(getApplicationContext()) + File.separator;
        codeCacheDir += "v8";
        options.put("codeCachePath", codeCacheDir + File.separator);
        mInstance.setTrackComponent(true);
        mInstance.render(getPageName(), template, options, initData, ScreenUtil.getDisplayWidth(this), ScreenUtil.getDisplayHeight(this), WXRenderStrategy.APPEND_ASYNC);
    }

    protected void renderPageByURL(String url) {
        renderPageByURL(url, null);
    }

    protected void renderPageByURL(String url, String renderData) {
        // In debug mode the container is not checked, and the URL is rendered under a fixed page
        // name with no render data and no explicit size; otherwise the container is required and
        // renderData is passed at full display size.
        if(isDebugMode()) {
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("bundleUrl", url);
            mInstance.setTrackComponent(true);
            mInstance.renderByUrl("xxx", url, options, null, WXRenderStrategy.APPEND_ASYNC);

        } else {
            AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("bundleUrl", url);
            mInstance.setTrackComponent(true);
            mInstance.renderByUrl(getPageName(), url, options, renderData, ScreenUtil.getDisplayWidth(this), ScreenUtil.getDisplayHeight(this), WXRenderStrategy.APPEND_ASYNC);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        // Before destroy is forwarded, an "onDestroy" event is fired at the root component so the
        // page can react; if there is no root component, the resulting exception is printed and
        // destruction continues.
        if (mInstance != null) {
            try {
                mInstance.fireEvent(mInstance.getRootComponent().getRef(), "onDestroy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInstance.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        LogUtil.d(TAG, "onViewCreated " + System.currentTimeMillis());
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.d(TAG, "onRefreshSuccess, width: " + width + ", height:" + height);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.d(TAG, "onRenderSuccess " + System.currentTimeMillis());
        LogUtil.d(TAG, "onRenderSuccess, width: " + width + ", height:" + height);

    }

    /**
     * Logs the failure and sends it as a "WEEX_ERROR" business error carrying the instance's error
     * code and message.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.e(TAG, "onRenderException, errCode: " + errCode + ", msg:" + msg);
        Y2BizErrorReporter.sendBizError(CApplication.getInstance(), "WEEX_ERROR", errCode, msg, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so Weex modules that asked for permissions receive the
        // outcome.
        if(mInstance != null) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
