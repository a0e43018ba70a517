/*
 * Exercises the LinkIot singleton in account mode against two loopback fakes: a JDK HttpServer for
 * the wireless gateway and Broker, a minimal MQTT 3.1.1 server on a raw socket. setUp starts both
 * fakes, sets link.gateway.domain and link.mqtt.server to their ports, then inits LinkIot with
 * fixed account parameters whose data getter yields sid-1. The gateway logs every decoded form
 * into forms and answers with secretReply or callReply, so a test steers the outcome by changing
 * those fields before calling. connect and waitFor poll while idling the Robolectric main looper,
 * where callbacks arrive. tearDown disconnects the client before closing both servers.
 */
package com.milavan.android.linkiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The LinkIot channel in account mode (as TaskDataManager starts it): the channel secret and the
 * authenticated calls from a gateway on this machine, push messages from an MQTT broker on this
 * machine (link.gateway.domain and link.mqtt.server point the client at them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkIotTest {

    /**
     * Carries the waybill so the test can check that the object under response.result is unwrapped
     * onto this class.
     */
    public static class WaybillResponse extends LinkResponse {
        private String waybill;

        public String getWaybill() {
            return waybill;
        }

        public void setWaybill(String waybill) {
            this.waybill = waybill;
        }
    }

    /** Just enough of an MQTT 3.1.1 broker for one client. */
    static class Broker {
        /**
         * Bound to loopback on port 0 with a backlog of 5; its local port goes into
         * link.mqtt.server.
         */
        final ServerSocket socket;
        /**
         * Copy-on-write lists, because the broker thread appends to them while the test thread
         * reads them.
         */
        final List<String> users = new CopyOnWriteArrayList<>();
        final List<String> subscriptions = new CopyOnWriteArrayList<>();
        final List<String> published = new CopyOnWriteArrayList<>();
        /**
         * Replaced by each new connection in serve, so only the latest client can be published to.
         * It is volatile because publish runs on the test thread.
         */
        private volatile OutputStream out;

        Broker() throws IOException {
            socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            // Serves one connection to its end before accepting the next. Closing the socket in
            // tearDown makes accept throw, which ends the thread.
            Thread thread = new Thread(() -> {
                try {
                    while (true) {
                        serve(socket.accept());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
            // A daemon thread never keeps the JVM alive after the tests finish.
            thread.setDaemon(true);
            thread.start();
        }

        private void serve(Socket client) {
            try {
                DataInputStream in = new DataInputStream(client.getInputStream());
                out = client.getOutputStream();
                int header;
                // Each pass reads one packet: the fixed header byte, the remaining length, then
                // exactly that many body bytes.
                while ((header = in.read()) != -1) {
                    int length = 0;
                    // Decodes the MQTT remaining length, 7 bits per byte with the low group first,
                    // continuing while the top bit is set. b starts at 0x80 so at least one byte
                    // is read. For example, bytes 0xC1 0x02 give 0x41 + (2 << 7) = 65 + 256 = 321.
                    for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                        b = in.read();
                        length += (b & 0x7f) << shift;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    DataInputStream packet = new DataInputStream(new java.io.ByteArrayInputStream(body));
                    // The packet type is the header's high nibble.
                    switch (header >> 4) {
                        case 1: // CONNECT: protocol name, level, flags, keep-alive, client id, user
                            // readUTF reads a two-byte big-endian length followed by the bytes,
                            // which matches MQTT's string encoding for ASCII names.
                            packet.readUTF();
                            packet.readByte();
                            int flags = packet.readUnsignedByte();
                            packet.readShort();
                            String clientId = packet.readUTF();
                            // Flag 0x80 marks a user name. The entry is "user clientId", or "
                            // clientId" without one, which is why the test checks the prefix
                            // "ch-1&pk ".
                            users.add(((flags & 0x80) != 0 ? packet.readUTF() : "") + " " + clientId);
                            // Sends CONNACK with session-present 0 and return code 0, meaning
                            // accepted.
                            send(0x20, new byte[]{0, 0});
                            break;
                        case 8: { // SUBSCRIBE
                            // The packet identifier heads the SUBACK so the client can match it to
                            // its request.
                            int id = packet.readUnsignedShort();
                            ByteArrayOutputStream granted = new ByteArrayOutputStream();
                            granted.write(id >> 8);
                            granted.write(id);
                            while (packet.available() > 0) {
                                subscriptions.add(packet.readUTF());
                                // Each topic filter is followed by its requested QoS byte. The
                                // grant is capped at 1, so a request for QoS 2 is granted QoS 1.
                                granted.write(Math.min(packet.readByte(), 1));
                            }
                            send(0x90, granted.toByteArray());
                            break;
                        }
                        case 3: { // PUBLISH from the client
                            String topic = packet.readUTF();
                            // QoS sits in header bits 1–2, and a packet identifier follows the
                            // topic only when QoS is above 0.
                            int qos = (header >> 1) & 3;
                            int id = qos > 0 ? packet.readUnsignedShort() : 0;
                            // Whatever is left after the topic and identifier is the payload,
                            // recorded as "topic=payload".
                            byte[] payload = new byte[packet.available()];
                            packet.readFully(payload);
                            published.add(topic + "=" + new String(payload, StandardCharsets.UTF_8));
                            if (qos > 0) {
                                // Acknowledges with PUBACK, echoing the identifier big-endian.
                                send(0x40, new byte[]{(byte) (id >> 8), (byte) id});
                            }
                            break;
                        }
                        case 10: // UNSUBSCRIBE
                            // The first two body bytes of UNSUBSCRIBE are its packet identifier,
                            // echoed in UNSUBACK.
                            send(0xb0, new byte[]{body[0], body[1]});
                            break;
                        case 12: // PINGREQ
                            send(0xd0, new byte[0]);
                            break;
                        // Any other type, DISCONNECT included, closes this client and returns to
                        // the accept loop.
                        default: // DISCONNECT
                            client.close();
                            return;
                    }
                }
            } catch (IOException gone) {
                // the client went away
            }
        }

        /** Publishes to the client (QoS 0). */
        void publish(String topic, String payload) throws IOException {
            // Builds the body as a two-byte big-endian topic length, the topic, then the payload.
            // QoS 0 needs no packet identifier.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] name = topic.getBytes(StandardCharsets.UTF_8);
            body.write(name.length >> 8);
            body.write(name.length);
            body.write(name);
            body.write(payload.getBytes(StandardCharsets.UTF_8));
            send(0x30, body.toByteArray());
        }

        /**
         * synchronized so replies from the broker thread and publish calls from the test thread
         * never interleave bytes. It needs a connected client, since out stays null until serve
         * sets it.
         */
        private synchronized void send(int header, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            // Encodes the remaining length, low 7 bits first, setting the top bit while more bytes
            // follow. For example, 321 becomes 0xC1 0x02, and 0 becomes a single 0x00.
            do {
                int b = length & 0x7f;
                length >>= 7;
                packet.write(length > 0 ? b | 0x80 : b);
            } while (length > 0);
            packet.write(body);
            out.write(packet.toByteArray());
            out.flush();
        }
    }

    private HttpServer gateway;
    private Broker broker;
    private final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    /**
     * The default secret reply is a success with a channel secret, which lets connect go on to
     * MQTT.
     */
    private volatile String secretReply = "{\"success\":true,\"response\":{\"result\":{\"channelSecret\":\"cs-1\"}}}";
    /**
     * Stays null until a test sets it, so only tests that assign it may make other gateway calls.
     */
    private volatile String callReply;

    @Before
    public void setUp() throws Exception {
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/gateway/link_wireless.do", exchange -> {
            Map<String, String> form = new HashMap<>();
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            forms.add(form);
            // Only the channel-secret request gets secretReply; every other msg_type gets
            // callReply.
            String reply = "TMSX_V2X_APP_CHANNEL_SECRET_GET".equals(form.get("msg_type")) ? secretReply : callReply;
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        gateway.start();
        broker = new Broker();
        System.setProperty("link.gateway.domain", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
        System.setProperty("link.mqtt.server", "tcp://127.0.0.1:" + broker.socket.getLocalPort());
        // Runs after both properties are set, so init sees the loopback addresses. The data
        // getter's sid-1 is later checked as the sid form field.
        LinkIot.getInstance().init(com.milavan.android.link.LinkEnv.ONLINE,
                new InitParamsAccount.Builder(RuntimeEnvironment.getApplication()).imei("imei-1").productKey("pk")
                        .productSecret("ps").appKey("ak").secretKey("sk").channelId("ch-1").loginAppKey("lk")
                        .initDataGetter(() -> "sid-1").build());
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects the client first, so it is not left talking to servers that are about to
        // close.
        LinkIot.getInstance().disconnect();
        System.clearProperty("link.gateway.domain");
        System.clearProperty("link.mqtt.server");
        gateway.stop(0);
        broker.socket.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of a 5 ms sleep, about 15 s in all. Each round idles the main looper
        // so posted callbacks run.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static ConnResult connect() throws InterruptedException {
        // A one-element array lets the lambda store the result for the waiting thread to read.
        ConnResult[] result = new ConnResult[1];
        LinkIot.getInstance().connect(r -> result[0] = r);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void connectsThenDeliversPushesAndAnswersRrpc() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        LinkMessageCallback callback = messages::add;
        LinkIot.getInstance().addMessageCallback(callback);
        try {
            ConnResult result = connect();

            assertTrue(result.getErrorCode(), result.isSuccess());
            assertEquals("sid-1", forms.get(0).get("sid"));
            // The broker records "user clientId", and the user name expected here is the channel
            // id, '&', then the product key.
            assertTrue(broker.users.get(0), broker.users.get(0).startsWith("ch-1&pk "));
            assertTrue(broker.subscriptions.containsAll(java.util.Arrays.asList("/pk/ch-1/get", "/sys/pk/ch-1/rrpc/request/+")));
            broker.publish("/pk/ch-1/get", "task-changed");
            // The RRPC request id 42 must come back in the response topic, with the payload
            // rrpcResponse.
            broker.publish("/sys/pk/ch-1/rrpc/request/42", "ping");
            // Waits for both pushes to reach the callback and for the client's single RRPC reply
            // to reach the broker.
            waitFor(() -> messages.size() == 2 && broker.published.size() == 1);
            assertEquals("[task-changed, ping]", messages.toString());
            assertEquals("/sys/pk/ch-1/rrpc/response/42=rrpcResponse", broker.published.get(0));
        } finally {
            LinkIot.getInstance().removeMessageCallback(callback);
        }
    }

    @Test
    public void unregisteredChannelIsReportedWithoutConnecting() throws Exception {
        // A failed secret reply must stop connect before MQTT, so the broker never records a user.
        secretReply = "{\"success\":false,\"errorCode\":\"CHANNEL_NOT_EXIST\"}";

        ConnResult result = connect();

        assertFalse(result.isSuccess());
        assertEquals("CHANNEL_NOT_EXIST", result.getErrorCode());
        assertEquals(Collections.emptyList(), broker.users);
    }

    @Test
    public void authenticatedCallUnwrapsResultOrKeepsTheError() {
        LinkRequest request = new LinkRequest.Builder().apiId("TMSX_QUERY").params(Collections.singletonMap("no", (Object) "W1")).build();
        // Here success is the string "true", and the object under response.result is what binds
        // onto WaybillResponse.
        callReply = "{\"success\":\"true\",\"response\":{\"result\":{\"success\":true,\"waybill\":\"W1\"}}}";

        WaybillResponse ok = LinkIot.getInstance().http(request, WaybillResponse.class);
        // This error sits at the top level with no response object, and its errorCode must surface
        // on the result.
        callReply = "{\"success\":\"false\",\"errorCode\":\"S48\",\"errorMessage\":\"session expired\"}";
        WaybillResponse expired = LinkIot.getInstance().http(request, WaybillResponse.class);

        assertEquals("W1", ok.getWaybill());
        // forms.get(0) is this call's form, because this test never connects and so sends no
        // secret request first.
        assertEquals("TMSX_QUERY", forms.get(0).get("msg_type"));
        assertEquals("lk", forms.get(0).get("login_appkey"));
        assertEquals("sid-1", forms.get(0).get("sid"));
        assertFalse(expired.isSuccess());
        assertEquals("S48", expired.getErrorCode());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
