/*
 * Gives Weex scripts the device position from a location manager singleton, either as the last
 * cached fix or through a fresh request. getLocation(JSCallback) and requestAddress answer at once
 * from the cached fix and fail with "location is null" when none exists. requestLocation stores
 * the callback and asks the container activity for fine location permission. On a grant it starts
 * a single location update, whose result or error goes through callback(), which clears the stored
 * callback after one use. The permission path casts the module context to WeexContainerActivity.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.tmsx.app.android.component.amap.location.LocationCallback;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXLocation extends WXModule {

    private static final String TAG = "WXLocation";
    /**
     * Callback of the pending requestLocation; a second request before the first completes
     * replaces it, so only the later one is answered.
     */
    private JSCallback mJSCallback;
    /**
     * Both outcomes go through callback(), so a fix or error arriving with no stored callback is
     * dropped.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationChange(AMapLocation amapLocation) {
            WXResponse res = new WXResponse<>(true);
            JSONObject data = new JSONObject();
            // Same longitude and latitude shape as the cached answer of getLocation(JSCallback).
            data.put("longitude", amapLocation.getLongitude());
            data.put("latitude", amapLocation.getLatitude());
            res.data = data;
            callback(res);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            LogUtil.i(TAG, "loc failed: " + errorMsg);
            WXResponse res = new WXResponse<>(false);
            res.setMessage(errorMsg);
            callback(res);
        }
    };

    /**
     * The listener unregisters itself on the first result it receives, whatever the request code,
     * so it serves one permission round per requestLocation.
     */
    private WeexContainerActivity.PermissionRequestListener mPermissionListener = new WeexContainerActivity.PermissionRequestListener() {
        @Override
        public void onRequestResult(boolean isGranted, int requestCode, String[] permission, int[] result) {
            ((WeexContainerActivity) mWXSDKInstance.getContext()).unregisterPermissionRequestListener();
            // 4102: fine location permission request code
            if (4102 == requestCode) {
                // A grant continues to the single-shot location request, and a denial answers the
                // stored callback with a failure.
                if (isGranted) {
                    getLocation();
                } else {
                    WXResponse res = new WXResponse(false);
                    res.setMessage("定位权限申请失败");
                    callback(res);
                }
            }
        }
    };

    /**
     * 立即获取坐标.
     * @param callback
     */
    @JSMethod
    public void getLocation(JSCallback callback) {
        // Reads only the last known fix; no new location is requested here.
        AMapLocation amapLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (amapLocation != null) {
            WXResponse res = new WXResponse<>(true);
            JSONObject data = new JSONObject();
            data.put("longitude", amapLocation.getLongitude());
            data.put("latitude", amapLocation.getLatitude());
            res.data = data;
            callback.invoke(res);
        } else {
            WXResponse res = new WXResponse<>(false);
            res.setMessage("location is null");
            callback.invoke(res);
        }
    }

    /**
     * 尝试请求坐标。回调时机：<code>onLocationChange</code>发生后。
     * @param callback
     */
    @JSMethod
    public void requestLocation(JSCallback callback) {
        this.mJSCallback = callback;
        WeexContainerActivity activity = (WeexContainerActivity) mWXSDKInstance.getContext();
        activity.registerPermissionRequestListener(mPermissionListener);
        activity.requestPermissions(4102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * Asks for one update; the result arrives in mLocationCallback.
     */
    private void getLocation() {
        LocationManagerSingleton.getInstance().startLocationOnce(mLocationCallback);
    }

    /**
     * Clearing after invoking makes each stored callback answer at most once.
     */
    private void callback(WXResponse res) {
        if (mJSCallback != null) {
            mJSCallback.invoke(res);
            mJSCallback = null;
        }
    }

    /**
     * @param callback
     * @see #getLocation(JSCallback)
     */
    @JSMethod
    public void requestAddress(JSCallback callback) {
        AMapLocation amapLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (amapLocation == null) {
            WXResponse res = new WXResponse(false);
            res.setMessage("location is null");
            callback.invoke(res);
            return;
        }
        WXResponse res = new WXResponse(true);
        // Data here is the address string of the cached fix, not a coordinate object.
        res.data = amapLocation.getAddress();
        callback.invoke(res);
    }
}
