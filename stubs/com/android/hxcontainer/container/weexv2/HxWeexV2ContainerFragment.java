// Stand-in for the HybridX Weex 2 container fragment: makes the page's Weex 2 instance for the "pageUrl" argument and reports the render result to the lifecycle listeners.
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.HybridxLifeCycleManager;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;

public class HxWeexV2ContainerFragment extends Fragment implements IContainer, IMUSRenderListener {

    public static final String KEY_PAGE_URL = "pageUrl";
    public static final String KEY_ROUTE_KEY = "routeKey";
    public static final String KEY_PAGE_NAME = "pageName";
    public static final String KEY_SHOW_LOADING = "showLoading";

    private FrameLayout mRoot;
    private ProgressBar mLoading;
    private MUSDKInstance mInstance;
    private long mRenderStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridxLifeCycleManager.getInstance().onCreate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new FrameLayout(inflater.getContext());
        if (getArgs().getBoolean(KEY_SHOW_LOADING, true)) {
            mLoading = new ProgressBar(inflater.getContext());
            mRoot.addView(mLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        renderPage();
        return mRoot;
    }

    private void renderPage() {
        mRenderStart = SystemClock.uptimeMillis();
        String url = getPageUrl();
        if (TextUtils.isEmpty(url)) {
            onRenderFailed(null, 1, "empty pageUrl", true);
            return;
        }
        if (!MUSEngine.isInitDone()) {
            onRenderFailed(null, 1, "Weex 2 engine not initialised", true);
            return;
        }
        MUSInstanceConfig config = new MUSInstanceConfig();
        config.setOnCreateViewListener(new IMUSOnCreateViewListener() {
            @Override
            public void onCreateView(View view) {
                if (mRoot != null && view.getParent() == null) {
                    mRoot.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
        mInstance = MUSDKManager.getInstance().createInstance(getActivity(), config);
        mInstance.registerRenderListener(this);
        if (mInstance.isInvalid()) {
            // No native engine was bound: the page cannot run, as with an engine that failed to start.
            onRenderFailed(mInstance, 1, "no Weex 2 native engine in this host", true);
            return;
        }
        mInstance.initWithURL(Uri.parse(url));
    }

    public MUSDKInstance getInstance() {
        return mInstance;
    }

    private Bundle getArgs() {
        Bundle args = getArguments();
        return args == null ? new Bundle() : args;
    }

    private void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        HybridxLifeCycleManager.getInstance().onAppear(this);
    }

    @Override
    public void onPause() {
        HybridxLifeCycleManager.getInstance().onDisappear(this);
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        HybridxLifeCycleManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    // ---- IMUSRenderListener ----

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        hideLoading();
        HybridxLifeCycleManager.getInstance().onRenderSuccess(this, SystemClock.uptimeMillis() - mRenderStart);
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int type, String errorMsg, boolean isFatal) {
        hideLoading();
        HybridxLifeCycleManager.getInstance().onRenderException(this, String.valueOf(type), errorMsg);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int type, String errorMsg, boolean isFatal) {
    }

    @Override
    public void onJSException(MUSInstance instance, int type, String errorMsg) {
    }

    @Override
    public void onFatalException(MUSInstance instance, int type, String errorMsg) {
        hideLoading();
        HybridxLifeCycleManager.getInstance().onRenderException(this, String.valueOf(type), errorMsg);
    }

    @Override
    public void onDestroyed(MUSInstance instance) {
    }

    // ---- IContainer ----

    @Override
    public String getRouteKey() {
        return getArgs().getString(KEY_ROUTE_KEY);
    }

    @Override
    public String getPageUrl() {
        return getArgs().getString(KEY_PAGE_URL);
    }

    @Override
    public String getPageName() {
        String name = getArgs().getString(KEY_PAGE_NAME);
        return TextUtils.isEmpty(name) ? "default_name" : name;
    }

    @Override
    public String getContainerName() {
        return "weexv2";
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }
}
