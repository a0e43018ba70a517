/*
 * Facade the SDKs use for push. Listener registration is forwarded to the app's own
 * ACCSPushManager singleton, and initializeForAgoo configures and starts the push client.
 */
package com.milavan.bgx.accsmodule.api;

import android.app.Application;
import android.util.Log;

import com.milavan.android.zpb.accs.MsgListener;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;

/**
 * Push channel for SDKs: registers the app with the push service, and hands the messages the
 * app's push manager receives to the listeners of the SDKs.
 */
public class ACCSPushManager {

    private static final String TAG = "bgx.ACCSPushManager";
    private static final ACCSPushManager INSTANCE = new ACCSPushManager();

    public static ACCSPushManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(MsgListener listener) {
        com.milavan.android.zpb.accs.ACCSPushManager.getInstance().registerListener(listener);
    }

    /**
     * mode is the push environment (0 online, 1 prepare, 2 daily); serviceClassName receives the
     * push messages.
     */
    public void initializeForAgoo(Application application, String appKey, String appSecret,
                                  String serviceClassName, int mode) {
        try {
            // Order matters: the receiving service is set first, then the environment, then client
            // init with the same mode, and registration with the app key and secret comes last.
            TaobaoRegister.setAgooMsgReceiveService(serviceClassName);
            // The same mode goes to setEnvironment and to the client config, so the two cannot
            // point at different environments.
            ACCSClient.setEnvironment(application, mode);
            ACCSClient.init(application, new AccsClientConfig.Builder().setAppKey(appKey).setConfigEnv(mode).build());
            TaobaoRegister.register(application, appKey, appSecret, null, null);
        } catch (Exception e) {
            // Any setup failure is only logged, so the app keeps starting without push.
            Log.e(TAG, "initializeForAgoo failed", e);
        }
    }
}
