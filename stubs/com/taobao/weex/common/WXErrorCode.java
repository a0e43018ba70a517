// Stand-in for the Weex 1 SDK error codes that the host reports with a JS exception.
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_ERR_JS_EXECUTE("-9400", "js execute error"),
    WX_RENDER_ERR_JS_RUNTIME("-9401", "no JS runtime in this host"),
    WX_ERR_JSC_CRASH("-9402", "js engine crash"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
