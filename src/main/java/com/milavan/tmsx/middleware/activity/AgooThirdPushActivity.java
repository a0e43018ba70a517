/*
 * Activity opened when a notification from a third-party push channel is tapped. It shows a login
 * layout and logs every extra in the launching Intent, stopping early if the Intent or its extras
 * are null. onMessage first calls the base class.
 */
package com.milavan.tmsx.middleware.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.milavan.android.zpb.R;
import com.taobao.agoo.BaseNotifyClickActivity;

import java.util.Set;

//第三方辅助通道点击后跳转的Activity示例代码
public class AgooThirdPushActivity extends BaseNotifyClickActivity{

	private static final String TAG = "AgooThridPushActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_fragment_login);

        // 打印出Intent中所有内容。
		Intent intent = getIntent();
        if (intent == null) {
            Log.d(TAG, "printIntent: NULL");
            return ;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.d(TAG, "printIntent: getExtras NULL");
            return ;
        }
        Set<String> keySet = extras.keySet();
        // Each value is logged through its string form, so extras of any type print.
        for (String str: keySet) {
            Log.d(TAG, "printIntent: key: " + str + "   value:  " + extras.get(str));
        }
    }

	@Override
    public void onMessage(Intent intent) {
		super.onMessage(intent);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
