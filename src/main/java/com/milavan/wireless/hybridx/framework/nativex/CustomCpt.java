/*
 * Base of an embeddable native view. The container gives it an INativeXCpt slot for talking back
 * to JS and asks it for its View from the OriginData. It also forwards JS property and method
 * messages, and relays the page's lifecycle and permission results. Every hook except getName and
 * getView does nothing by default.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * A native view that hybrid pages embed by type name (Weex "cnnativex").
 */
public abstract class CustomCpt {

    public static class OriginData {
        public String customCptType;

        @Override
        public String toString() {
            return "{customCptType=" + customCptType + "}";
        }
    }

    protected INativeXCpt mNativeXCpt;

    public abstract String getName();

    public void setNativeXCpt(INativeXCpt nativeXCpt) {
        mNativeXCpt = nativeXCpt;
    }

    public abstract View getView(OriginData originData);

    public void onReceivedJsProperty2Native(JSONObject params) {
    }

    public void onReceivedJsMethod2Native(String domain, JSONObject params, INativeXCpt.Callback callback) {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
