/*
 * Sends one ACCS data push for service id "yima" through ACCSClient, after SecurityGuardHelper and
 * AliHaWrapper have started the push channel. It then runs the ACCSService that the push starts
 * and checks that both registered MsgListeners get the text, in registration order. Robolectric
 * only records the service start, so the test finds the ACCSService intent among the started
 * services and runs the service itself.
 */
package com.milavan.android.zpb.accs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelperTest;
import com.milavan.tmsx.middleware.component.init.AliHaWrapper;
import com.taobao.accs.ACCSClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An ACCS data push for the app's service id "yima": the push channel started by the app's
 * start-up (AliHaWrapper) starts ACCSService, which hands the text to every page listening.
 */
@RunWith(RobolectricTestRunner.class)
public class AccsPushTest {

    /**
     * Kept so that tearDown can remove them from the ACCSPushManager singleton.
     */
    private final List<MsgListener> listeners = new ArrayList<>();

    @After
    public void tearDown() {
        for (MsgListener listener : listeners) {
            ACCSPushManager.getInstance().unregisterListener(listener);
        }
    }

    @Test
    public void pushForYimaReachesEveryListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The keys are stored first, then the security guard is set up, then AliHaWrapper starts
        // the push channel; idling runs its posted work.
        SecurityGuardHelperTest.storeKeys();
        SecurityGuardHelper.initialize(app);
        AliHaWrapper.getInstance().initialize(app);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = new ArrayList<>();
        listeners.add(received::add);
        // The second listener prefixes "2:", so both the order and the count of deliveries show in
        // one list.
        listeners.add(message -> received.add("2:" + message));
        for (MsgListener listener : listeners) {
            ACCSPushManager.getInstance().registerListener(listener);
        }

        assertTrue(ACCSClient.getAccsClient().deliverData("yima", "u1", "d1", "任务更新".getBytes(StandardCharsets.UTF_8)));
        // The push channel starts the service the app maps "yima" to (the Agoo one may start too).
        Intent started;
        // Started services are taken one at a time until the ACCSService intent comes up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!ACCSService.class.getName().equals(started.getComponent().getClassName()));
        // startCommand(0, 1) passes flags 0 and start id 1, and the service hands the pushed text
        // to the listeners.
        Robolectric.buildService(ACCSService.class, started).create().startCommand(0, 1);

        assertEquals("[任务更新, 2:任务更新]", received.toString());
    }
}
