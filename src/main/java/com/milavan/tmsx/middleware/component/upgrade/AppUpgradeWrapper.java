/*
 * Starts an update check through Update4MTL. It configures the shared AppUpgradeCallbackImpl with
 * the caller's settings so the result comes back through an UpgradeCallback. A logger proxy is
 * registered before each request, and the request carries the user id.
 */
package com.milavan.tmsx.middleware.component.upgrade;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update4mtl.Update4MTL;
import com.alibaba.android.update4mtl.UpdateRequestParams;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class AppUpgradeWrapper {
    private static final String TAG = "AppUpgradeWrapper";

    /**
     * Uses the application context, so the proxy does not keep an activity alive.
     */
    private static void initLog(Context context) {
        //for升级升级
        ServiceProxyFactory.registerProxy(new LoggerServiceProxy(context.getApplicationContext()));
    }

    /**
     * 使用MTL4.0执行弹窗
     *
     * @param context
     * @param userId
     * @param isManual 是否主动检测
     */
    public static void checkUpdateByMtl4(Context context, final String userId,
            boolean isManual, final UpgradeCallback callback) {
        LogUtil.i(TAG, "checkUpdate   <---");
        LogUtil.i(TAG, "checkUpdate   isManual： " + isManual);
        try {
            //主动请求更新数据
            UpdateRequestParams params = new UpdateRequestParams();
            params.put("param_user_id", userId);

            initLog(context);
            // Patch downloads are fixed off and the MD5 check is fixed on for every check.
            boolean isPatchOn = false;
            boolean isMd5On = true;
            // The shared callback is reconfigured here, replacing the settings and callback of any
            // earlier check.
            Update4MTL.getInstance()
                    .execute(context, params, AppUpgradeCallbackImpl.getInstance()
                            .setManual(isManual)
                            .setPatchOn(isPatchOn)
                            .setMd5On(isMd5On)
                            .setCallback(callback)
                    );
            LogUtil.i(TAG, "checkUpdate   --->");
        } catch (Exception e) {
            // Failures are only printed; the callback is never told.
            e.printStackTrace();
        }
    }

    /**
     * An automatic check, with isManual false, for the signed-in user's id.
     */
    public static void checkUpdate(Activity activity, UpgradeCallback callback) {
        checkUpdateByMtl4(activity, UserManager.getInstance().getCnUserId(), false, callback);
    }
}
