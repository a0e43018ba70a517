// Stand-in for the network layer's logger switch.
package anet.channel.util;

public final class ALog {

    private static volatile boolean useTlog;

    private ALog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
