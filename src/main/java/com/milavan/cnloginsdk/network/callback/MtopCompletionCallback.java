/*
 * CnJsBridgeMtopSendService calls it with three nulls when the parameters or the response are
 * unusable.
 */
package com.milavan.cnloginsdk.network.callback;

/**
 * Outcome of an mtop call made for a web page: return code, return message and the data as JSON.
 */
public interface MtopCompletionCallback {
    void onCompletion(String retCode, String retMessage, String response);
}
