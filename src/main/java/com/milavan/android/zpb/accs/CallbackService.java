/*
 * ACCS service that only logs its callbacks. Each event builds a message string, logs it, and
 * passes the same string to startMainActivity, which logs it again with a "start main msg:"
 * prefix. No other work is done, so each event leaves two log lines.
 */
package com.milavan.android.zpb.accs;

import android.content.Context;

import com.taobao.accs.base.TaoBaseService;

public class CallbackService extends TaoBaseService {

    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Captured in onCreate and passed to startMainActivity, which ignores its context
        // argument. A null here would therefore have no effect.
        mContext = this;
        ZpbAccsLog.d("onCreate");
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        ZpbAccsLog.d("onUnbind");
        startMainActivity(mContext, "Service " + s + " onUnbind, errcode:" + i);
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
        // Here the log text and the forwarded message are the same string. In onUnbind, the log
        // line is only "onUnbind".
        ZpbAccsLog.d("Service " + s + " onBind, errcode:" + i);
        startMainActivity(mContext, "Service " + s + " onBind, errcode:" + i);
    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {
        ZpbAccsLog.d("Service " + s + " onSendData:" + i + " dataId:" + s1 );
        startMainActivity(mContext, "Service " + s + " onSendData:" + i + " dataId:" + s1 );
    }

    @Override
    public void onResponse(String s, String dataId, int i, byte[] bytes, ExtraInfo extraInfo) {
        // new String(bytes) uses the platform default charset, not the explicit UTF-8 used by
        // ACCSService and ACCSPushManager.
        ZpbAccsLog.d("Service " + s + " onResponse:" + (bytes == null ? "null": new String(bytes)) +"errorCode:"+i);
        startMainActivity(mContext, "Service " + s + " onResponse:" + (bytes == null ? "null": new String(bytes)) +"errorCode:"+i);
    }

    @Override
    public void onData(String s, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        // The userId is included in both log lines, but the payload is not passed anywhere else.
        ZpbAccsLog.d("Service " + s + " userId:" + userId + " onMessage:" + new String(bytes));
        startMainActivity(mContext, "Service " + s + " userId:" + userId + " onMessage:" + new String(bytes));
    }

    /**
     * The context parameter is not read, and msg only goes to the log.
     */
    private void startMainActivity(Context context, String msg){
        ZpbAccsLog.d("start main msg:" + msg);
    }

    @Override
    public void onConnected(ConnectInfo info) {
        // Reads the host and the in-app and center-host flags from ConnectInfo.
        ZpbAccsLog.d(info.host+" isInapp:"+info.isInapp+" isCenterHost:"+info.isCenterHost);
        startMainActivity(mContext, info.host+" isInapp:"+info.isInapp+" isCenterHost:"+info.isCenterHost);
    }

    @Override
    public void onDisconnected(ConnectInfo info) {
        // On disconnect, the message also carries the error code and the error detail.
        ZpbAccsLog.d(info.host+" isInapp:"+info.isInapp+" isCenterHost:"+info.isCenterHost+"errorCode:"+info.errorCode+" detail:"+info.errordetail);
        startMainActivity(mContext, info.host+" isInapp:"+info.isInapp+" isCenterHost:"+info.isCenterHost+"errorCode:"+info.errorCode+" detail:"+info.errordetail);
    }

    @Override
    public void onAntiBrush(boolean result, ExtraInfo extraInfo) {
        // Only the boolean anti-brush result is logged. The extra info is not used.
        ZpbAccsLog.d("anti brush result:"+result);
        startMainActivity(mContext, "anti brush result:"+result);
    }
}
