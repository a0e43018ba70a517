/*
 * Starts navigation from Weex scripts through the AMap navigation adapter or NavUtil, then answers
 * the optional callback. naviTo is the only entry that reports failure, which it does when
 * starting navigation throws AMapException. navigateTo and navChoose answer success as soon as
 * their call returns.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.utils.NavUtil;
import com.milavan.tmsx.middleware.component.amap.nav.ExternalNavigatorOptions;
import com.milavan.tmsx.middleware.component.amap.nav.INavigationAdapter;
import com.milavan.tmsx.middleware.component.amap.nav.NavigationAdapterImpl;
import com.milavan.tmsx.middleware.component.amap.nav.NavigatorOptions;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXNavi extends WXModule {

    private static final String TAG = "WXNavi";

    @JSMethod
    public void naviTo(double longitude, double latitude, JSCallback jsCallback) {
        // LatLng takes latitude first, the reverse of this method's parameter order.
        LatLng latLng = new LatLng(latitude, longitude);
        INavigationAdapter adapter = new NavigationAdapterImpl();
        boolean result = false;
        try{
            // result becomes true only when this call returns without throwing AMapException.
            adapter.startNavigation(mWXSDKInstance.getContext(), latLng);
            result = true;
        }catch (AMapException e){
            LogUtil.e(TAG, "navSite exception", e);
        }
        WXResponse res;
        if(result){
            res = new WXResponse<>(true);
        }
        else{
            res = new WXResponse<>(false);
            // Any AMapException is reported to the script with this single message.
            res.setMessage("请安装高德导航");
        }
        if (jsCallback != null) {
            jsCallback.invoke(res);
        }
    }

    @JSMethod
    public void navigateTo(NavigatorOptions navigatorOptions, JSCallback jsCallback) {
        LatLng latLng = new LatLng(navigatorOptions.latitude, navigatorOptions.longitude);
        NavigationAdapterImpl adapter = new NavigationAdapterImpl();
        // The whole options object goes to the adapter, not only its coordinates.
        adapter.startNavigation(mWXSDKInstance.getContext(), navigatorOptions);
        WXResponse res = new WXResponse<>(true);
        if (jsCallback != null) {
            jsCallback.invoke(res);
        }
    }

    @JSMethod
    public void navChoose(ExternalNavigatorOptions navigatorOptions, JSCallback jsCallback) {
        // NavUtil receives the script's options as given, and no failure is reported back.
        NavUtil.navChoose(mWXSDKInstance.getContext(), navigatorOptions);
        WXResponse res = new WXResponse<>(true);
        if (jsCallback != null) {
            jsCallback.invoke(res);
        }
    }
}
