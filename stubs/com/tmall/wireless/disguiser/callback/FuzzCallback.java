// Stand-in for the debug network-mock tool: hands on a fuzzed copy of an mtop response body that the QA server makes, else the body itself.
package com.tmall.wireless.disguiser.callback;

import android.text.TextUtils;

import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.util.FileUtil;

import java.nio.charset.Charset;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Interceptor;

public class FuzzCallback extends RecordingCallback {

    public FuzzCallback(Interceptor.Chain chain) {
        super(chain.callback());
    }

    @Override
    public void onFinish(DefaultFinishEvent event) {
        String fuzzed = DGDataManager.getFuzzResult("10", new String(responseBody, Charset.forName("utf-8")));
        if (TextUtils.isEmpty(fuzzed)) {
            deliver(responseBody);
        } else {
            FileUtil.saveFuzzData(fuzzed);
            deliver(fuzzed.getBytes(Charset.forName("utf-8")));
        }
        target.onFinish(event);
    }
}
