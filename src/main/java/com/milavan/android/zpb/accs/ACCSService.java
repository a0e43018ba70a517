/*
 * ACCS service callback that logs each event. For incoming data it decodes the payload for the
 * log, then hands the raw bytes to ACCSPushManager, which passes them to its listeners.
 */
package com.milavan.android.zpb.accs;

import android.util.Log;

import com.taobao.accs.base.TaoBaseService;

public class ACCSService extends TaoBaseService {

    private final static String TAG = "ACCSService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info) {
        // Null data is ignored completely: nothing is logged and nothing is dispatched.
        if (data != null) {
            // Decoding here only feeds the log line. A failure is caught, so dispatch below still
            // happens.
            try {
                String msg = new String(data, "UTF-8");
                Log.i(TAG, "ACCS ------->onMessage serviceId:" + serviceId + " , userId:" + userId + " , dataId: " + dataId + ", data len: " + data.length + " ,info: " + info + " ,msg: " + msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The raw bytes are passed on, not the decoded string, so ACCSPushManager decodes them
            // again as UTF-8. The userId is passed along unchanged.
            ACCSPushManager.getInstance().dispatchMessage(data, userId);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,userId: " + errorCode + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
        // Unbind, send and response callbacks only log. They do not notify ACCSPushManager or its
        // listeners.
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,dataId: " + dataId + " ,errorCode: " + errorCode + " ,response: " + (response == null ? "null" : response.toString()) + " ,info: " + info);
    }
}
