/*
 * Launches the call screen through SipCallActivity.launchCall from a host activity and checks how
 * it talks to the local MtopServer stub and to the SipPhoneCtrl singleton. The screen first asks
 * the RTC API. Unless that answer sets preplanSwitch, it then asks the token API and places the
 * SIP call; with preplanSwitch set it hands over to the system dialler instead. setUp runs the
 * splash start-up tasks, signs in and stubs the token answer, while each test stubs its own RTC
 * answer.
 */
package com.milavan.tmsx.app.android.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aice.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.bravezo.siphone.core.SipCoreEvent;
import com.bravezo.siphone.core.SipPhoneCtrl;
import com.milavan.android.login.activity.SplashActivity;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The network phone call: launched with its number and customer details, it asks the back-end
 * (mtop on 127.0.0.1) for an RTC id and token and places the SIP call, or dials by the system.
 */
@RunWith(RobolectricTestRunner.class)
public class SipCallActivityTest {
    /**
     * These are the request names the stub answers on and records in received.
     */
    private static final String RTC_API = "mtop.milavan.transport.synergy.chopper.facade.service.applyRtcId";
    private static final String TOKEN_API = "mtop.milavan.transport.synergy.chopper.facade.service.applyToken";

    private MtopServer server;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        // the start-up tasks the splash screen runs (they register the network service)
        SplashActivity.InitListener init = ReflectionHelpers.getStaticField(SplashActivity.class, "sInitListener");
        // Starts the same start-up tasks as the splash screen, reaching the listener through
        // reflection because it is held in a static field.
        init.init();
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(AppStartTaskDispatcher.class, "EXECUTOR");
        // Polls for up to 250 rounds of 20 ms, about five seconds, idling the main looper each
        // round so tasks that wait on it can finish. The loop stops early once the executor has no
        // active thread.
        for (int i = 0; i < 250 && tasks.getActiveCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MtopServer.signIn();
        // The token answer is shared by every test; the RTC answer differs per test and is stubbed
        // there.
        server.ok(TOKEN_API, "{\"data\":{\"token\":\"tk-1\",\"expiredMinutes\":5}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SipCallActivity launch(String number) {
        // Runs the whole lifecycle from create to resume.
        return start(number).setup().get();
    }

    private ActivityController<SipCallActivity> start(String number) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting these permissions up front keeps the screen from stopping at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The order remark holds a space and the customer details carry a follow-up number; both
        // are checked against the requests later.
        SipCallActivity.launchCall(host, number, "TMS-APP", JSON.parseObject("{\"orderNo\":\"O 1\"}"),
                JSON.parseObject("{\"phoneType\":\"REAL\",\"calleeName\":\"李女士\",\"followUpContactPhone\":\"13900002222\"}"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SipCallActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the controller without driving the lifecycle, so a test can stop after create.
        return Robolectric.buildActivity(SipCallActivity.class, intent);
    }

    @Test
    public void placesTheCallAndSendsTheExtensionOnceConnected() {
        server.ok(RTC_API, "{\"data\":{\"preplanSwitch\":false,\"serverIp\":\"10.1.2.3\",\"serverPort\":5060,"
                + "\"rtcId\":\"rtc-7\",\"appId\":\"app-1\"}}");
        // The number carries a country prefix and an extension after a dash.
        SipCallActivity call = launch("+8613800001111-123");
        SipPhoneCtrl sip = SipPhoneCtrl.Instance();
        // The call counts as outgoing once the SIP layer reports progress; by then both the RTC
        // and token requests have been answered.
        MtopServer.await(() -> sip.GetSipCall().callState == SipCoreEvent.CallState.OutgoingProgress);

        // The prefix and extension are dropped and the middle four digits are masked, so
        // +8613800001111-123 shows as 138****1111.
        assertEquals("138****1111", ((TextView) call.findViewById(R.id.text_call_no)).getText().toString());
        assertEquals("TMS-APP", server.received.get(RTC_API).getString("type"));
        // The RTC request carries the caller type and the follow-up number from the customer
        // details, not the dialled number.
        assertEquals("13900002222", server.received.get(RTC_API).getString("phone"));
        assertEquals("rtc-7", server.received.get(TOKEN_API).getString("rtcId"));
        // The SIP target is the bare number at the server IP taken from the RTC answer.
        assertEquals("13800001111@10.1.2.3", sip.GetSipCall().sNum);
        // The header joins the app id, the token and the remark with triple bars. The space in O 1
        // arrives as a plus, as in form encoding.
        assertEquals("Token:app-1|||X-CN-TOKEN:tk-1|||X-CN-REMARK:{\"orderNo\":\"O+1\"}", sip.GetSipCall().extraHeader);

        // Simulates the far end answering.
        sip.OnRemoteEvent(SipCoreEvent.CallState.Connected, 200, "OK");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已接通", ((TextView) call.findViewById(R.id.text_status)).getText().toString());
        call.findViewById(R.id.btn_extension_num).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The extension from the dialled number is prefilled, with a closing hash.
        assertEquals("123#", ((EditText) input.findViewById(R.id.custom_input_et)).getText().toString());
        input.findViewById(R.id.custom_input_btn_sure).performClick();
        // The tones go out only after a delay, so two seconds of looper time are run before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("123#", sip.GetSipCall().dtmf);

        // Hanging up closes the screen.
        call.findViewById(R.id.bt_hand_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
    }

    @Test
    public void leavingBeforeTheServerAnswersPlacesNoCall() {
        server.ok(RTC_API, "{\"data\":{\"preplanSwitch\":false,\"serverIp\":\"10.1.2.3\",\"serverPort\":5060,"
                + "\"rtcId\":\"rtc-7\",\"appId\":\"app-1\"}}");
        // The driver leaves while the RTC id is still on its way.
        ActivityController<SipCallActivity> screen = start("13800001111").create();
        screen.get().finish();
        screen.destroy();
        MtopServer.await(() -> server.received.containsKey(TOKEN_API));

        // The RTC request went out before the screen closed, but no token request may follow it.
        assertTrue(server.received.containsKey(RTC_API));
        assertNull(server.received.get(TOKEN_API));
    }

    @Test
    public void fallbackPlanDialsByTheSystemPhone() {
        // With preplanSwitch set, no SIP data is needed in the answer.
        server.ok(RTC_API, "{\"data\":{\"preplanSwitch\":true}}");
        SipCallActivity call = launch("13800001111,123");
        // The screen finishes once it has handed over to the dialler.
        MtopServer.await(call::isFinishing);

        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the main number is dialled; the extension after the comma is dropped.
        assertEquals("tel:13800001111", dial.getDataString());
    }

    @Test
    public void noNumberClosesTheScreenWithoutAskingForACall() throws Exception {
        server.ok(RTC_API, "{\"data\":{\"preplanSwitch\":true}}");
        SipCallActivity call = launch(null);
        // Gives the screen up to 40 rounds of 25 ms, about one second, in which an RTC request
        // would show up. The loop ends early if one does.
        for (int i = 0; i < 40 && !server.received.containsKey(RTC_API); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(call.isFinishing());
        // With no number there is no RTC request and no dialler.
        assertNull(server.received.get(RTC_API));
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}
