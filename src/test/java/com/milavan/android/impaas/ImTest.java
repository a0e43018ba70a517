/*
 * Robolectric tests for IM sign-in and for the "im" JS bridge that pages call. setUp starts a
 * local mtop gateway and adds a media path that serves a file only when the IM session cookie is
 * sent. login, call and waitFor drive the asynchronous work by idling the main looper until a
 * condition holds. Each test signs in first (except the user-id failure test) and then checks
 * either the gateway requests or the bridge answers recorded by Call.
 */
package com.milavan.android.impaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.CNHBridWeexModule;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.pigeon.Broadcast;
import com.milavan.pigeon.BroadcastChannel;
import com.milavan.pigeon.Message;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IM start and login (token from the mtop gateway on this machine), then the "im" JS bridge as a
 * page calls it. The IM SDK's native libraries are left out (Robolectric drops System.loadLibrary
 * in instrumented classes); the SDK itself is the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.milavan.android.impaas")
public class ImTest {

    /** One JS call of a page: its params and the answers it got. */
    public static class Call implements ICNHbridContext {
        /**
         * This is the raw JSON string that the bridge method reads; it may be empty, as in the
         * failure test.
         */
        final String params;
        /**
         * The list is copy-on-write because answers can be added on a bridge thread while waitFor
         * reads them on the test thread.
         */
        final List<String> answers = new CopyOnWriteArrayList<>();

        Call(String params) {
            this.params = params;
        }

        @Override public String getParams() { return params; }
        /**
         * The prefixes tell the answer kinds apart. Tests compare prefix plus text, so a failure
         * keeps only its message and its code is dropped.
         */
        @Override public void onSuccess(String result) { answers.add("ok:" + result); }
        @Override public void onSuccessDirect(String json) { answers.add("direct:" + json); }
        @Override public void onFail(int code, String message) { answers.add("fail:" + message); }
        @Override public Object getContext() { return RuntimeEnvironment.getApplication(); }
    }

    /**
     * This is the local HTTP server for mtop requests; its server field lets a test add paths, and
     * requests returns the bodies recorded per API.
     */
    private MtopGateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new MtopGateway();
        gateway.server.createContext("/media/", exchange -> {
            // The media host gives files only to the IM session.
            boolean signedIn = "dd_sid=AT-1".equals(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "picture".getBytes(StandardCharsets.UTF_8);
            // Both branches send the same body and only the status differs, so the download answer
            // alone shows whether the cookie was sent.
            exchange.sendResponseHeaders(signedIn ? 200 : 403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The media host points at this server's random port and is cleared in tearDown so it does
        // not carry into other tests in the same JVM.
        System.setProperty("im.media.host", "http://127.0.0.1:" + gateway.server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("im.media.host");
        gateway.stop();
    }

    /** Starts IM for uid as ImHelper does and waits for the sign-in. */
    public static void login(String uid) {
        AtomicBoolean done = new AtomicBoolean();
        // onFail does nothing here, so a failed sign-in surfaces as the "timed out" assertion in
        // waitFor.
        IM.getInstance().init(RuntimeEnvironment.getApplication(), 1, uid, "dev-1", new IM.IMLoginCallback() {
            @Override public void onSuccess() { done.set(true); }
            @Override public void onFail() { }
        });
        waitFor(done::get);
    }

    /**
     * Returns as soon as the first answer arrives; answers that come later still land in the same
     * Call.
     */
    public static Call call(String method, String params) {
        Call call = new Call(params);
        CNHBridEngineer.call("im", method, call);
        waitFor(() -> !call.answers.isEmpty());
        return call;
    }

    /**
     * Runs up to 3000 rounds, each idling the main looper and then sleeping 5 ms, so the wait
     * lasts at least about 15 s before failing. The condition is checked before every round and
     * once more at the end, so a condition already true returns at once.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            // Idling runs the tasks posted to the main looper, where the asynchronous callbacks
            // may be waiting.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void loginTakesTokenFromGatewayAndOpensTheBridge() {
        login("me");

        // The first recorded login-token request must carry the uid and device id given to login.
        JSONObject data = JSON.parseObject(gateway.requests("mtop.milavan.mp.impaas.user.logintoken.get").get(0));
        assertEquals("me", data.getString("appUid"));
        assertEquals("dev-1", data.getString("deviceId"));
        assertEquals("milavan", data.getString("domain"));
        // The session cookie reaches the pages through the bridge.
        assertEquals("ok:AT-1", call("getIMCookie", "{}").answers.get(0));
    }

    @Test
    public void weexPageReachesTheBridgeThroughTheEngineModule() throws Exception {
        login("me");
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

        // The argument array holds, in order, the bridge name, the method, the params JSON, and
        // the page's callback id.
        WXModuleManager.callModuleMethod(page, CNHBridWeexModule.MODULE_NAME, "call",
                JSONArray.parseArray("[\"im\",\"getIMCookie\",\"{}\",\"cb1\"]"));
        waitFor(() -> !page.getJSCallback("cb1").getResults().isEmpty());

        // The Weex callback gets a JSON object with a success flag and data, not the prefixed
        // strings that Call records.
        JSONObject answer = JSON.parseObject((String) page.getJSCallback("cb1").getResults().get(0));
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("AT-1", answer.getString("data"));
    }

    @Test
    public void pageCreatesConversationSendsAndLoadsMessages() {
        login("me");
        List<Object> posted = new CopyOnWriteArrayList<>();
        // One listener on both channels records "channel/data", such as "im_conversation/add".
        BroadcastChannel.OnMessageListener listener = (Message m) -> posted.add(m.name + "/" + m.data);
        Broadcast.getInstance().getChannel("im_conversation").addListener(listener);
        Broadcast.getInstance().getChannel("im_message").addListener(listener);

        Call created = call("createSingleConversation",
                "{\"corpId\":\"c1\",\"memberList\":{\"me\":{\"name\":\"Me\"},\"li\":{\"name\":\"Li\"}}}");
        // Going by the expected cids, a conversation id is the two uids in sorted order joined by
        // a colon: me and li give "li:me", while me and zhou give "me:zhou".
        assertEquals("ok:li:me", created.answers.get(0));
        Call sent = call("sendTextMessage", "{\"msg\":\"hello\",\"corpId\":\"c1\",\"otherUid\":\"li\",\"cid\":\"li:me\"}");
        assertEquals("ok:发送成功", sent.answers.get(0));
        Call loaded = call("loadMessages", "{\"cid\":\"li:me\",\"refresh\":true}");

        // A direct answer carries raw JSON once the prefix is stripped; data[0] is the message
        // that was just sent.
        JSONObject page = JSON.parseObject(loaded.answers.get(0).substring("direct:".length()));
        assertEquals("hello", page.getJSONArray("data").getJSONObject(0)
                .getJSONObject("content").getJSONObject("textContent").getString("text"));
        assertTrue(posted.toString(), posted.contains("im_conversation/add"));
        assertTrue(posted.toString(), posted.contains("im_message/add"));
    }

    @Test
    public void loginWithoutUserIdReportsFailure() {
        AtomicBoolean failed = new AtomicBoolean();
        IM.getInstance().init(RuntimeEnvironment.getApplication(), 1, "", "dev-1", new IM.IMLoginCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail() { failed.set(true); }
        });
        waitFor(failed::get);
    }

    @Test
    public void loadMessagesAnswersWithoutRefreshFlagAndWhenHistoryFails() {
        login("me");
        call("createSingleConversation", "{\"corpId\":\"c1\",\"memberList\":{\"me\":{},\"zhou\":{}}}");
        call("sendTextMessage", "{\"msg\":\"hi\",\"corpId\":\"c1\",\"otherUid\":\"zhou\",\"cid\":\"me:zhou\"}");

        // No conversation was ever created with "nobody", so loading its history has to fail.
        assertEquals("fail:消息获取失败", call("loadMessages", "{\"cid\":\"nobody:me\",\"refresh\":true}").answers.get(0));
        // A page asking for more passes only the cid.
        String more = call("loadMessages", "{\"cid\":\"me:zhou\"}").answers.get(0);
        assertTrue(more, !more.startsWith("fail:"));
    }

    @Test
    public void pageDownloadsMediaWithTheImCookie() throws Exception {
        login("me");
        Call download = new Call("{\"url\":\"http://127.0.0.1:" + gateway.server.getAddress().getPort() + "/media/a.jpg\"}");
        // The download blocks its caller, so the page's call comes on a bridge thread.
        new Thread(() -> CNHBridEngineer.call("im", "downloadFile", download)).start();
        waitFor(() -> !download.answers.isEmpty());

        // A successful download answers with the local path of the saved file.
        String path = download.answers.get(0).substring("ok:".length());
        assertEquals("picture", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));

        // The same file named through another host gets no IM cookie, so the media host refuses it.
        Call elsewhere = new Call("{\"url\":\"http://localhost:" + gateway.server.getAddress().getPort() + "/media/b.jpg\"}");
        new Thread(() -> CNHBridEngineer.call("im", "downloadFile", elsewhere)).start();
        waitFor(() -> !elsewhere.answers.isEmpty());
        // The refused download fails with an empty message, so the answer is the bare prefix.
        assertEquals("fail:", elsewhere.answers.get(0));
    }

    @Test
    public void bridgeAnswersFailures() {
        login("me");
        String members = "{\"corpId\":\"c1\",\"memberList\":{\"me\":{},\"wang\":{}}}";
        call("createSingleConversation", members);

        // A second create for the same members fails, empty params fail, and sending to an unknown
        // cid fails.
        assertEquals("fail:创建失败，该会话已存在", call("createSingleConversation", members).answers.get(0));
        assertEquals("fail:创建失败", call("createSingleConversation", "").answers.get(0));
        assertEquals("fail:发送失败", call("sendTextMessage", "{\"msg\":\"x\",\"cid\":\"nobody:me\"}").answers.get(0));
    }
}
