/*
 * Plays the broker side of MQTT 3.1.1 for one client over a single socket. A daemon thread accepts
 * one connection and reads each fixed header and variable remaining length. It answers CONNECT,
 * SUBSCRIBE, UNSUBSCRIBE and PINGREQ, and stops at DISCONNECT. The stream becomes available to
 * publish only once the first SUBSCRIBE is acknowledged, so publish is meant for after the client
 * has subscribed.
 */
package com.milavan.tmsx.app.android.data.loadtask;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The least of an MQTT 3.1.1 broker on 127.0.0.1 for the push-channel test: acknowledges connect,
 * subscribe, unsubscribe and ping of one client, keeps the topics it subscribed, and publishes to it.
 */
class MqttBroker {
    private final ServerSocket server;
    /**
     * Written by the broker thread and read by publish on the test thread, hence volatile.
     */
    private volatile OutputStream out;
    final List<String> subscribed = new ArrayList<>();

    MqttBroker() throws IOException {
        // Port 0 picks a free port; backlog 1, since only one client is served.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "mqtt-broker");
        thread.setDaemon(true);
        thread.start();
    }

    String url() {
        return "tcp://127.0.0.1:" + server.getLocalPort();
    }

    private void serve() {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream o = socket.getOutputStream();
            while (true) {
                // The high four bits of the first byte are the packet type; the low flag bits are
                // dropped.
                int type = in.readUnsignedByte() >> 4;
                int length = 0;
                // The remaining length is read seven bits per byte, low group first, with the top
                // bit saying more follows: bytes 0xC8 0x01 give 0x48 + (1 << 7) = 200.
                for (int shift = 0, b; ; shift += 7) {
                    b = in.readUnsignedByte();
                    length |= (b & 0x7f) << shift;
                    if ((b & 0x80) == 0) {
                        break;
                    }
                }
                byte[] body = new byte[length];
                in.readFully(body);
                if (type == 1) {
                    send(o, new byte[]{0x20, 2, 0, 0});
                } else if (type == 8) {
                    // A SUBSCRIBE body starts with the two-byte packet id, then the two-byte
                    // length of the first topic and the topic itself; only that first topic is
                    // kept.
                    int topicLength = ((body[2] & 0xff) << 8) | (body[3] & 0xff);
                    synchronized (subscribed) {
                        subscribed.add(new String(body, 4, topicLength, StandardCharsets.UTF_8));
                    }
                    // SUBACK echoes the packet id and grants QoS 0 for the one topic.
                    send(o, new byte[]{(byte) 0x90, 3, body[0], body[1], 0});
                    out = o;
                } else if (type == 10) {
                    send(o, new byte[]{(byte) 0xb0, 2, body[0], body[1]});
                } else if (type == 12) {
                    send(o, new byte[]{(byte) 0xd0, 0});
                } else if (type == 14) {
                    // DISCONNECT ends serving: try-with-resources closes the socket and no further
                    // client is accepted.
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Publishes text to topic at QoS 0. */
    void publish(String topic, String text) throws IOException {
        byte[] t = topic.getBytes(StandardCharsets.UTF_8);
        byte[] p = text.getBytes(StandardCharsets.UTF_8);
        int length = 2 + t.length + p.length;
        java.io.ByteArrayOutputStream packet = new java.io.ByteArrayOutputStream();
        // PUBLISH with QoS 0 and no flags, so there is no packet id; the remaining length covers
        // the two-byte topic length, the topic and the payload.
        packet.write(0x30);
        // Encodes the remaining length the same way serve decodes it: 200 gives 0x48 | 0x80, then
        // 0x01.
        do {
            int b = length & 0x7f;
            length >>= 7;
            packet.write(length > 0 ? b | 0x80 : b);
        } while (length > 0);
        packet.write(t.length >> 8);
        packet.write(t.length & 0xff);
        packet.write(t);
        packet.write(p);
        send(out, packet.toByteArray());
    }

    /**
     * Static and synchronized, so replies from the broker thread and publishes from the test
     * thread never interleave their bytes on the socket.
     */
    private static synchronized void send(OutputStream o, byte[] bytes) throws IOException {
        o.write(bytes);
        o.flush();
    }

    void stop() throws IOException {
        server.close();
    }
}
