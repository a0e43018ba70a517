// Stand-in for the Weex 1 SDK description of one JS exception, handed to IWXJSExceptionAdapter.
package com.taobao.weex.common;

public class WXJSExceptionInfo {

    private final String instanceId;
    private final String bundleUrl;
    private final WXErrorCode errCode;
    private final String function;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, WXErrorCode errCode, String function, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.errCode = errCode;
        this.function = function;
        this.exception = exception;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public WXErrorCode getErrCode() {
        return errCode;
    }

    public String getFunction() {
        return function;
    }

    public String getException() {
        return exception;
    }
}
