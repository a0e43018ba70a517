/*
 * Shared setup for the middleware tests. startApp runs the app's start-up tasks in-process, signIn
 * plants a login session, and Gateway starts a local HTTP server and publishes its address in the
 * mtop.gateway system property. NavigationTest creates the Gateway before calling startApp, so the
 * property is already in place when the start-up tasks run. HeCall and callModule drive the hybrid
 * and Weex bridges the way their engines would and collect what comes back. waitFor and idle step
 * the main looper, since Robolectric runs posted work only when told to.
 */
package com.milavan.tmsx.middleware;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.init.FirstIndependentTask;
import com.milavan.android.zpb.init.TmsxAppInitTask;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the part's tests share: the app's own start-up tasks and an mtop gateway on 127.0.0.1.
 */
public final class AppTestSupport {

    /**
     * Only static helpers and nested types; the class is never instantiated.
     */
    private AppTestSupport() {
    }

    /** Runs the main-process start-up tasks the splash screen runs after the consent. */
    public static void startApp() {
        // Sets three numbered security-guard app-key properties to a fixed test value before the
        // start-up tasks run.
        for (int i = 0; i < 3; i++) {
            System.setProperty("securityguard.appkey." + i, "test-app-key");
        }
        // The app was entered through its splash screen, which the app's screens check.
        com.milavan.android.login.activity.SplashEnterHelper.setSplashActivityEnter(true);
        // The order is fixed: providers first, then the independent task, then the app task, then
        // an idle for what they posted.
        installProviders();
        new FirstIndependentTask().run();
        new TmsxAppInitTask().run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's content providers, which Android creates when the app's process starts and Robolectric does not. */
    @SuppressWarnings("unchecked")
    public static void installProviders() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            // Reads the providers this package declares in its manifest and creates each through
            // Robolectric with its declared info, so each provider gets the authority and other
            // attributes the manifest gives it.
            for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                org.robolectric.Robolectric.buildContentProvider(
                        (Class<android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (Exception e) {
            // A missing class or a failed creation fails the test at once rather than leaving a
            // provider out.
            throw new AssertionError(e);
        }
    }

    /** Also the hybrid start-up task: WindVane and Nebula with the app's plugins. */
    public static void startHybrid() {
        new com.milavan.android.zpb.init.H5InitialTask().run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A signed-in driver: the login SDK holds a session, as after a sign-in. */
    public static void signIn() {
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId("sid-1");
        info.setCnAccountId(7L);
        // Only the session id and account id are set, so tests that read the signed-in user see
        // sid-1 and 7.
        CNSessionManager.getInstance().saveCnLoginInfo(info);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 400 rounds of an idle plus a 25 ms sleep, about 10 s in all; the sleep
        // gives background threads, such as the gateway's, time to finish work that later posts to
        // the main looper.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Runs a Weex module's JS method as the engine does; the last argument is the callback "cb". */
    public static List<Object> callModule(android.content.Context page, String module, String method, String argsJson)
            throws Exception {
        // A fresh instance per call, so callbacks from an earlier call cannot mix in.
        com.taobao.weex.WXSDKInstance instance = new com.taobao.weex.WXSDKInstance(page);
        com.taobao.weex.bridge.WXModuleManager.callModuleMethod(instance, module, method, com.alibaba.fastjson.JSONArray.parseArray(argsJson));
        // Returns null when the method registered no callback under "cb"; otherwise returns the
        // results recorded on it.
        return instance.getJSCallback("cb") == null ? null : instance.getJSCallback("cb").getResults();
    }

    /** A He call from a hybrid page, keeping what the API answers. */
    public static class HeCall extends com.milavan.wireless.hybridx.framework.he.HybridContext {
        /**
         * A copy-on-write list, so answers can be appended from other threads while the test reads
         * it.
         */
        public final List<JSONObject> answers = new CopyOnWriteArrayList<>();

        /** As Weex and WindVane call: only the page's Context is handed on. */
        public HeCall(android.content.Context page, String domain, String method, String params) {
            // Only the page is passed, and the other three slots are null.
            super(page, null, domain, method, params, null);
        }

        public HeCall run() {
            // Answers arrive through the four callbacks below; run returns this so a test can
            // chain the call and then read answers, using waitFor if the API answers later.
            com.milavan.wireless.hybridx.framework.he.HeManager.getInstance().process(this);
            return this;
        }

        @Override
        public void onSuccess(String message) {
            // All four outcomes land in the same list and are told apart only by their JSON
            // content.
            answers.add(JSON.parseObject(message));
        }

        @Override
        public void onFailure(String message) {
            answers.add(JSON.parseObject(message));
        }

        @Override
        public void onSuccessKeepAlive(String message) {
            answers.add(JSON.parseObject(message));
        }

        @Override
        public void onFailureKeepAlive(String message) {
            answers.add(JSON.parseObject(message));
        }

        @Override
        public String containerType() {
            return "test";
        }
    }

    /** An mtop gateway on this machine: keeps each call's data and answers with the reply set for its API. */
    public static class Gateway {
        /**
         * Every request in arrival order as an object holding api, headers and, when present,
         * data; the list is appended on the server's thread.
         */
        public final List<JSONObject> calls = new CopyOnWriteArrayList<>();
        /**
         * Maps an API name to the full body to answer with.
         */
        private final Map<String, String> replies = new ConcurrentHashMap<>();
        private final HttpServer server;

        public Gateway() throws Exception {
            // Port 0 lets the system pick a free port, which is read back below for the property.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // path: /gw/{api}/{v}/
                String[] path = exchange.getRequestURI().getPath().split("/");
                // For example, "/gw/mtop.a.b/1.0/" splits into "", "gw", "mtop.a.b" and "1.0", so
                // the API is element 2; a shorter path gives an empty API name.
                String api = path.length > 2 ? path[2] : "";
                String query = exchange.getRequestURI().getRawQuery();
                String form = read(exchange.getRequestBody());
                JSONObject call = new JSONObject();
                call.put("api", api);
                call.put("headers", exchange.getRequestHeaders());
                // The query and the form body are joined with "&" and scanned together, so a data
                // parameter in either is kept; if both have one, the body's wins because it is put
                // later.
                for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
                    if (part.startsWith("data=")) {
                        // The value is URL-decoded and parsed as a JSON object; a call without a
                        // data parameter has no "data" key.
                        call.put("data", JSON.parseObject(URLDecoder.decode(part.substring(5), "UTF-8")));
                    }
                }
                calls.add(call);
                String reply = replies.get(api);
                if (reply == null) {
                    // The default reply is a success with an empty data object that names the
                    // called API.
                    reply = "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}";
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // The length is the byte count of the UTF-8 body, not its character count, so
                // Chinese text is sent whole.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        /** The whole answer body for an API, e.g. {"ret":["SUCCESS::ok"],"data":{...}}. */
        public void reply(String api, String body) {
            // Replaces any earlier reply for that API, so later calls get the new body.
            replies.put(api, body);
        }

        public JSONObject last(String api) {
            // Searches newest first, so a test sees the latest call to an API; returns null when
            // that API was never called.
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (api.equals(calls.get(i).getString("api"))) {
                    return calls.get(i);
                }
            }
            return null;
        }

        public void stop() {
            // Removes the property, then stops the server without waiting for open exchanges.
            System.clearProperty("mtop.gateway");
            server.stop(0);
        }
    }

    /**
     * Reads the stream until read returns 0 or -1 and decodes the whole buffer as UTF-8 at the
     * end, so multi-byte characters split across 4096-byte reads stay whole.
     */
    public static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
