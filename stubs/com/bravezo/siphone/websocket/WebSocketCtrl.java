// Stand-in for the SIP phone SDK's WebSocket signalling: only its national-crypto (GM) switch is used.
package com.bravezo.siphone.websocket;

public class WebSocketCtrl {
    private static volatile boolean gmMode;

    public static void setGmMode(boolean on) {
        gmMode = on;
    }

    public static boolean isGmMode() {
        return gmMode;
    }
}
