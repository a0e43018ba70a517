// Stand-in for the WindVane debugging aid; turns on WebView remote debugging when WindVane logging is on.
package android.taobao.windvane.debug;

import android.taobao.windvane.WindVaneSDK;
import android.webkit.WebView;

public class WVDebug {

    public static void init() {
        if (WindVaneSDK.isLogOpen()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
