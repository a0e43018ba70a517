// Stand-in for the notification push SDK's click landing page.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The intent that opened it (a tapped vendor-channel notification) is handed to onMessage.
 */
public class BaseNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
        if (intent != null) {
            TaobaoRegister.clickMessage(this, intent.getStringExtra("id"), null);
        }
    }
}
