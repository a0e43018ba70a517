/*
 * Callback given to IOfflineService.addTask; a failure identifies its task by uniqueId.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

/**
 * Outcome of one offline task. A is the result type, B the type of the failure's uniqueId.
 */
public interface CallBack<A, B> {

    void onSuccess(String result);

    void onFailed(String uniqueId, String errorCode, String msg);
}
