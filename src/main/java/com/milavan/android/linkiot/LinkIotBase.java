/*
 * Manages one MQTT channel for a device. init stores the environment and parameters. connect
 * resolves a device id, asks the subclass for a channel secret, opens an MQTT client, runs an
 * optional login step and subscribes to two topics. disconnect unsubscribes and closes the client.
 * Connect, disconnect and replies on request topics all run on one single-thread executor, so they
 * happen one at a time in submission order. Incoming messages are answered when their topic
 * contains rrpc and are then passed as strings to registered LinkMessageCallback listeners on the
 * main thread. init must run before connect, since the connection steps read mInitParams.
 */
package com.milavan.android.linkiot;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.android.data.HardwareInfo;
import com.milavan.android.link.LinkEnv;
import com.milavan.android.util.LogUtil;
import com.milavan.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

abstract class LinkIotBase implements ILinkIot {

    private static final String TAG = "LinkIotBase";

    /**
     * Stays ONLINE unless init supplies another environment.
     */
    protected LinkEnv mLinkEnv = LinkEnv.ONLINE;

    protected InitParams mInitParams;

    protected MqttClient mMqttClient;

    /**
     * Registered listeners; adding and removing hold this object's lock, while delivery reads the
     * list inside a runnable posted to the main thread.
     */
    private List<LinkMessageCallback> mMessageCallbacks = new ArrayList<LinkMessageCallback>();

    /**
     * Bound to the main looper, so connect results and message deliveries reach callers on the
     * main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One worker thread, so tasks from connect, disconnect and request replies never overlap and
     * run in the order submitted.
     */
    protected ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /** 设备物理Id */
    protected String mDeviceId;

    /** 通道秘钥 */
    protected String mChannelSecret;

    protected LinkIotBase() {
    }

    @Override
    public void init(LinkEnv linkEnv, InitParams initParams) {
        LogUtil.d(TAG, "init");
        mLinkEnv = linkEnv;
        mInitParams = initParams;
    }

    @Override
    public void connect(final ConnCallback callback) {
        LogUtil.d(TAG, "connect");
        // The whole connect sequence runs on the worker thread, so none of its steps run on the
        // caller's thread.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                final ConnResult result = createMqttConn();
                // Subscribing is attempted whatever the result. It does nothing when no client
                // exists, for example after mqttConnect produced none.
                LinkIotBase.this.enableSubscribe();
                if (callback != null) {
                    // The result is handed back on the main thread; a null callback just skips
                    // this.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConnFinish(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void disconnect() {
        LogUtil.d(TAG, "disconnect");
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Unsubscribe comes first because it needs the client that destroyMqttConn then
                // closes and clears.
                LinkIotBase.this.disableSubscribe();
                LinkIotBase.this.destroyMqttConn();
            }
        });
    }

    @Override
    public synchronized void addMessageCallback(LinkMessageCallback callback) {
        LogUtil.d(TAG, "addMessageCallback");
        if (callback == null) {
            return;
        }
        // Duplicate registrations are ignored, so a listener receives each message once.
        if (!mMessageCallbacks.contains(callback)) {
            mMessageCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void removeMessageCallback(LinkMessageCallback callback) {
        LogUtil.d(TAG, "removeMessageCallback");
        if (null == callback) {
            return ;
        }
        // Removing a listener that was never added leaves the list unchanged.
        mMessageCallbacks.remove(callback);
    }

    /**
     * 初始化，包括获取设备物理Id、通道秘钥以及mqtt连接建立
     */
    private ConnResult createMqttConn() {
        // Steps stop at the first failure and return a ConnResult with that step's own error code,
        // so later steps never run without an id, secret or client. Only a full pass yields the
        // code OK.
        LogUtil.d(TAG, "createMqttConn");
        // 1. 获取设备物理ID
        if (!getDeviceId()) {
            return new ConnResult(false, "conn_error_get_device_id_fail",
                    "\u83b7\u53d6\u8bbe\u5907\u7269\u7406Id\u5931\u8d25");
        }
        LogUtil.d(TAG, "createMqttConn getDeviceId success");
        // 2. 获取通道秘钥
        mChannelSecret = null;
        String channelSecret = getChannelSecret(mInitParams);
        // The subclass signals an unregistered device by returning exactly CHANNEL_NOT_EXIST,
        // which is passed on under that same code; null or empty means any other failure.
        if ("CHANNEL_NOT_EXIST".equals(channelSecret)) {
            // 设备未注册
            return new ConnResult(false, "CHANNEL_NOT_EXIST",
                    "\u8bbe\u5907\u672a\u6ce8\u518c");
        } else if (TextUtils.isEmpty(channelSecret)) {
            return new ConnResult(false, "conn_error_get_channel_id_fail",
                    "\u83b7\u53d6\u901a\u9053\u5bc6\u94a5\u5931\u8d25");
        }
        mChannelSecret = channelSecret;
        LogUtil.d(TAG, "createMqttConn getChannelSecret success");
        // 3. 建立mqtt连接
        if (!mqttConnect(mInitParams, mChannelSecret)) {
            return new ConnResult(false, "conn_error_mqtt_connection_fail",
                    "\u5efa\u7acb\u53cc\u5411\u901a\u9053\u5931\u8d25");
        }
        LogUtil.d(TAG, "createMqttConn mqttConnect success");
        // 智能硬件设备需要获取登录token
        if (!doLoginIfNeeded()) {
            return new ConnResult(false, "conn_error_device_login_fail",
                    "\u667a\u80fd\u8bbe\u5907\u767b\u5f55\u5931\u8d25");
        }
        LogUtil.d(TAG, "createMqttConn doLoginIfNeeded success");
        return new ConnResult(true, "OK", "\u521d\u59cb\u5316\u6210\u529f");
    }

    private void destroyMqttConn() {
        LogUtil.d(TAG, "destroyMqttConn");
        if (mMqttClient != null) {
            try {
                // Paho waits up to 1000 ms for in-flight work and up to 1000 ms for the disconnect
                // itself. A failure here is only logged, and close still runs in the finally
                // block.
                mMqttClient.disconnectForcibly(1000, 1000);
                LogUtil.d(TAG, "destroyMqttConn disconnectForcibly success");
            } catch (MqttException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "destroyMqttConn disconnectForcibly fail");
            } finally {
                try {
                    mMqttClient.close();
                    // The field is cleared only when close succeeds.
                    mMqttClient = null;
                    LogUtil.d(TAG, "destroyMqttConn close success");
                } catch (MqttException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "destroyMqttConn close fail");
                }
            }
        }
    }

    private void enableSubscribe() {
        LogUtil.d(TAG, "enableSubscribe");
        if (mMqttClient != null) {
            try {
                // One listener instance serves both topics.
                MessageCallback messageCallback = new MessageCallback();
                mMqttClient.subscribe(getAsyncTopic(), messageCallback);
                mMqttClient.subscribe(getSyncTopic(), messageCallback);
                LogUtil.d(TAG, "enableSubscribe success");
            } catch (MqttException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "enableSubscribe fail", e);
            }
        }
    }

    private void disableSubscribe() {
        LogUtil.d(TAG, "disableSubscribe");
        if (mMqttClient != null) {
            try {
                mMqttClient.unsubscribe(getAsyncTopic());
                mMqttClient.unsubscribe(getSyncTopic());
                LogUtil.d(TAG, "disableSubscribe success");
            } catch (MqttException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "disableSubscribe fail", e);
            }
        }
    }

    /**
     * 获取设备物理ID
     */
    private boolean getDeviceId() {
        LogUtil.d(TAG, "getDeviceId");
        // The id is computed once and cached, so later connects reuse it.
        if (TextUtils.isEmpty(mDeviceId)) {
            HardwareInfo hardwareInfo = new HardwareInfo();
            // Built from Build.PRODUCT and the IMEI in the init parameters; any exception leaves
            // the id empty, which the return reports as failure.
            hardwareInfo.setDeviceEnName(Build.PRODUCT);
            hardwareInfo.setSn(this.mInitParams.getImei());
            try {
                mDeviceId = Utils.getDeviceId(hardwareInfo);
            } catch (Exception e) {
                LogUtil.e(TAG, "getDeviceId fail ", e);
            }
        }
        return !TextUtils.isEmpty(mDeviceId);
    }

    /**
     * 建立mqtt连接
     */
    private boolean mqttConnect(InitParams initParams, String channelSecret) {
        LogUtil.d(TAG, "mqttConnect");
        // Any previous client is unsubscribed and closed first, so a repeated connect replaces the
        // client rather than adding a second one.
        disableSubscribe();
        destroyMqttConn();
        try {
            mMqttClient = Utils.getMqttClient(mLinkEnv, initParams.getProductKey(), mDeviceId,
                    initParams.getChannelId(), channelSecret);
            LogUtil.d(TAG, "mqttConnect success");
        } catch (Exception e) {
            LogUtil.e(TAG, "mqttConnect fail", e);
        }
        // Success is judged only by whether a client object is present afterwards.
        return mMqttClient != null;
    }

    /**
     * Hook run after the MQTT connection is up. The base version always succeeds; a subclass
     * returning false makes connect report a login failure.
     */
    protected boolean doLoginIfNeeded() {
        LogUtil.d(TAG, "doLoginIfNeeded");
        return true;
    }

    /**
     * Returns the channel secret, the string CHANNEL_NOT_EXIST for an unregistered device, or null
     * or empty on any other failure.
     */
    protected abstract String getChannelSecret(InitParams initParams);

    /**
     * 消息回调
     */
    private class MessageCallback implements IMqttMessageListener {

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            String msg = message.toString();
            LogUtil.d(TAG, "messageArrived, topic: " + topic + ", message: " + msg);
            // Request topics end in a message id. For /sys/pk/ch/rrpc/request/42 the id is 42, and
            // the reply goes to /sys/pk/ch/rrpc/response/42 with the fixed payload rrpcResponse at
            // QoS 0.
            if (isSyncTopic(topic)) {
                LogUtil.d(TAG, "messageArrived isSyncTopic");
                final String messageId = topic.substring(topic.lastIndexOf('/') + 1);
                final MqttMessage messageResponse = new MqttMessage(
                        "rrpcResponse".getBytes("UTF-8"));
                messageResponse.setQos(0);
                // The publish is queued on the worker thread instead of running on the client's
                // callback thread. It is skipped if disconnect has cleared the client by the time
                // it runs.
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (mMqttClient != null) {
                            try {
                                mMqttClient.publish(getSyncTopicResponse(messageId), messageResponse);
                                LogUtil.d(TAG, "messageArrived publish success");
                            } catch (Throwable t) {
                                t.printStackTrace();
                                LogUtil.e(TAG, "messageArrived publish fail");
                            }
                        }
                    }
                });
            }
            // Every message, request or not, is also forwarded to the listeners.
            invokeMessageCallback(msg);
        }

    }

    private String getAsyncTopic() {
        // With product key pk and channel id ch this gives /pk/ch/get.
        return String.format("/%s/%s/get", mInitParams.getProductKey(),
                mInitParams.getChannelId());
    }

    private String getSyncTopic() {
        // The + wildcard matches one trailing level, which carries the message id.
        return String.format("/sys/%s/%s/rrpc/request/+", mInitParams.getProductKey(),
                mInitParams.getChannelId());
    }

    private String getSyncTopicResponse(String messageId) {
        return String.format("/sys/%s/%s/rrpc/response/%s", mInitParams.getProductKey(),
                mInitParams.getChannelId(), messageId);
    }

    private boolean isSyncTopic(String topic) {
        // A substring test on the whole topic, including its product key and channel id parts.
        return topic.contains("rrpc");
    }

    private synchronized void invokeMessageCallback(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and calls listeners from the most recently added back to
                // the first.
                for (int i = mMessageCallbacks.size() - 1; i >= 0; i--) {
                    mMessageCallbacks.get(i).onMessageArrived(msg);
                }
            }
        });
    }

}
