package com.milavan.tmsx.app.android.sdk.mtop;

/**
 * Base of the task service's parsed mtop replies: the same type as the middleware's BaseResponse.
 */
public abstract class BaseResponse extends com.milavan.tmsx.middleware.mtop.BaseResponse {
}
