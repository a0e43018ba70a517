// Stand-in for the notification push SDK's channel service.
package org.android.agoo.accs;

import android.content.Intent;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.agoo.TaobaoRegister;

import java.nio.charset.Charset;

/**
 * A notification message arriving on the push channel (data = UTF-8 body, data id = message id) is
 * passed to the app's receive service as extras "id" and "body".
 */
public class AgooService extends TaoBaseService {
    private static final String TAG = "AgooService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("id", dataId);
        intent.putExtra("body", new String(data, Charset.forName("UTF-8")));
        TaobaoRegister.startReceiver(this, TaobaoBaseIntentService.COMMAND_MESSAGE, intent);
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
        Log.d(TAG, "onBind " + serviceId + " " + errorCode);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
        Log.d(TAG, "onUnbind " + serviceId + " " + errorCode);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        Log.d(TAG, "onSendData " + serviceId + " " + dataId + " " + errorCode);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info) {
        Log.d(TAG, "onResponse " + serviceId + " " + dataId + " " + errorCode);
    }
}
