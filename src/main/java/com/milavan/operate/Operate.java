/*
 * Builds and sends one mtop request for the content matched to this app, device and user, then
 * reports the outcome through an AppGrayCallback. A lazily created shared instance keeps the app
 * key, uid and mobile set by init, plus an optional OperateProvider. Call init before doAppGray,
 * otherwise empty strings are sent for those fields. Each call gathers app version, version code,
 * device model, system version, the last known location and any provider-supplied pairs. It packs
 * the pairs into one JSON string and hands everything to MNMtopRequest, whose listener forwards
 * success or failure to the caller.
 */
package com.milavan.operate;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.milavan.operate.mtop.MNMtopRequest;
import com.milavan.operate.mtop.MtopListener;
import com.milavan.operate.mtop.MtopParams;
import com.milavan.operate.network.AppOperateResponse;
import com.milavan.operate.utils.AppUtils;
import com.milavan.operate.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class Operate {

    private static Operate instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static Operate getInstance() {
        if (instance == null) {
            instance = new Operate();
        }
        return instance;
    }

    /**
     * These stay empty until init runs, and doAppGray sends whatever they hold at call time.
     */
    private String cnAppKey = "";
    private String uid = "";
    private String mobile = "";

    /**
     * Optional; when it is null, no "parameters" entry is added to the request.
     */
    private OperateProvider operateProvider;

    public void init(String cnAppKey, String uid, String mobile) {
        this.cnAppKey = cnAppKey;
        this.uid = uid;
        this.mobile = mobile;
    }

    public void registerOperateProvider(OperateProvider provider) {
        operateProvider = provider;
    }

    @SneakyThrows
    public void doAppGray(Context context, final AppGrayCallback appGrayCallback) {
        MtopParams params = new MtopParams();
        params.api = "mtop.milavan.tokenproxy.canary.app.queryMatchedContent";

        params.addData("__cnAppKey__", cnAppKey);
        params.addData("__platform__", "and");
        params.addData("__appVersion__", AppUtils.getAppVersion(context));
        params.addData("__technicalVersion__", String.valueOf(AppUtils.getAppVersionCode(context)));
        params.addData("__uid__", uid);
        params.addData("__mobile__", mobile);
        params.addData("__model__", SystemUtil.getSystemModel());
        params.addData("__systemVersion__", SystemUtil.getSystemVersion());
        AMapLocationClient locationClient = new AMapLocationClient(context);
        // Only the cached last fix is used; when it is null, __location__ is left out. For
        // example, lat 30.1 and lng 120.2 are sent as "30.1,120.2".
        AMapLocation location = locationClient.getLastKnownLocation();
        if (location != null) {
            params.addData("__location__", location.getLatitude() + "," + location.getLongitude());
        }
        if (operateProvider != null) {
            Map<String, String> data = new HashMap<>();
            // The provider fills the map in place, and an empty map adds nothing. For example,
            // {city=hz} becomes parameters={"city":"hz"}.
            operateProvider.appGray(data);
            if (data.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    jsonObject.put(key, val);
                    System.out.println(key + ":" + val);
                }
                params.addData("parameters", jsonObject.toJSONString());
            }
        }
        // On success the nested response.data.data, the AppModal, goes to the caller; on failure
        // the code and message are dropped and only onFail is called.
        new MNMtopRequest().send(params, AppOperateResponse.class, new MtopListener<AppOperateResponse>() {
            @Override
            public void onSuccess(AppOperateResponse response, Map extra) {
                appGrayCallback.onSuccess(response.data.data);
                System.out.println("==================" + JSON.toJSONString(response));
            }

            @Override
            public void onFail(String code, String msg, Map extra) {
                appGrayCallback.onFail();
                System.out.println("=============error");
            }
        });
    }

}
