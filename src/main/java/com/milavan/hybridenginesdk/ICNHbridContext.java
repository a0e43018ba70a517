/*
 * Handed by CNHBridEngineer to each routed method. In the Weex module, every answer, success or
 * failure, reaches the page through the same callback.
 */
package com.milavan.hybridenginesdk;

/**
 * One JS call: its parameters (JSON text) and the ways to answer it.
 */
public interface ICNHbridContext {
    String getParams();

    /**
     * Answers with a result value, wrapped by the engine as the call's data.
     */
    void onSuccess(String result);

    /**
     * Answers with a complete JSON response that is passed on as it is.
     */
    void onSuccessDirect(String json);

    void onFail(int code, String message);

    /**
     * The page's Context (an Activity or the Application).
     */
    Object getContext();
}
