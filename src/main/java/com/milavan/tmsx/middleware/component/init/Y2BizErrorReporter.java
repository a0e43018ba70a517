/*
 * Builds a content-aggregated business error record and folds an optional stack list into its
 * detail text. It stamps the record with the app version and calling thread, then hands it to
 * BizErrorReporter.
 */
package com.milavan.tmsx.middleware.component.init;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.milavan.tmsx.app.android.utils.AppUtil;

import java.util.List;

public class Y2BizErrorReporter {

    public static final String WEEX_ERROR = "WEEX_ERROR";
    public static final String TMSX_ERROR = "TMSX_ERROR";
    public static final String CONFIG_ERROR = "CONFIG_ERROR";

    public static void sendBizError(Context context,
                                    String businessType,
                                    String exceptionCode,
                                    String exceptionDetail,
                                    List<String> exceptionStackList) {
        // A null or empty exception code drops the report without any signal.
        if (TextUtils.isEmpty(exceptionCode)) {
            return;
        }

        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = businessType;
        module.exceptionCode = exceptionCode;
        // Each stack entry is appended after one space: detail "E" with ["a","b"] gives "E a b",
        // while an empty detail gives " a b".
        if (exceptionStackList != null) {
            StringBuilder stringBuilder;
            if (TextUtils.isEmpty(exceptionDetail)) {
                stringBuilder = new StringBuilder();
            } else {
                stringBuilder = new StringBuilder(exceptionDetail);
            }
            for (String stack : exceptionStackList) {
                stringBuilder.append(" ").append(stack);
            }
            exceptionDetail = stringBuilder.toString();
        }
        // Without a stack list the detail is kept as passed, including null.
        module.exceptionDetail = exceptionDetail;
        module.exceptionVersion = AppUtil.getVersionName();
        module.thread = Thread.currentThread();
        BizErrorReporter.getInstance().send(context, module);
    }

}
