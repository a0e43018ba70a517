package com.milavan.tmsx.app.android.sdk.mtop;

/**
 * Data part of a BaseResponse: the same type as the middleware's BaseResponseData.
 */
public class BaseResponseData extends com.milavan.tmsx.middleware.mtop.BaseResponseData {
}
