/*
 * Weex module whose JS-callable methods report app facts to the page: app name, H5 support,
 * environment, native and Weex versions, user id and map approval numbers. Each of these builds a
 * WXResponse(true) around one value and invokes the page callback before returning. The values
 * come from AppUtil, StageUtil, RouterManager, UserManager and a map view, and the module keeps no
 * state between calls. exitApp is the exception: it ends the process and sends no reply.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Application;

import com.amap.api.maps.AMap;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.widget.map.MapView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class ACEAppUtils extends WXModule {

    private final String TAG="ACEAppUtils";

    @JSMethod
    public void getAppName(JSCallback jsCallback){
        WXResponse response = new WXResponse(true);
        response.data = AppUtil.getAppName();
        jsCallback.invoke(response);
    }

    @JSMethod
    public void isSupportH5NB(JSCallback jsCallback){
        WXResponse wxResponse = new WXResponse(true);
        // The answer is fixed, so every call reports support.
        wxResponse.data = true;
        jsCallback.invoke(wxResponse);
    }

    @JSMethod
    public void getEnv(JSCallback jsCallback){
        WXResponse wxResponse = new WXResponse(true);
        StageUtil.Stage stage = StageUtil.getStage();
        // Maps the build stage to the number the page receives: DAILY gives 2, PREPARE gives 1 and
        // ONLINE gives 0. A stage not listed in the switch keeps the default 0.
        Integer env = 0;
        switch (stage){
            case DAILY:
                env = 2;
                break;
            case PREPARE:
                env = 1;
                break;
            case ONLINE:
                env = 0;
        }
        wxResponse.data = env;
        jsCallback.invoke(wxResponse);
    }

    @JSMethod
    public void getNativeVersion(JSCallback jsCallback){
        WXResponse response = new WXResponse(true);
        String versionName = AppUtil.getVersionName();
        LogUtil.d(TAG, "getNativeVersion, version: " +versionName);
        response.data = versionName;
        jsCallback.invoke(response);
    }

    /**
     * 根据bizCode拿到当前应用的weexVersion
     * @param bizCode param.bizCode
     * @param jsCallback result.data为weexVersion
     */
    @JSMethod
    public void getWeexVersion(String bizCode, JSCallback jsCallback) {
        WXResponse response = new WXResponse(true);
        // Whatever RouterManager's lookup returns for this bizCode is passed through as data
        // without a check.
        String weexVersion = RouterManager.getInstance().getWeexVersionByBizCode(bizCode);
        LogUtil.d(TAG, "getWeexVersion, bizCode: " + bizCode + ", weexVersion: " + weexVersion);
        response.data = weexVersion;
        jsCallback.invoke(response);
    }

    @JSMethod
    public void getCNUserId(JSCallback jsCallback) {
        WXResponse response = new WXResponse(true);
        response.data = UserManager.getInstance().getCnUserId();
        jsCallback.invoke(response);
    }

    @JSMethod
    public void getAMapInfo(JSCallback jsCallback) {
        Application application = TmsxApplication.getInstance();
        // A new MapView is built on the application context on every call, only to read the two
        // approval numbers from its AMap object.
        MapView mapView = new MapView(application);
        AMap aMap = mapView.getMap();
        AMapInfo aMapInfo = new AMapInfo();
        aMapInfo.contentApprovalNumber = aMap.getMapContentApprovalNumber();
        aMapInfo.satelliteImageApprovalNumber = aMap.getSatelliteImageApprovalNumber();
        WXResponse response = new WXResponse(true);
        response.data = aMapInfo;
        jsCallback.invoke(response);
    }

    @JSMethod
    public void exitApp() {
        // Ends the app process; the page gets no callback.
        AppUtil.killProcess();
    }

    /**
     * Sent to the page as response data, so renaming either field changes what the page receives.
     */
    public static class AMapInfo implements NoProguard {
        public String contentApprovalNumber;
        public String satelliteImageApprovalNumber;
    }
}
