// Stand-in for the login SDK's service binding a third-party account (e.g. Alipay).
package com.ali.user.mobile.service;

import android.app.Activity;

import com.ali.user.mobile.model.CommonCallback;
import com.taobao.android.sns4android.SNSPlatform;

public interface SNSBindService {

    void bind(Activity activity, SNSPlatform platform, CommonCallback callback);
}
