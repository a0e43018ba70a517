/*
 * Receives IBaseService.getServerTime's result: a time, or a code and message.
 */
package com.milavan.wireless.hybridx.ecology.api.base.callback;

public interface ServerTimeCallBack {

    void onGetServerTime(long time);

    void onGetServerTimeError(String code, String msg);
}
