/*
 * Callback pair for an asynchronous download; both callbacks receive an OssDownloadResult.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

public interface OssDownloadListener {

    void onSuccess(OssDownloadResult result);

    void onFailure(OssDownloadResult result);
}
