package com.milavan.tmsx.app.android.link;

import com.milavan.android.link.LinkResponse;
import com.milavan.android.login.XLoginModule;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class LinkExceptionHandler {
    private static final String TAG = "LinkExceptionHandler";

    /**
     * Returns true only for a failed LinkResponse or CommonData whose error code is S48; it
     * then starts login and shows a toast. Null, other types and successful responses return
     * false with no side effects.
     */
    public static boolean handleException(Object response) {
        String errorCode;

        if (response == null) {
            LogUtil.d(TAG, "handleException nothing to do");
            return false;
        } else if (response instanceof LinkResponse) {
            LinkResponse res = (LinkResponse) response;
            if (res.isSuccess()) {
                return false;
            }
            errorCode = res.getErrorCode();
        } else if (response instanceof CommonData) {
            CommonData res = (CommonData) response;
            if (res.isSuccess()) {
                return false;
            }
            errorCode = res.getErrorCode();
        } else {
            return false;
        }

        LogUtil.d(TAG, "handleException errorCode: " + errorCode);

        // 会话过期：重新登录
        if ("S48".equals(errorCode)) {
            LogUtil.e(TAG, "handleException ERROR_SESSION_EXPIRE");
            XLoginModule.getInstance().login();
            ToastUtil.show("会话已过期，请重试!");
            return true;
        }

        return false;
    }
}
