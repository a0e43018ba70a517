/*
 * Receives agoo push callbacks. A message body taken from the intent's "body" extra is forwarded
 * to PushManager's single message listener. Registration and unregistration are only logged, and
 * errors are ignored.
 */
package com.milavan.android.zpb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.android.zpb.accs.PushManager;
import com.milavan.android.zpb.accs.ZpbAccsLog;
import com.taobao.agoo.TaobaoBaseIntentService;

public class TaobaoIntentService extends TaobaoBaseIntentService {

    private final static String TAG = "TaobaoIntentService";

    @Override
    protected void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        ZpbAccsLog.d("onMessage():[" + message + "]");
        // A null or empty body is dropped here, so PushManager never receives an empty message
        // from this path.
        if (TextUtils.isEmpty(message)) return;
        PushManager.getInstance().onMessage(message);

    }

    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        // Includes the current thread name, to show which thread delivers the callback.
        ZpbAccsLog.d("onRegistered()"+"[current-thread-name:"+ Thread.currentThread().getName()+"]" + "["+regId+"]");
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        ZpbAccsLog.d("onUnregistered()"+"[current-thread-name:"+ Thread.currentThread().getName()+"]" + "["+regId+"]");
    }

}
