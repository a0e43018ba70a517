/*
 * Follows a push from delivery to notification. push() hands a message to the ACCS client as
 * "agooSend" data. It then runs, in turn, each service the SDK started: first AgooService, then
 * AgooMessageService. Finally it pumps the main looper until a new notification shows or about a
 * second passes. Notifications are read from the shadow NotificationManager, and the receipt the
 * service sends is read from the gateway. The tests cover registration at start-up, the shown text
 * and its receipt, a tap opening the home screen, and which messages are dropped.
 */
package com.milavan.tmsx.middleware.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.taobao.accs.ACCSClient;

import org.android.agoo.accs.AgooService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push set-up at start-up (J7), a pushed message shown as a notification with its spoken-message
 * receipt (J8, J9), and a tap on the notification (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String RECEIPT = "mtop.milavan.gp.tms.practice.agooMessageReceipt";
    private AppTestSupport.Gateway gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gateway = new AppTestSupport.Gateway();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.startApp();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void startUpRegistersTheMessageServiceForPushes() {
        Intent registered = null;
        // All started services are drained and the last AgooMessageService start is kept.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (AgooMessageService.class.getName().equals(started.getComponent().getClassName())) {
                registered = started;
            }
        }
        assertNotNull("the push SDK starts the app's message service", registered);
        assertEquals("registered", registered.getStringExtra("command"));
    }

    @Test
    public void pushedMessageBecomesANotificationAndItsReceiptIsReported() throws Exception {
        push("m1", "派车提醒", "beep", System.currentTimeMillis());

        Notification notification = onlyNotification();
        assertEquals("派车提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请到A站装货", notification.extras.getString(Notification.EXTRA_TEXT));
        // The receipt is sent asynchronously, so the test waits until the gateway has recorded it.
        AppTestSupport.waitFor(() -> gateway.last(RECEIPT) != null);
        com.alibaba.fastjson.JSONObject data = gateway.last(RECEIPT).getJSONObject("data");
        assertEquals("e1", data.getString("id"));
        // The receipt carries the id and shipmentCode that push() put into the message's exts.
        assertEquals("SH1", data.getString("shipmentCode"));
        assertEquals("1", data.getString("answerStatus"));
    }

    @Test
    public void tapOnTheNotificationOpensTheHomeScreen() throws Exception {
        push("m2", "派车提醒", null, 0);
        // Earlier starts are cleared so the next started activity can only come from the tap.
        shadowOf(app).clearNextStartedActivities();

        // Sending the notification's PendingIntent acts as the tap.
        onlyNotification().contentIntent.send();
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleAndOfflineMessagesAreDroppedAndTheOthersAllShown() throws Exception {
        // A message 11 minutes old is dropped while one 9 minutes old (m6) is shown, so the age
        // cutoff lies between the two. The offline-titled messages before and after the
        // location-saved broadcast are both dropped.
        push("m3", "派车提醒", null, System.currentTimeMillis() - 11 * 60 * 1000L);
        push("m4", "APP离线", null, 0);
        app.sendBroadcast(new Intent(AgooMessageService.LOCATION_SAVED_ACTION));
        push("m5", "轨迹离线", null, 0);
        assertTrue(notifications().isEmpty());

        // Messages arriving within the same second each keep their notification.
        push("m6", "派车提醒", null, System.currentTimeMillis() - 9 * 60 * 1000L);
        push("m7", "卸货提醒", null, 0);
        assertEquals(2, notifications().size());
        // A tap reports the message of the notification tapped.
        List<String> tapped = new ArrayList<>();
        for (Notification shown : notifications()) {
            // Each notification's saved intent carries its message id under MESSAGE_ID. Finding
            // both m6 and m7 shows the two were not merged into one notification.
            tapped.add(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra(AgooMessageService.NotificationClickReceiver.MESSAGE_ID));
        }
        assertTrue(tapped.toString(), tapped.containsAll(Arrays.asList("m6", "m7")));
    }

    /** A message arriving on the push channel, as the push server sends it. */
    private void push(String messageId, String title, String sound, long occurTime) throws Exception {
        // "sound" is added only when given. occurTime, id and shipmentCode go under "exts", which
        // is where the receipt's fields come from.
        String body = "{\"title\":\"" + title + "\",\"text\":\"请到A站装货\""
                + (sound == null ? "" : ",\"sound\":\"" + sound + "\"")
                + ",\"exts\":{\"occurTime\":" + occurTime + ",\"id\":\"e1\",\"shipmentCode\":\"SH1\"}}";
        // deliverData must return true; otherwise no service would be started and
        // nextStartedService below would fail.
        assertTrue(ACCSClient.getAccsClient().deliverData("agooSend", null, messageId, body.getBytes(StandardCharsets.UTF_8)));
        Intent channel = nextStartedService(AgooService.class.getName());
        // startCommand(0, 1) passes no flags and start id 1, delivering the channel intent as a
        // fresh start.
        Robolectric.buildService(AgooService.class, channel).create().startCommand(0, 1);
        Intent message = nextStartedService(AgooMessageService.class.getName());
        // The count is taken before the message service runs, so the loop below can tell when a
        // new notification appears.
        int before = notifications().size();
        Robolectric.buildService(AgooMessageService.class, message).create().startCommand(0, 1);
        // The service handles the message on its worker thread and shows it on the main thread.
        for (int i = 0; i < 40 && notifications().size() == before; i++) {
            // At most 40 rounds of 25 ms, about one second. For a message that is dropped, the
            // loop simply runs out and returns.
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    private Intent nextStartedService(String className) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (className.equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        // Failing with the class name makes a missing service start show clearly in the test
        // report.
        throw new AssertionError(className + " was not started");
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A copy is returned, so later notifications do not change a list already in hand.
        return new ArrayList<>(shadowOf(manager).getAllNotifications());
    }

    private Notification onlyNotification() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
