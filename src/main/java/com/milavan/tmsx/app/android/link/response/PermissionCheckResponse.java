package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

/**
 * app权限校验结果：TMSX_V2X_APP_PERMISSION_CHECK 的返回
 */
public class PermissionCheckResponse extends LinkResponse {
}
