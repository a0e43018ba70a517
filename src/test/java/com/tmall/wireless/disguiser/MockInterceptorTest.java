/*
 * Feeds hand-built Requests through MockInterceptor and DisguiserInterceptor, using a fake
 * Interceptor.Chain whose proceed only counts calls, and a Callback that records the response
 * code, the last body chunk and the number of finishes. Each test first saves a mock list with
 * TMDisguiserMockUtil.saveMockList. A request whose path matches a saved mock must be finished
 * through the callback without proceed. The replay case points DGDataManager at a local HttpServer
 * through a system property.
 */
package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.disguiser.interceptors.MockInterceptor;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.util.TMDisguiserMockUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

/**
 * A mocked mtop request is answered once from the mock and never sent; others pass on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app class is not in the build yet
public class MockInterceptorTest {

    /**
     * proceeded counts requests passed on down the chain. finished counts onFinish calls. A new
     * test instance starts both at 0.
     */
    private int proceeded;
    private int finished;
    private int lastCode;
    private String body;

    private final Callback callback = new Callback() {
        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            lastCode = code;
        }

        @Override
        public void onDataReceiveSize(int index, int total, ByteArray buffer) {
            // Keeps only the latest chunk, decoded as UTF-8, so body is the whole reply only when
            // it comes in one chunk.
            body = new String(buffer.getBuffer(), StandardCharsets.UTF_8);
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
            finished++;
        }
    };

    /**
     * Every chain built here shares the one callback, so the counters add up across intercept
     * calls in a test.
     */
    private Interceptor.Chain chain(final Request request) {
        return new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Callback callback() {
                return callback;
            }

            @Override
            public Future proceed(Request r, Callback c) {
                proceeded++;
                // A passed-on request gets no Future and no callback events, so it raises
                // proceeded only.
                return null;
            }
        };
    }

    @Test
    public void mockedRequestIsAnsweredOnceAndNotSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The mock's responseStatus is the string "201", which must come back as response code
        // 201. mockBody is the exact body to deliver.
        TMDisguiserMockUtil.saveMockList(context, JSON.parseObject("{\"mocks\":[{\"id\":\"m1\","
                + "\"api\":\"/gw/mtop.test.query/1.0/\",\"mockBody\":\"{\\\"ok\\\":true}\",\"responseStatus\":\"201\"}]}"));
        MockInterceptor interceptor = new MockInterceptor(context);

        // The URL path equals the mock's api path, so the request must be answered from the mock
        // and finished once.
        interceptor.intercept(chain(new Request("http://127.0.0.1/gw/mtop.test.query/1.0/", "GET", null, null, 0, 0)));

        assertEquals(0, proceeded);
        assertEquals(1, finished);
        assertEquals(201, lastCode);
        assertEquals("{\"ok\":true}", body);

        interceptor.intercept(chain(new Request("http://127.0.0.1/gw/mtop.other.query/1.0/", "GET", null, null, 0, 0)));
        assertEquals(1, proceeded);
        // A path with no mock must be proceeded, and finished must stay at 1.
        assertEquals(1, finished);
    }

    @Test
    public void disguiserInterceptorAnswersMockedAndReplayedRequestsWithoutSendingThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This mock spells its body key "mock_body", and the test expects DisguiserInterceptor to
        // use it.
        TMDisguiserMockUtil.saveMockList(context, JSON.parseObject("{\"mocks\":[{\"id\":\"d1\","
                + "\"api\":\"/gw/mtop.test.detail/1.0/\",\"mock_body\":\"{\\\"ok\\\":true}\"}]}"));
        // Both DisguiserInterceptor requests carry this user-agent header.
        Map<String, String> mtop = Collections.singletonMap("user-agent", "MTOPSDK/stub");
        DisguiserInterceptor interceptor = new DisguiserInterceptor(context);

        interceptor.intercept(chain(new Request("http://127.0.0.1/gw/mtop.test.detail/1.0/", "GET", mtop, null, 0, 0)));
        assertEquals("{\"ok\":true}", body);

        // Port 0 lets the system pick a free port. The handler answers the replay path with a
        // fixed JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fastmock/api/fastmockAPI/getMockResponse.do", exchange -> {
            byte[] reply = "{\"replayed\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The property points DGDataManager at the local server. The finally block clears it and
        // stops the server.
        System.setProperty(DGDataManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // No saved mock matches this path, and it carries mockId=7, so the body is expected to
            // be fetched from the local server.
            interceptor.intercept(chain(new Request("http://127.0.0.1/gw/mtop.taobao.detail.getdetail/1.0/?mockId=7",
                    "GET", mtop, null, 0, 0)));
        } finally {
            System.clearProperty(DGDataManager.SERVER_PROPERTY);
            server.stop(0);
        }

        // These checks run after the server has stopped, so the replayed reply must have been
        // delivered before intercept returned.
        assertEquals("{\"replayed\":true}", body);
        // Two finishes and no proceed: both requests were answered by the interceptor and neither
        // went down the chain.
        assertEquals(2, finished);
        assertEquals(0, proceeded);
    }
}
