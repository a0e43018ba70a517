// Stand-in for the push channel SDK's service base.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The channel starts the service with a command intent and the matching callback runs.
 */
public abstract class TaoBaseService extends Service {
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_SERVICE_ID = "serviceId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DATA_ID = "dataId";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_ERROR_CODE = "errorCode";

    public static final int COMMAND_DATA = 1;
    public static final int COMMAND_BIND = 2;
    public static final int COMMAND_UNBIND = 3;
    public static final int COMMAND_SEND_DATA = 4;
    public static final int COMMAND_RESPONSE = 5;

    public static class ExtraInfo {
    }

    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public int errorCode;
        public String errordetail;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info);

    public void onConnected(ConnectInfo info) {
    }

    public void onDisconnected(ConnectInfo info) {
    }

    public void onAntiBrush(boolean result, ExtraInfo info) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String serviceId = intent.getStringExtra(EXTRA_SERVICE_ID);
            String dataId = intent.getStringExtra(EXTRA_DATA_ID);
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
            ExtraInfo info = new ExtraInfo();
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case COMMAND_DATA:
                    onData(serviceId, intent.getStringExtra(EXTRA_USER_ID), dataId, data, info);
                    break;
                case COMMAND_BIND:
                    onBind(serviceId, errorCode, info);
                    break;
                case COMMAND_UNBIND:
                    onUnbind(serviceId, errorCode, info);
                    break;
                case COMMAND_SEND_DATA:
                    onSendData(serviceId, dataId, errorCode, info);
                    break;
                case COMMAND_RESPONSE:
                    onResponse(serviceId, dataId, errorCode, data, info);
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }
}
