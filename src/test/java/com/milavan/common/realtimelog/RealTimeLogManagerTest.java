/*
 * Initialises the ACCS client with a test app key but never binds the app, then sends a log event
 * with empty biz info and idles the main looper. Only onFailure may be called, with code 300 and
 * the channel's own message.
 */
package com.milavan.common.realtimelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A log event sent over the push link while the app is not bound to it fails with the channel's
 * code and its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app class is not in the build yet
public class RealTimeLogManagerTest {

    @Test
    public void sendFailureCarriesCodeAndMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ACCSClient.init(context, new AccsClientConfig.Builder().setAppKey("test").build());
        // One-element arrays let the anonymous listener store results in locals that must be
        // effectively final.
        final RealTimeLogResult[] failure = new RealTimeLogResult[1];
        final RealTimeLogResult[] success = new RealTimeLogResult[1];

        RealTimeLogEvent event = new RealTimeLogEvent(context);
        event.setBizInfo(new com.alibaba.fastjson.JSONObject());
        RealTimeLogManager.getInstance().sendEvent(event, new RealTimeLogListener() {
            @Override
            public void onSuccess(RealTimeLogResult result) {
                success[0] = result;
            }

            @Override
            public void onFailure(RealTimeLogResult result) {
                failure[0] = result;
            }
        });
        // This runs what was posted to the main looper, so the listener has been called before the
        // checks below.
        ShadowLooper.idleMainLooper();

        assertNull(success[0]);
        assertEquals("300", failure[0].getErrorCode());
        // The message is compared word for word with the channel's text, so the manager must pass
        // it through unchanged.
        assertEquals("app没有绑定 没有执行bindApp或者bindApp失败 ，查看bindapp返回错误码", failure[0].getErrorMessage());
    }
}
