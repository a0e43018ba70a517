// Stand-in for the WindVane SDK entry: keeps the application, environment and app parameters.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {

    private static volatile Context sContext;
    private static volatile WVAppParams sParams;
    private static volatile EnvEnum sEnvMode = EnvEnum.ONLINE;
    private static volatile boolean sLogOpen;

    public static void init(Context context, WVAppParams params) {
        sContext = context == null ? null : context.getApplicationContext();
        sParams = params;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static WVAppParams getParams() {
        return sParams;
    }

    public static void setEnvMode(EnvEnum envMode) {
        sEnvMode = envMode;
    }

    public static EnvEnum getEnvMode() {
        return sEnvMode;
    }

    public static void openLog(boolean open) {
        sLogOpen = open;
    }

    public static boolean isLogOpen() {
        return sLogOpen;
    }
}
