/*
 * Hosts the load-task tab as a Weex page inside a fragment. It inflates a container layout once
 * and caches it, then hands its container and tip views to the base class. It renders a fixed
 * tmscy URL straight from onCreateView, so every view creation triggers a render. The Weex
 * instance is tagged with the task tab's page name when it is created.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.base.AbstractWeexFragment;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;

public class LoadTaskWeexFragment extends AbstractWeexFragment {

    private static final String TAG = "LoadTaskWeexFragment";

    private View mRootView;
    private AppCompatActivity wrapperActivity;
    private long delayTime = 0;
    private final long maxDelayTime = 3 * 500;


    @Override
    public String getPageName() {
        return TmsUtConstants.Page.PAGE_TASK_TAB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and createViews run only on the first onCreateView call, and later calls reuse
        // the cached root so the Weex container keeps its content.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.weex_container_fragment, container, false);
            createViews();
        }

        // A reused root may still be attached to the previous container. Android throws
        // IllegalStateException when a view that already has a parent is added again, so the root
        // is detached before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        weexUrl = "tmscy://weex/main/loadtask";
        LogUtil.d(TAG, "weexUrl: " + weexUrl);

        renderPageByURL(weexUrl);

        // Logs a wall-clock timestamp under the AppStart tag right after the render call, for
        // tracing startup timing.
        LogUtil.e("AppStart", TAG + " renderPageByURL: " + System.currentTimeMillis());
        return mRootView;
    }

    @Override
    protected void createWeexInstance() {
        // mInstance is read only after super returns, so the base implementation must have created
        // it by then.
        super.createWeexInstance();
        mInstance.setContainerInfo("pageName", TmsUtConstants.Page.PAGE_TASK_TAB);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void syncSDKInit(final String weexUrl) {
        if (!WXSDKEngine.isInitialized() && delayTime < maxDelayTime) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayTime += 100;

                    if (delayTime == maxDelayTime) {
                        WXBridgeManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                WXBridgeManager.getInstance().initScriptsFramework("");
                            }
                        });
                    }
                    syncSDKInit(weexUrl);
                }
            }, 100);
        } else {
            renderPageByURL(weexUrl);
        }
    }


    /**
     * Looks views up in the cached root, so it can only run after inflation. The container
     * receives the Weex render, and the tip view is registered with the base class separately.
     */
    private void createViews() {
        ViewGroup container = mRootView.findViewById(R.id.index_container);
        setContainer(container);

        RelativeLayout tipView = mRootView.findViewById(R.id.tv_tips);
        setTipView(tipView);
    }
}
