// Stand-in for the WindVane standard JS API set; its built-in plugins are not part of this host, so none are added.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {

    private static volatile boolean sSetup;

    public static void setup() {
        sSetup = true;
    }

    public static boolean isSetup() {
        return sSetup;
    }
}
