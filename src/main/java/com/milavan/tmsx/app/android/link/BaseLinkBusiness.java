/*
 * Wraps a Link client so callers can send requests either synchronously or asynchronously, with
 * shared post-processing. Each non-null response goes through the link post filter and the
 * session-expiry check in LinkExceptionHandler, which may start login. Asynchronous results are
 * also reported to SLS under the API id and then passed to the single LinkCallback set through
 * setCallback. destroy only clears that callback.
 */
package com.milavan.tmsx.app.android.link;

import com.alibaba.fastjson.JSON;
import com.milavan.android.link.ILink;
import com.milavan.android.link.Link;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.linkiot.LinkIot;
import com.milavan.android.util.LogUtil;
import com.milavan.tmsx.app.android.linkfilter.LinkFilterManager;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;

import java.util.HashMap;

public class BaseLinkBusiness {

    private static final String TAG = "BaseLinkBusiness";

    private ILink mLink;

    private LinkCallback mCallback;

    public BaseLinkBusiness() {
        this(true);
    }

    /**
     * Passing true uses the shared LinkIot instance. Passing false builds a new Link from
     * LinkConfig.getLinkEnv and the secret key for the current stage.
     */
    public BaseLinkBusiness(boolean useIot) {
        if (useIot) {
            mLink = LinkIot.getInstance();
        } else {
            mLink = new Link(LinkConfig.getLinkEnv(), LinkConfig.getLinkSecretKey());
        }
    }

    public void setCallback(LinkCallback linkCallback) {
        LogUtil.i(TAG, "setCallback");
        mCallback = linkCallback;
    }

    public <T extends LinkResponse> T syncRequest(LinkRequest request, Class<T> clazz) {
        LogUtil.i(TAG, "syncRequest");
        LinkResponse result = mLink.http(request, clazz);
        // A null result skips the post filter. handleException returns false for null, so the
        // caller simply gets null back.
        if (result != null) {
            LinkFilterManager.getInstance().runPostFilter(request, result);
        }
        LinkExceptionHandler.handleException(result);
        // Unchecked cast: the result is taken to be of the type requested through clazz.
        return (T) result;
    }

    public <T extends LinkResponse> void startRequest(LinkRequest request, Class<T> clazz) {
        LogUtil.i(TAG, "startRequest");
        mLink.http(request, clazz, new com.milavan.android.link.LinkCallback() {
            @Override
            public void onFailure(LinkRequest linkRequest, String errorCode, String errorMessage) {
                BaseLinkBusiness.this.onLinkFailure(linkRequest, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(LinkRequest linkRequest, LinkResponse linkResponse) {
                BaseLinkBusiness.this.onLinkSuccess(linkRequest, linkResponse);
            }
        }, null);
    }

    protected void onLinkFailure(LinkRequest linkRequest, String errorCode, String errorMessage) {
        LogUtil.e(TAG, "onLinkFailure, errorCode: " + errorCode + ", errorMessage: " + errorMessage);

        // The callback is told before the failure is reported, and the report is keyed only by the
        // request's API id.
        invokeCallbackError(linkRequest, errorCode, errorMessage);

        HashMap<String, String> slsConfig = new HashMap<>();
        slsConfig.put("apiName", linkRequest.getApiId());
        SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_LINK_API, false, errorCode, errorMessage, slsConfig);
    }

    protected void onLinkSuccess(LinkRequest linkRequest, LinkResponse linkResponse) {
        LogUtil.i(TAG, "onLinkSuccess, request: " + JSON.toJSONString(linkRequest) + ", response: " + JSON.toJSONString(linkResponse));
        LinkFilterManager.getInstance().runPostFilter(linkRequest, linkResponse);

        // This is true only for a failed response with error code S48, after login has been
        // started and a toast shown.
        boolean handled = LinkExceptionHandler.handleException(linkResponse);

        HashMap<String, String> slsConfig = new HashMap<>();
        slsConfig.put("apiName", linkRequest.getApiId());
        slsConfig.put("requestData", JSON.toJSONString(linkRequest.getParams()));
        slsConfig.put("responseData", linkResponse.getOriginalJson());

        // A session-expired response is reported as failed, with a fixed session-expired message.
        // Any other response, failed or not, is reported with the success flag set and carries its
        // own error code and message.
        if (handled) {
            SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_LINK_API, false, linkResponse.getErrorCode(), "会话已过期", slsConfig);
        } else {
            SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_LINK_API, true, linkResponse.getErrorCode(), linkResponse.getErrorMessage(), slsConfig);
        }

        // The callback is still reached after a session-expiry login, so callers see the failed
        // response too.
        invokeCallbackData(linkRequest, linkResponse);
    }

    protected void invokeCallbackError(LinkRequest linkRequest, String errorCode, String errorMessage) {
        if (mCallback != null) {
            mCallback.onError(linkRequest, errorCode, errorMessage);
        }
    }

    protected void invokeCallbackData(LinkRequest linkRequest, LinkResponse linkResponse) {
        if (mCallback != null) {
            mCallback.onResponse(linkRequest, linkResponse);
        }
    }

    public void destroy() {
        LogUtil.i(TAG, "destroy");
        // Requests already in flight still run filtering and reporting, but their results reach no
        // callback.
        mCallback = null;
    }
}
