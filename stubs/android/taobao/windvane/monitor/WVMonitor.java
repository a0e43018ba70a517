// Stand-in for the WindVane page monitor; this host has no monitoring backend, so nothing is collected.
package android.taobao.windvane.monitor;

public class WVMonitor {

    private static volatile boolean sInit;

    public static void init() {
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }
}
