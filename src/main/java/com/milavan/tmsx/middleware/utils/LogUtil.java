/*
 * Static logging facade that forwards every call to the TLogService held by the AliHaAdapter
 * singleton. initialize must run first: it stores the shared tag and fetches the service, and
 * until then each logging method finds the service null and drops the message. The two-argument
 * overloads pass the caller's tag plus the stored LOG_TAG. The three-argument String overloads
 * pass the caller's module and tag unchanged, and the Exception overloads pass a caller-supplied
 * prefix in place of LOG_TAG.
 */
package com.milavan.tmsx.middleware.utils;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.tlog.TLogService;

public class LogUtil {

    private static TLogService sTLogService;
    private static String LOG_TAG;

    /**
     * Calling this again replaces both the stored tag and the service reference, so later calls
     * from every class use the new values.
     */
    public static void initialize(String logTag) {
        LOG_TAG = logTag;
        sTLogService = AliHaAdapter.getInstance().tLogService;
        sTLogService.OpenDebug(false);
    }

    public static void v(String tag, String msg) {
        if (sTLogService != null) {
            // For example, with initialize("App"), v("Net", "hi") forwards ("Net", "App", "hi").
            sTLogService.logv(tag, LOG_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logd(tag, LOG_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logi(tag, LOG_TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logw(tag, LOG_TAG, msg);
        }
    }

    /**
     * The exception variants ignore LOG_TAG and forward the caller's prefix as the second
     * argument.
     */
    public static void w(String tag, String prefix, Exception ex)  {
        if (sTLogService != null) {
            sTLogService.logw(tag, prefix, ex);
        }
    }

    public static void e(String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.loge(tag, LOG_TAG, msg);
        }
    }

    public static void e(String tag, String prefix, Exception ex) {
        if (sTLogService != null) {
            sTLogService.loge(tag, prefix, ex);
        }
    }

    private static String getLogTag(String tag) {
        return String.format("%s.%s", tag, LOG_TAG);
    }

    /**
     * These overloads differ from the two-argument ones only in taking the second argument from
     * the caller instead of LOG_TAG.
     */
    public static void e(String module, String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.loge(module, tag, msg);
        }
    }

    public static void v(String module, String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logv(module, tag, msg);
        }
    }

    public static void d(String module, String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logd(module, tag, msg);
        }
    }

    public static void i(String module, String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logi(module, tag, msg);
        }
    }

    public static void w(String module, String tag, String msg) {
        if (sTLogService != null) {
            sTLogService.logw(module, tag, msg);
        }
    }
}
