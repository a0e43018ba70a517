// Stand-in for the WindVane extra JS API set; its built-in plugins are not part of this host, so none are added.
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {

    private static volatile boolean sInit;

    public static void initJsApi() {
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }
}
