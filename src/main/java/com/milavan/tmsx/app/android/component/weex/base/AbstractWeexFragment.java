/*
 * Fragment version of the Weex host: the instance is built in onCreate against the host activity,
 * and subclasses set a container and tip view, then render template source or a URL. Non-URL
 * strings are turned into Weex URLs through RouterManager. The tip view acts as a placeholder: it
 * is shown for an empty URL or a render error, hidden on success, and tapping it recreates the
 * instance and re-renders weexUrl. Lifecycle calls are forwarded to the instance, and resume can
 * be held back with forbidAutoResume. Load start, render outcome and end are tracked under
 * "weex_load_fragment" with weexUrl as pageName.
 */
package com.milavan.tmsx.app.android.component.weex.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.UrlUtil;
import com.milavan.tmsx.app.android.base.BaseFragment;
import com.milavan.tmsx.app.android.component.weex.preload.PreloadWXSDKInstance;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.utils.AssertUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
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
 * 1、支持渲染本地代码
 * 2、支持渲染远程代码
 * 3、支持父类对WeexPage进行控制
 * </p>
 */

public abstract class AbstractWeexFragment extends BaseFragment implements IWXRenderListener {

    private static final String TAG = "AbstractWeexFragment";
    protected WXSDKInstance mInstance;
    private ViewGroup mContainer;
    /**
     * Must be set through setTipView before renderPageByURL or any render callback runs, since
     * those call it without a null check.
     */
    private RelativeLayout mTipView;
    /**
     * Taken from the onAttach context, or from getActivity in onCreate if still null; it serves as
     * the context for the instance, the window format, the files dir and the display size.
     */
    private AppCompatActivity wrapperActivity;

    /**
     * When true, onResume skips forwarding resume, leaving subclasses to decide when the page
     * resumes.
     */
    protected boolean forbidAutoResume;

    /**
     * The URL or route that refresh re-renders and that tracking events report as pageName;
     * subclasses assign it.
     */
    protected String weexUrl;

    protected String pageName;

    protected boolean isFirstLoaded = true;

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host is not an AppCompatActivity.
        this.wrapperActivity = (AppCompatActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wrapperActivity==null){
            wrapperActivity=(AppCompatActivity)getActivity();
        }
        // The instance exists before the view does; onActivityCreate is forwarded to it later, in
        // onViewCreated.
        createWeexInstance();
        wrapperActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also opens the "weex_load_fragment" tracking span that onStop or onHiddenChanged closes
        // with hitEnd.
        mInstance.onActivityCreate();
        Map<String, Object> map = new HashMap<>();
        map.put("pageName", weexUrl);
        HxTrackerSdk.getInstance().hitStart("weex_load_fragment", map);
    }

    protected final void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setTipView(RelativeLayout tipView) {
        this.mTipView = tipView;
        // Tapping the placeholder retries the load through refresh.
        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected void destroyWeexInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected void createWeexInstance() {
        destroyWeexInstance();
        mInstance = new PreloadWXSDKInstance(wrapperActivity);
        mInstance.registerRenderListener(this);
    }

    protected void renderPage(String template, String url) {
        renderPage(template, url, null);
    }

    /**
     * Same as the activity version: the digest is optional and the cache path ends in "v8"; the
     * files dir and display size come from wrapperActivity.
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
        String codeCacheDir = WXEnvironment.getFilesDir(wrapperActivity) + File.separator;
        codeCacheDir += "v8";
        options.put("codeCachePath", codeCacheDir + File.separator);
        mInstance.setTrackComponent(true);
        mInstance.render(getPageName(), template, options, initData, ScreenUtil.getDisplayWidth(wrapperActivity), ScreenUtil.getDisplayHeight(wrapperActivity), WXRenderStrategy.APPEND_ASYNC);
    }

    protected void renderPageByURL(String url) {
        // An empty URL only shows the tip view; otherwise the URL is resolved and rendered with no
        // init data.
        if (TextUtils.isEmpty(url)) {
            mTipView.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "renderPageByURL is empty");
            return;
        }
        renderPageByURL(setUpUrl(url), null);
    }

    protected void renderPageByURL(String url, String initData) {

        if (TextUtils.isEmpty(url)) {
            mTipView.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "renderPageByURL is empty");
            return;
        }

        LogUtil.d(TAG,"url: "+url);
        url = setUpUrl(url);
        LogUtil.d(TAG,"newUrl: "+url);
        // The tip is hidden before the container check, so a missing container throws with the tip
        // already gone.
        mTipView.setVisibility(View.GONE);
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", url);
        mInstance.setTrackComponent(true);
        mInstance.renderByUrl(getPageName(), url, options, initData, ScreenUtil.getDisplayWidth(wrapperActivity), ScreenUtil.getDisplayHeight(wrapperActivity), WXRenderStrategy.APPEND_ASYNC);
    }

    private String setUpUrl(String url) {
        // Strings that UrlUtil.isUrl accepts pass through unchanged; anything else is treated as a
        // route and expanded by RouterManager.buildWeexUrl.
        if (UrlUtil.isUrl(url)){
            return  url;
        }
        return RouterManager.getInstance().buildWeexUrl(url);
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
        if (null != mInstance && !forbidAutoResume) {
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
        // Closes the tracking span each time the fragment stops, pairing with hitStart in
        // onViewCreated.
        Map<String, Object> map = new HashMap<>();
        map.put("pageName", weexUrl);
        HxTrackerSdk.getInstance().hitEnd("weex_load_fragment", map);
    }

    @Override
    public void onDestroy() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Builds the success measures: costTime from the performance totalTime when available,
        // exceptMark "1", and the trace id from the "EagleEye-TraceId" response header. That id is
        // an empty string when the header is absent and omitted when there are no headers at all.
        // getPageName is used as pageName, and weexUrl goes to the tracker.
        mTipView.setVisibility(View.GONE);
        if (instance != null) {
            HashMap<String, String> measure = new HashMap<>();
            if (instance.getWXPerformance() != null) {
                measure.put("costTime", String.valueOf(instance.getWXPerformance().totalTime));
            }
            measure.put("exceptMark", "1");
            if (instance.responseHeaders != null) {
                Object tid = instance.responseHeaders.get("EagleEye-TraceId");
                measure.put("mtopTraceId", tid == null ? "" : tid.toString());
            }
            measure.put("pageName", getPageName());
            WeexStatTool.hitPageLoadSuccess(instance.getBundleUrl(), measure);

            Map<String, Object> map = new HashMap<>();
            map.put("pageName", weexUrl);
            map.put("success", true);
            HxTrackerSdk.getInstance().hitThen("weex_load_fragment", "render", map);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Shows the tip so the user can tap to retry. The error measures use weexUrl rather than
        // getPageName as pageName, and the tracker event adds the fragment flag, the error code
        // and the message.
        mTipView.setVisibility(View.VISIBLE);
        LogUtil.e(TAG, "render error:" + msg);
        if (instance != null) {
            HashMap<String, String> measure = new HashMap<>();
            if (instance.getWXPerformance() != null) {
                measure.put("costTime", String.valueOf(instance.getWXPerformance().totalTime));
            }
            if (instance.responseHeaders != null) {
                Object tid = instance.responseHeaders.get("EagleEye-TraceId");
                measure.put("mtopTraceId", tid == null ? "" : tid.toString());
            }
            measure.put("pageName", weexUrl);
            WeexStatTool.hitPageLoadError(instance.getBundleUrl(), errCode, msg, measure);

            //渲染失败之后打点  只针对 weex fragment
            Map<String, Object> map = new HashMap<>();
            map.put("pageName", weexUrl);
            map.put("fragment",true);
            map.put("success", false);
            map.put("errorCode", errCode);
            map.put("errorMsg", msg);
            HxTrackerSdk.getInstance().hitThen("weex_load_fragment", "render", map);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false, so no key event is consumed here unless a subclass overrides this.
        return false;
    }

    private void refresh() {
        // The instance is recreated before re-rendering so the old one no longer sends callbacks
        // here; the tip view is hidden afterwards when one is set.
        createWeexInstance();
        renderPageByURL(weexUrl);
        if (null != mTipView) {
            mTipView.setVisibility(View.GONE);
        }
    }

    public WXSDKInstance getmInstance() {
        return mInstance;
    }

    public void setmInstance(WXSDKInstance mInstance) {
        // Replaces the reference only: the previous instance is not destroyed, and this fragment
        // is not registered as the new one's listener.
        this.mInstance = mInstance;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the tracking span just as onStop does; showing it again does
        // not reopen the span here.
        if (hidden) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageName", weexUrl);
            HxTrackerSdk.getInstance().hitEnd("weex_load_fragment", map);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
