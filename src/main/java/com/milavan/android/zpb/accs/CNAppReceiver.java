/*
 * Receives ACCS app-level callbacks for the client set up in PushManager.init. When app binding
 * completes, it binds each named service on the shared ACCS client, then reports the error code to
 * PushManager, which relays it to its bind-state listener. User-binding results are relayed the
 * same way. It answers service lookups from the map it was built with, and other events are only
 * logged.
 */
package com.milavan.android.zpb.accs;

import android.content.Context;
import android.util.Log;

import com.milavan.wirelesscloud.android.common.utils.StringUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.IAppReceiver;

import java.util.List;
import java.util.Map;

public class CNAppReceiver implements IAppReceiver {

    private static final String TAG = CNAppReceiver.class.getSimpleName();
    private List<String> serviceNames;
    private Map<String, String> serviceMap;
    private static String ACCS_SERVICE_ID = "guoguo";
    private static String ACCS_SERVICE_ID_dorado = "dorado";
    private static String ACCS_SERVICE_ID_MTL = "mtl";
    private Context context;

    public CNAppReceiver(Context context,List<String> serviceNames,Map<String,String> services) {
        this.context = context;
        this.serviceNames = serviceNames;
        this.serviceMap = services;
    }

    @Override
    public void onData(String serviceId, String dataId, byte[] data) {
        Log.d(TAG, "onData:" + serviceId + "_" + dataId);
    }

    @Override
    public void onBindApp(int errorCode) {
        Log.d(TAG, "onBindApp:" + errorCode);
        // Services are bound before the result is relayed, whatever the errorCode value.
        bindServices();
        PushManager.getInstance().onBindApp(errorCode);
    }

    /**
     * Always returns true. A null or empty list binds nothing, and blank names are skipped.
     */
    private boolean bindServices() {
        // If getClient returned null, each bindService call throws and is caught, so every name is
        // logged as failed.
        ACCSClient client = PushManager.getInstance().getClient();
        String serviceName;
        if (serviceNames==null||serviceNames.size()==0) return true;
        for (int i=0;i<serviceNames.size();i++) {
            serviceName = serviceNames.get(i);
            if (StringUtils.isBlank(serviceName)) continue;
            try {
                client.bindService(serviceName);
                Log.d(TAG, "onBindApp bindService:ok_" + serviceName);
            } catch (Exception e) {
                Log.d(TAG, "onBindApp bindService:fail_" + serviceName);
            }
        }
        return true;
    }

    @Override
    public void onUnbindApp(int errorCode) {
        Log.d(TAG, "onUnbindApp:" + errorCode);
    }

    @Override
    public void onBindUser(String errorCode, int i) {
        Log.d(TAG, "onBindUser:" + errorCode + "_" + i);
        PushManager.getInstance().onBindUser(errorCode, i);
    }

    @Override
    public void onUnbindUser(int errorCode) {
        Log.d(TAG, "onUnbindUser:" + errorCode);
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        Log.d(TAG, "onSendData:" + dataId + "_" + errorCode);

    }

    @Override
    public String getService(String serviceName) {
        // With no map, every lookup returns null. getAllServices likewise returns the stored map,
        // which may be null.
        if (serviceMap == null) return null;
        return serviceMap.get(serviceName);
    }

    @Override
    public Map<String, String> getAllServices() {
        return serviceMap;
    }
}
