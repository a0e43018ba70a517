/*
 * Connects Nebula H5 pages to HeManager. onPrepare subscribes to the invokeHe action and hooks
 * activity results into ActivityForResultUtil. handleEvent then turns each invokeHe event into a
 * HeNebulaContext that carries the bridge context, so HeManager's reply goes back to the calling
 * page.
 */
package com.milavan.wireless.hybridx.container.nebula.he;

import android.content.Intent;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * Nebula容器插件
 */
public class HeNebulaPlugin extends H5SimplePlugin {

    /**
     * Keeps onPrepare from adding the activity-result listener more than once when it runs
     * repeatedly on the same instance.
     */
    private volatile boolean mActivityResultListenerRegistered = false;

    /**
     * Forwards every activity result Nebula reports to ActivityForResultUtil.
     */
    private OnH5ActivityResult mOnH5ActivityResult = new OnH5ActivityResult() {

        @Override
        public void onGetResult(int requestCode, int resultCode, Intent intent) {
            ActivityForResultUtil.onActivityResult(requestCode, resultCode, intent);
        }
    };


    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this action in the filter, the container would not route invokeHe events to
        // handleEvent.
        filter.addAction("invokeHe");

        if (!mActivityResultListenerRegistered) {
            mActivityResultListenerRegistered = true;
            H5ActivityResultManager.getInstance().put(mOnH5ActivityResult);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bc) {
        String action = event.getAction();
        if (StringUtil.equalString(action, "invokeHe")) {
            // Each of the four fields falls back to null when it is absent; e.g. a param holding
            // only domain and method yields null params and opts.
            JsonUtil paramObj = new JsonUtil(event.getParam());
            String domain = paramObj.getParamString("domain", null);
            String method = paramObj.getParamString("method", null);
            String params = paramObj.getParamString("params", null);
            String opts = paramObj.getParamString("opts", null);
            HeNebulaContext hxContext = new HeNebulaContext(event.getActivity(), event.getActivity(), domain, method, params, opts);
            hxContext.getExtraInfo().put("bundleUrl", event.getTarget() instanceof H5Page ? ((H5Page) event.getTarget()).getUrl() : null);
            LogUtil.log("He", "HeNebulaPlugin # invokeHe (domain,method,params,opts) = " + hxContext.toString());
            // Must be set before process so that HeManager's callbacks have somewhere to send
            // results.
            hxContext.setH5BridgeContext(bc);
            HeManager.getInstance().process(hxContext);
            // Returning true marks the event as consumed; other actions fall through to the
            // default handling.
            return true;
        }
        return super.handleEvent(event, bc);
    }

}
