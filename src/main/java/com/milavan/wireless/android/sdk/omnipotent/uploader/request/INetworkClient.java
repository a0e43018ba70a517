/*
 * Abstraction for sending a named, versioned API request whose string result arrives
 * asynchronously.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.request;

import java.util.Map;

public interface INetworkClient {

    /**
     * The parameters and headers are passed as maps, and the result or failure goes to the
     * listener.
     */
    void createRequest(String apiName, String version, Map<String, String> params, Map<String, String> headers, INetworkResultListener<String> listener);

}
