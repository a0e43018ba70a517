// Stand-in for the Weex 2 framework SDK availability monitor; writes each report to the log.
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.util.MUSLog;

public class MUSAppMonitor {

    private static void report(String point, MUSMonitorInfo info, String code, String msg) {
        MUSLog.i("MUSAppMonitor", point + " url=" + (info == null ? null : info.getBundleUrl()) + " code=" + code + " msg=" + msg);
    }

    public static void reportAvailableSuccess(MUSMonitorInfo info) {
        report("available_success", info, null, null);
    }

    public static void reportAvailableTemplateError(MUSMonitorInfo info, String msg) {
        report("template_error", info, null, msg);
    }

    public static void reportAvailableDowngradeUsePreBuild(MUSMonitorInfo info, String msg) {
        report("downgrade_prebuild", info, null, msg);
    }

    public static void reportRenderError(MUSMonitorInfo info, String code, String msg) {
        report("render_error", info, code, msg);
    }

    public static void reportRefreshError(MUSMonitorInfo info, String code, String msg) {
        report("refresh_error", info, code, msg);
    }

    public static void reportJSError(MUSMonitorInfo info, String code, String msg) {
        report("js_error", info, code, msg);
    }

    public static void reportFatalError(MUSMonitorInfo info, String code, String msg) {
        report("fatal_error", info, code, msg);
    }
}
