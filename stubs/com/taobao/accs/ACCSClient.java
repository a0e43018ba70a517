// Stand-in for the push channel SDK client.
package com.taobao.accs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * There is no push server: binds (app, user, service) are kept and acknowledged, and deliverData()
 * hands a message in as the server would, to the listener registered for its service id or to the
 * service class the app receiver maps it to. Data sent up has nowhere to go and fails as with the
 * device offline.
 */
public class ACCSClient {
    public static final int SUCCESS = 200;
    /** Send result while no connection to the server exists. */
    public static final int ERROR_DEVICE_OFFLINE = 105;
    /** Send result before bindApp. */
    public static final int ERROR_APP_NOT_BOUND = 300;

    private static final Map<String, ACCSClient> sClients = new HashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static int sEnvironment;

    private final Context mContext;
    private final AccsClientConfig mConfig;
    private IAppReceiver mAppReceiver;
    private String mTtid;
    private String mUserId;
    private ILoginInfo mLoginInfo;
    private final Set<String> mBoundServices = new HashSet<>();
    private final Map<String, AccsAbstractDataListener> mDataListeners = new HashMap<>();

    private ACCSClient(Context context, AccsClientConfig config) {
        mContext = context;
        mConfig = config;
    }

    public static void setEnvironment(Context context, int env) {
        sEnvironment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppKey())) {
            throw new AccsException("init failed: context and app key are required");
        }
        String tag = config.getTag() == null ? AccsClientConfig.DEFAULT_TAG : config.getTag();
        if (!sClients.containsKey(tag)) {
            sClients.put(tag, new ACCSClient(context.getApplicationContext(), config));
        }
    }

    public static ACCSClient getAccsClient() throws AccsException {
        return getAccsClient(AccsClientConfig.DEFAULT_TAG);
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = sClients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag + ", call init first");
        }
        return client;
    }

    public void bindApp(String ttid, final IAppReceiver receiver) {
        synchronized (this) {
            mTtid = ttid;
            mAppReceiver = receiver;
        }
        if (receiver != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onBindApp(SUCCESS);
                }
            });
        }
    }

    public synchronized void setLoginInfo(ILoginInfo loginInfo) {
        mLoginInfo = loginInfo;
    }

    public void bindUser(String userId) {
        bindUser(userId, false);
    }

    public void bindUser(final String userId, boolean force) {
        final IAppReceiver receiver;
        synchronized (this) {
            mUserId = userId;
            receiver = mAppReceiver;
        }
        if (receiver != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onBindUser(userId, SUCCESS);
                }
            });
        }
    }

    public void unbindUser() {
        final IAppReceiver receiver;
        synchronized (this) {
            mUserId = null;
            receiver = mAppReceiver;
        }
        if (receiver != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onUnbindUser(SUCCESS);
                }
            });
        }
    }

    /** Binds a service id; its listener or service hears onBind. */
    public void bindService(String serviceId) {
        synchronized (this) {
            mBoundServices.add(serviceId);
        }
        dispatch(serviceId, TaoBaseService.COMMAND_BIND, null, null, null, SUCCESS);
    }

    public synchronized void registerDataListener(String serviceId, AccsAbstractDataListener listener) {
        if (serviceId != null && listener != null) {
            mDataListeners.put(serviceId, listener);
        }
    }

    /** Returns the data id; the send result arrives as onSendData. */
    public String sendData(ACCSManager.AccsRequest request) {
        if (request == null) {
            return null;
        }
        String dataId = request.dataId != null ? request.dataId : UUID.randomUUID().toString();
        int result;
        synchronized (this) {
            result = mAppReceiver == null ? ERROR_APP_NOT_BOUND : ERROR_DEVICE_OFFLINE;
        }
        dispatch(request.serviceId, TaoBaseService.COMMAND_SEND_DATA, null, dataId, null, result);
        return dataId;
    }

    /**
     * Hands in a message from the server for a service id (null: for the app receiver). Returns false when
     * nothing in the app takes that service id (no listener and no mapped service class).
     */
    public boolean deliverData(String serviceId, String userId, String dataId, byte[] data) {
        return dispatch(serviceId, TaoBaseService.COMMAND_DATA, userId, dataId, data, SUCCESS);
    }

    private boolean dispatch(final String serviceId, final int command, final String userId, final String dataId,
                             final byte[] data, final int errorCode) {
        final AccsAbstractDataListener listener;
        final IAppReceiver receiver;
        synchronized (this) {
            listener = serviceId == null ? null : mDataListeners.get(serviceId);
            receiver = mAppReceiver;
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    TaoBaseService.ExtraInfo info = new TaoBaseService.ExtraInfo();
                    switch (command) {
                        case TaoBaseService.COMMAND_DATA:
                            listener.onData(serviceId, userId, dataId, data, info);
                            break;
                        case TaoBaseService.COMMAND_BIND:
                            listener.onBind(serviceId, errorCode, info);
                            break;
                        default:
                            listener.onSendData(serviceId, dataId, errorCode, info);
                            break;
                    }
                }
            });
            return true;
        }
        String serviceClass = receiver == null || serviceId == null ? null : receiver.getService(serviceId);
        if (!TextUtils.isEmpty(serviceClass)) {
            Intent intent = new Intent();
            intent.setClassName(mContext, serviceClass);
            intent.putExtra(TaoBaseService.EXTRA_COMMAND, command);
            intent.putExtra(TaoBaseService.EXTRA_SERVICE_ID, serviceId);
            intent.putExtra(TaoBaseService.EXTRA_USER_ID, userId);
            intent.putExtra(TaoBaseService.EXTRA_DATA_ID, dataId);
            intent.putExtra(TaoBaseService.EXTRA_DATA, data);
            intent.putExtra(TaoBaseService.EXTRA_ERROR_CODE, errorCode);
            mContext.startService(intent);
            return true;
        }
        if (receiver != null && serviceId == null && command == TaoBaseService.COMMAND_DATA) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onData(userId, dataId, data);
                }
            });
            return true;
        }
        if (receiver != null && command == TaoBaseService.COMMAND_SEND_DATA) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onSendData(dataId, errorCode);
                }
            });
        }
        return false;
    }

    private static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
