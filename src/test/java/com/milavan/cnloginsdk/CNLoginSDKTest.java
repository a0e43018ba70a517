/*
 * Initialises the login SDK for DAILY and clears any stored session before each test, so each
 * login starts with nothing cached. One test ends a pending login with the login-cancel broadcast
 * and checks the failure code it gets. The other creates the CnMemberSdkPlugin bridge through
 * WVPluginManager, calls notifyAccountDelete, and expects both a CN_ACCOUNT_DELETE local broadcast
 * and a single successful answer on the callback.
 */
package com.milavan.cnloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.taobao.login4android.broadcast.LoginAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Bring-up of the login SDK (J22): the login broadcasts reach waiting logins, and the account
 * pages' JS bridge (J24) is registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNLoginSDKTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CNLoginSDK sdk = CNLoginSDK.getInstance(app);
        sdk.setAppKeyIndex(0, 1, 2);
        sdk.setEnvironment(CNEvnEnum.DAILY);
        sdk.initSDK("600000@zyb_android_1.0", "1.0");
        // Clearing comes after initSDK, so no session set up earlier survives into the test and
        // the login has nothing to refresh.
        CNSessionManager.getInstance().clear();
    }

    @Test
    public void cancelledLoginUiFailsTheWaitingLogin() {
        final int[] code = {0};
        CNLoginManager.login(app, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String sid) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                code[0] = errorCode;
            }
        });
        // The cancel is sent as a local broadcast named after the LoginAction; one looper idle
        // delivers it and runs the failure callback.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LoginAction.NOTIFY_LOGIN_CANCEL.name()));
        ShadowLooper.idleMainLooper();

        // 186011 is the code the waiting login is expected to receive on cancel.
        assertEquals(186011, code[0]);
    }

    @Test
    public void accountPagesReachTheBridgeAndDeletionIsAnswered() {
        // A non-null plugin shows that a class is registered under this name after initSDK.
        WVApiPlugin plugin = WVPluginManager.createPlugin("CnMemberSdkPlugin", app, null);
        assertNotNull(plugin);
        final boolean[] deleted = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted[0] = true;
            }
        }, new IntentFilter(CNLoginAction.CN_ACCOUNT_DELETE.name()));
        // Built with no web view; the plugin's replies are read back through getAnswers.
        WVCallBackContext callback = new WVCallBackContext(null, "1");

        // call returns true when the action is handled, but the broadcast only arrives after the
        // looper idles.
        assertTrue(plugin.call("notifyAccountDelete", "{}", callback));
        ShadowLooper.idleMainLooper();

        assertTrue(deleted[0]);
        assertEquals(1, callback.getAnswers().size());
        assertTrue(callback.getAnswers().get(0).success);
    }
}
