// Stand-in for the WindVane rendering policy.
package android.taobao.windvane.webview;

public class WVRenderPolicy {

    /** Hardware rendering stays allowed on every device here. */
    public static boolean shouldDisableHardwareRenderInLayer() {
        return false;
    }
}
