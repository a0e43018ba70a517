/*
 * Sets up Weex in two steps: first WeexManager with the SDK, the Mtop instance and a log watcher
 * that reports JavaScript exceptions, then the route manager. Only the first step is wrapped in a
 * try.
 */
package com.milavan.tmsx.app.android.component.init;

import android.app.Application;

import com.milavan.android.zpb.CApplication;
import com.milavan.middleware.mtop.AppMtopManager;
import com.milavan.tmsx.app.android.component.weex.WeexManager;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.component.init.Y2BizErrorReporter;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.utils.WXLogUtils;

public class WeexInitializeHelper {

    /**
     * Router setup runs even if Weex setup failed, because that failure is caught inside
     * initWeexManager.
     */
    public static void initialize(Application application) {
        initWeexManager(application);
        initRouterManager(application);
    }


    private static void initWeexManager(Application application) {
        try {
            WeexManager.initialize(application);

            // Must follow WeexManager.initialize, since getInstance is read only after it.
            WeexManager.getInstance().initWXSDK(AppUtil.getAppName(), "tmsx");
            WeexManager.getInstance().setMtopInstance(AppMtopManager.getMTop());
            // 上报 JS 异常日志的第一行
            WXLogUtils.setLogWatcher(new WXLogUtils.LogWatcher() {
                @Override
                public void onLog(String tag, String level, String s) {
                    // Only log lines containing reportJSException are reported; all others are
                    // ignored.
                    if (s.contains("reportJSException")) {
                        int index = s.indexOf('\n');
                        // Keeps the first line only. For example, "err\nat foo" becomes "err", and
                        // a line with no newline is sent whole.
                        String errorMessage = index < 0 ? s : s.substring(0, index);
                        // The same first line goes in as both the summary and the detail of the
                        // business error.
                        Y2BizErrorReporter.sendBizError(CApplication.getInstance(), "WEEX_ERROR", errorMessage, errorMessage, null);
                        LogUtil.e("JSException", tag + "  " + level + " " + s);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initRouterManager(Application application) {
        // Not in a try, so an exception here reaches the caller of initialize.
        RouterManager.getInstance().initialize(application);
    }

}
