/*
 * Shows the message tab as a Weex page and forwards push messages into it. onCreateView inflates
 * the layout once and hands its container and tip view to the base fragment. onActivityCreated
 * then picks the bundle URL for the app environment, renders it and registers the push listener,
 * which onDestroyView removes again. Each non-empty push payload is parsed as JSON and fired into
 * the current Weex instance as a global event.
 */
package com.milavan.tmsx.app.android.hybrid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.android.zpb.accs.MsgListener;
import com.milavan.tmsx.app.android.module.homepage.fragment.base.BaseTabWeexFragment;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;

public class WXMessageFragment extends BaseTabWeexFragment {

    private static final String TAG = "WXMessageFragment";

    /**
     * Inflated only once and then reused when the fragment's view is recreated, so the container
     * passed to the base class in creatViews stays the same.
     */
    private View mRootView;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.PAGE_MESSAGE_TAB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.weex_container_fragment, container, false);
            creatViews();
        }
        // A reused view may still be attached to its old container. Android rejects a returned
        // view that already has a parent, so it is detached first.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createWeexInstance() {
        super.createWeexInstance();
        // Tags the instance with the same page name that getPageName reports.
        mInstance.setContainerInfo("pageName", TmsUtConstants.Page.PAGE_MESSAGE_TAB);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        weexUrl = getUrlByEnv();
        LogUtil.d(TAG, "weexUrl: " + weexUrl);
        renderPageByURL(weexUrl);
        // Registered here and removed in onDestroyView, so pushes reach the page only while its
        // view exists.
        ACCSPushManager.getInstance().registerListener(mPushListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ACCSPushManager.getInstance().unregisterListener(mPushListener);
    }

    private void creatViews() {
        setContainer((ViewGroup) mRootView.findViewById(R.id.index_container));
        setTipView((RelativeLayout) mRootView.findViewById(R.id.tv_tips));
    }

    private String getUrlByEnv() {
        AppInfo appInfo = HxBaseSdk.getInstance().getAppInfo();
        // With no app info the environment falls back to online. Both "pre" and "daily" map to the
        // pre-release bundle, and every other value maps to the online one.
        String appEnv = appInfo != null ? appInfo.appEnv : "online";
        String url;

        switch (appEnv) {
            case "pre":
            case "daily":
                url = "https://assets-pre.example/courier-products/CNCIMUICenter/0.20211224.305964/notifications/pages/notifications-page-list.js";
                break;
            case "online":
            default:
                url = "https://assets.example/courier-products/CNCIMUICenter/0.20211224.305964/notifications/pages/notifications-page-list.js";
        }
        return url;
    }

    private final MsgListener mPushListener = message -> {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Pushes that arrive before the Weex instance exists are dropped, not queued.
        if (getmInstance() != null) {
            getmInstance().fireGlobalEventCallback("onACCSData", JSON.parseObject(message));
        }
    };
}
