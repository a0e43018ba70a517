/*
 * Checks that ConfigCenterManager.initAfterLogin, run once a session is saved, registers a
 * CyConfigService in ServiceContainer under "ConfigService" carrying the app's environment and
 * ttid. It then sends an mtop call through CNMtopNetwork to MtopTestServer and checks that the
 * signed-in account id and session id were added to the request. The steps run in a fixed order:
 * Config, Initer and CNSessionManager are set up and the session is saved, then initAfterLogin
 * runs, then the call is made.
 */
package com.milavan.android.login.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cnloginsdk.MtopTestServer;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.middleware.common.config.Config;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.Initer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Configuration after sign-in (J26): the config service takes the app's environment and the
 * generic mtop client sends the signed-in user with every call.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigCenterManagerTest {

    private MtopTestServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown.
        server = new MtopTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void afterSignInTheConfigAndTheGenericClientCarryTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Config.init(app, 2);
        Initer.initApp(app, null, null);
        CNSessionManager.getInstance().init(app);
        CnLoginInfo session = new CnLoginInfo();
        session.setSessionId("s1");
        session.setCnAccountId(7L);
        // Session s1 for account 7; these are the values later expected as personalSession and
        // personalUserId.
        CNSessionManager.getInstance().saveCnLoginInfo(session);

        ConfigCenterManager.initAfterLogin(app);

        CyConfigService config = (CyConfigService) ServiceContainer.getInstance().getService("ConfigService");
        // After Config.init(app, 2), the service's evn is expected to be DAILY and its ttid the
        // one Config reports.
        assertEquals(SDKEnv.DAILY, config.evn);
        assertEquals(Config.getTtid(), config.ttid);

        server.reply("mtop.test.mission.query", MtopTestServer.ok("{\"done\":true}"));
        final String[] answer = {null};
        // The listener writes either the raw result or the error code, so answer becomes non-null
        // on both paths and await ends.
        new CNMtopNetwork().send(app, new CNMtopRequest.Builder().setApi("mtop.test.mission.query").build(),
                new ICNNetWorkResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage, String path) {
                        answer[0] = errorCode;
                    }
                }, true);
        MtopTestServer.await(() -> answer[0] != null);

        // The server's ok reply reaches onSuccess as JSON whose result is MSG_SUCCESS.
        assertEquals("MSG_SUCCESS", JSON.parseObject(answer[0]).getString("result"));
        // The numeric account id 7L is sent as the string "7".
        assertEquals("7", server.received("mtop.test.mission.query").getString("personalUserId"));
        assertEquals("s1", server.received("mtop.test.mission.query").getString("personalSession"));
    }
}
