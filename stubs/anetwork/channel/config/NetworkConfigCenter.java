// Stand-in for the network layer's switches (SSL picks the scheme when the gateway setting names none).
package anetwork.channel.config;

public final class NetworkConfigCenter {

    private static volatile boolean sslEnabled = true;
    // SPDY and certificate checks are not part of this plain HTTP client: their switches are only kept.
    private static volatile boolean spdyEnabled = true;
    private static volatile boolean httpsValidationEnabled = true;

    private NetworkConfigCenter() {
    }

    public static boolean isSSLEnabled() {
        return sslEnabled;
    }

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }
}
