/*
 * Supplies app, device and server-time information to the hybrid framework through IBaseService.
 * App identity fields come from the static adapter, while the other app and device fields come
 * from AppUtil and SystemUtil. Server time is fetched by an asynchronous MTOP request and
 * delivered to a ServerTimeCallBack.
 */
package com.milavan.wireless.baseservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.base.IBaseService;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.SystemUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.Charset;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class BaseService implements IBaseService {

    /**
     * Set from outside. If it is still null when getAppInfo runs, the key, id, channel and
     * environment fields are empty strings.
     */
    public static IBaseServiceAdapter baseServiceAdapter;

    /**
     * Performs no initialisation; the other methods do not depend on it.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public AppInfo getAppInfo() {
        // A new AppInfo is built on every call, so changes to the adapter show up in later
        // results.
        AppInfo appInfo = new AppInfo();
        appInfo.appKey = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppKey();
        appInfo.appId = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppId();
        appInfo.appChannel = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppChannel();
        appInfo.appEnv = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppEnv();

        appInfo.appName = AppUtil.getAppName();
        appInfo.appPackageName = AppUtil.getPackageName();
        appInfo.appVersionName = AppUtil.getVersionName();
        // The integer version code is turned into a string by concatenating it with "".
        appInfo.appVersionCode = "" + AppUtil.getVersionCode();
        appInfo.appDebug = AppUtil.isDebug();

        // The SDK version name and code are fixed constants rather than values read from the app.
        appInfo.sdkVersionName = "2.0.9.17";
        appInfo.sdkVersionCode = 1;
        return appInfo;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.osPlatform = "android";
        deviceInfo.osVersionName = SystemUtil.getDeviceVersionName();
        deviceInfo.osVersionCode = "" + SystemUtil.getDeviceVersionCode();

        deviceInfo.deviceId = SystemUtil.getUtdid();
        deviceInfo.deviceBrand = SystemUtil.getDeviceBrand();
        deviceInfo.deviceModel = SystemUtil.getDeviceModel();
        // Only two device types are reported: "pda" when SystemUtil identifies a PDA, otherwise
        // "phone".
        deviceInfo.deviceType =  SystemUtil.isPda() ? "pda" : "phone";
        deviceInfo.localeLanguage = SystemUtil.getLocaleLanguage();
        deviceInfo.localeCountry = SystemUtil.getLocaleCountry();
        return deviceInfo;
    }

    @Override
    public void getServerTime(ServerTimeCallBack callBack) {
        // Asks the timestamp API without encoding or session, sent as a POST over HTTP with the
        // login UI suppressed.
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.common.getTimestamp");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness mMtopBusiness = MtopBusiness.build(request);
        mMtopBusiness.showLoginUI(false);
        mMtopBusiness.protocol(ProtocolEnum.HTTP);
        mMtopBusiness.reqMethod(MethodEnum.POST);
        mMtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Decodes the raw response bytes as UTF-8 before parsing them into TimeStamp.
                String result = new String(mtopResponse.getBytedata(), Charset.forName("UTF-8"));
                // An empty body calls neither callback, so the caller never hears back in that
                // case.
                if (!TextUtils.isEmpty(result)) {
                    TimeStamp timeStamp = JSONObject.parseObject(result, TimeStamp.class);
                    // A missing object, missing data or empty t is reported as error "-1".
                    if (timeStamp == null || timeStamp.data == null || TextUtils.isEmpty(timeStamp.data.t)) {
                        if (callBack != null) {
                            callBack.onGetServerTimeError("-1","获取失败");
                        }
                        return;
                    }
                    if (callBack != null) {
                        // Long.valueOf requires t to be a decimal number; otherwise it throws
                        // NumberFormatException inside this listener.
                        callBack.onGetServerTime(Long.valueOf(timeStamp.data.t));
                    }
                }

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callBack != null) {
                    callBack.onGetServerTimeError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callBack != null) {
                    callBack.onGetServerTimeError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
        });
        // The request runs asynchronously, so this method returns before any callback fires.
        mMtopBusiness.startRequest();
    }

    @Deprecated
    @Override
    public PathObj virtualPath(String s, String s1) {
        return null;
    }
}
